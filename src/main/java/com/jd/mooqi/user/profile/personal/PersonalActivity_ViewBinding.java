/*
 * Binds PersonalActivity's avatar row, phone row, avatar image and phone text from a view tree,
 * and nulls them all on unbind.
 */
package com.jd.mooqi.user.profile.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  public PersonalActivity_ViewBinding(PersonalActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view is not of the stated class;
    // the quoted field name appears in that error.
    target.mAvatarLayout = Utils.findRequiredViewAsType(source, R.id.ll_avatar_layout, "field 'mAvatarLayout'", LinearLayout.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.ll_phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // unbind may run only once; target is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarLayout = null;
    target.mPhoneLayout = null;
    target.mAvatar = null;
    target.mPhone = null;
  }
}

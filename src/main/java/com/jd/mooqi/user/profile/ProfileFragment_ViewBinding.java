/*
 * Binds and releases the five views of ProfileFragment: the constructor looks up each id in the
 * inflated view and writes it into the matching field, and unbind clears those fields again.
 */
package com.jd.mooqi.user.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type, so the layout must hold all five views.
    target.mFaceView = Utils.findRequiredViewAsType(source, R.id.ci_face, "field 'mFaceView'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", TextView.class);
    target.mMyBaby = Utils.findRequiredViewAsType(source, R.id.ll_my_baby, "field 'mMyBaby'", LinearLayout.class);
    target.mAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mAbout'", LinearLayout.class);
    target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'mBtnLogout'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind fails here; clearing target first is what makes that check work, and it
    // drops the reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaceView = null;
    target.mTvUserName = null;
    target.mMyBaby = null;
    target.mAbout = null;
    target.mBtnLogout = null;
  }
}

/*
 * Looks up the banner image and the content text of AboutActivity by id, and clears both fields
 * again on unbind, which may run only once.
 */
package com.jd.mooqi.user.profile.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type.
    target.mIvAboutTop = Utils.findRequiredViewAsType(source, R.id.iv_about_top, "field 'mIvAboutTop'", ImageView.class);
    target.mTvAboutContent = Utils.findRequiredViewAsType(source, R.id.tv_about_content, "field 'mTvAboutContent'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAboutTop = null;
    target.mTvAboutContent = null;
  }
}

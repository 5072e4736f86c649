/*
 * Connects CoachDetailActivity's seven view fields to their views in the layout and releases them
 * again. The constructor looks up each id in the source view and casts the view to the field's
 * type. unbind clears the target reference first and then nulls every field.
 */
package com.jd.mooqi.home.coach;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.jd.common.widget.CircleImageView;
import com.jd.etonkids.R;

public class CoachDetailActivity_ViewBinding implements Unbinder {
  private CoachDetailActivity target;

  public CoachDetailActivity_ViewBinding(CoachDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required, so findRequiredViewAsType fails if the id is absent or has another
    // view type. Any change to the layout must keep these ids and types.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", CircleImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mBodyStatusTv = Utils.findRequiredViewAsType(source, R.id.body_status_tv, "field 'mBodyStatusTv'", TextView.class);
    target.mMottoTv = Utils.findRequiredViewAsType(source, R.id.motto_tv, "field 'mMottoTv'", TextView.class);
    target.mEducationTv = Utils.findRequiredViewAsType(source, R.id.education_tv, "field 'mEducationTv'", TextView.class);
    target.mExperienceTv = Utils.findRequiredViewAsType(source, R.id.experience_tv, "field 'mExperienceTv'", TextView.class);
    target.mFaceImage = Utils.findRequiredViewAsType(source, R.id.v_image_watcher, "field 'mFaceImage'", ImageWatcher.class);
  }

  @Override
  public void unbind() {
    CoachDetailActivity target = this.target;
    // Guards against unbinding twice, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mBodyStatusTv = null;
    target.mMottoTv = null;
    target.mEducationTv = null;
    target.mExperienceTv = null;
    target.mFaceImage = null;
  }
}

/*
 * Binds AlbumAllPhotoActivity's three annotated views: the constructor looks each id up in source
 * and assigns it into the activity field, and unbind later sets those fields back to null.
 */
package com.jd.mooqi.user.album;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class AlbumAllPhotoActivity_ViewBinding implements Unbinder {
  private AlbumAllPhotoActivity target;

  public AlbumAllPhotoActivity_ViewBinding(AlbumAllPhotoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or of another type, naming the field in
    // its message.
    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mFlPhotosContainer = Utils.findRequiredViewAsType(source, R.id.fl_photos_container, "field 'mFlPhotosContainer'", FrameLayout.class);
    target.mBtnNextSetp = Utils.findRequiredViewAsType(source, R.id.btn_next_setp, "field 'mBtnNextSetp'", Button.class);
  }

  @Override
  public void unbind() {
    AlbumAllPhotoActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mFlPhotosContainer = null;
    target.mBtnNextSetp = null;
  }
}

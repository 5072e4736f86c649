/*
 * Binds CreateDynamicAlbumActivity's toolbar, name field and next button: the constructor finds
 * each id in source and stores it into the matching activity field, and unbind nulls them again.
 */
package com.jd.mooqi.user.album;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.ClearEditTextView;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class CreateDynamicAlbumActivity_ViewBinding implements Unbinder {
  private CreateDynamicAlbumActivity target;

  public CreateDynamicAlbumActivity_ViewBinding(CreateDynamicAlbumActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view is absent or has a different type, naming the field in the
    // message.
    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mEtInputAlbumName = Utils.findRequiredViewAsType(source, R.id.et_input_album_name, "field 'mEtInputAlbumName'", ClearEditTextView.class);
    target.mBtnNextSetp = Utils.findRequiredViewAsType(source, R.id.btn_next_setp, "field 'mBtnNextSetp'", Button.class);
  }

  @Override
  public void unbind() {
    CreateDynamicAlbumActivity target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mEtInputAlbumName = null;
    target.mBtnNextSetp = null;
  }
}

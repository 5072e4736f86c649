/*
 * Looks up the activity's four annotated views by id in source and assigns them to its fields,
 * then sets those fields back to null in unbind.
 */
package com.jd.mooqi.home.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class AlbumPicturesActivity_ViewBinding implements Unbinder {
  private AlbumPicturesActivity target;

  public AlbumPicturesActivity_ViewBinding(AlbumPicturesActivity target, View source) {
    this.target = target;

    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.iv_album_save, "field 'mBtnSave'", ImageView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.iv_album_delete, "field 'mBtnDelete'", ImageView.class);
    target.mDelSave = Utils.findRequiredViewAsType(source, R.id.ll_del_save, "field 'mDelSave'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlbumPicturesActivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mBtnSave = null;
    target.mBtnDelete = null;
    target.mDelSave = null;
  }
}

/*
 * Binds DynamicAlbumActivity's toolbar, delete icon and bottom bar on top of the base paging
 * bindings: the superclass constructor binds its fields first, and unbind clears these three
 * fields before passing on to the superclass.
 */
package com.jd.mooqi.user.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageActivity_ViewBinding;

public class DynamicAlbumActivity_ViewBinding extends BasePageActivity_ViewBinding {
  private DynamicAlbumActivity target;

  public DynamicAlbumActivity_ViewBinding(DynamicAlbumActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type.
    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mIvAlbumDelete = Utils.findRequiredViewAsType(source, R.id.iv_album_delete, "field 'mIvAlbumDelete'", ImageView.class);
    target.mRltBottomOperation = Utils.findRequiredViewAsType(source, R.id.rlt_bottom_operation, "field 'mRltBottomOperation'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DynamicAlbumActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call throws before super.unbind can run
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mIvAlbumDelete = null;
    target.mRltBottomOperation = null;

    // Called last so the base bindings are released after this class's own.
    super.unbind();
  }
}

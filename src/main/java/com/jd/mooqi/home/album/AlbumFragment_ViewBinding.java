/*
 * Binds four fragment views by id after the base page binding runs. It routes clicks on the create
 * view to onCreateDynamicAlbum and keeps that view so unbind can detach its listener. unbind
 * clears the fields and the listener, then lets the base binding clear its own.
 */
package com.jd.mooqi.home.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageFragment_ViewBinding;

public class AlbumFragment_ViewBinding extends BasePageFragment_ViewBinding {
  private AlbumFragment target;

  private View viewCreateDynamic;

  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_tip_close, "field 'mIvClose'", ImageView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mTip'", LinearLayout.class);
    // The view is looked up first and then cast, because the same view serves both as the
    // mCreateAlbum field and as the click source.
    view = Utils.findRequiredView(source, R.id.ll_create_dynamic, "field 'mCreateAlbum' and method 'onCreateDynamicAlbum'");
    target.mCreateAlbum = Utils.castView(view, R.id.ll_create_dynamic, "field 'mCreateAlbum'", LinearLayout.class);
    viewCreateDynamic = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateDynamicAlbum();
      }
    });
    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTip = null;
    target.mCreateAlbum = null;
    target.mCustomToolbar = null;

    // The click listener is removed before the stored view reference is dropped.
    viewCreateDynamic.setOnClickListener(null);
    viewCreateDynamic = null;

    super.unbind();
  }
}

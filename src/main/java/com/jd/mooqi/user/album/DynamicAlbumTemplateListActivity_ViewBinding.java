/*
 * Binds the template screen's toolbar, grid and next button after the base page binding has run.
 * unbind clears these three fields and then the base bindings.
 */
package com.jd.mooqi.user.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageActivity_ViewBinding;

public class DynamicAlbumTemplateListActivity_ViewBinding extends BasePageActivity_ViewBinding {
  private DynamicAlbumTemplateListActivity target;

  public DynamicAlbumTemplateListActivity_ViewBinding(DynamicAlbumTemplateListActivity target,
      View source) {
    // The base binding runs first, so the inherited page views are bound before this screen's own
    // fields.
    super(target, source);

    this.target = target;

    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mBtnNextSetp = Utils.findRequiredViewAsType(source, R.id.btn_next_setp, "field 'mBtnNextSetp'", Button.class);
  }

  @Override
  public void unbind() {
    DynamicAlbumTemplateListActivity target = this.target;
    // A second unbind throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mRv = null;
    target.mBtnNextSetp = null;

    // The base bindings are cleared last, after this screen's own fields.
    super.unbind();
  }
}

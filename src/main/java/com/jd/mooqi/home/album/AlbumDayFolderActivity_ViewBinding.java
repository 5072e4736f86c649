/*
 * Binds the day-folder activity's three views by id after the base page binding runs. unbind
 * clears those fields and then lets the base binding clear its own.
 */
package com.jd.mooqi.home.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlbumDayFolderActivity_ViewBinding extends BasePageActivity_ViewBinding {
  private AlbumDayFolderActivity target;

  public AlbumDayFolderActivity_ViewBinding(AlbumDayFolderActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all three ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AlbumDayFolderActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.customToolbar = null;
    target.refreshLayout = null;

    super.unbind();
  }
}

/*
 * Finds the required pinned-section view by id in the given root and assigns it to the activity's
 * field; unbind clears that field.
 */
package com.jd.mooqi.home.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.PinnedSection.PinnedSectionRecyclerView;
import com.jd.etonkids.R;

public class GroupVideoActivity_ViewBinding implements Unbinder {
  private GroupVideoActivity target;

  public GroupVideoActivity_ViewBinding(GroupVideoActivity target, View source) {
    this.target = target;

    target.mPsrVideoView = Utils.findRequiredViewAsType(source, R.id.psr_video_view, "field 'mPsrVideoView'", PinnedSectionRecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupVideoActivity target = this.target;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPsrVideoView = null;
  }
}

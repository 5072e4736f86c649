/*
 * Looks up the container, video list, sub-group list and tab layout by id in the given root and
 * assigns them to the fragment's fields; each lookup is required and typed. unbind nulls all four
 * and rejects a second call.
 */
package com.jd.mooqi.home.video;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.mVideoContainer = Utils.findRequiredView(source, R.id.videos_container, "field 'mVideoContainer'");
    target.mVideoRv = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mVideoRv'", RecyclerView.class);
    target.mVideoSubGroupRv = Utils.findRequiredViewAsType(source, R.id.rv_video_sub_group, "field 'mVideoSubGroupRv'", RecyclerView.class);
    target.mTopVideoGroup = Utils.findRequiredViewAsType(source, R.id.tablayout_video_group, "field 'mTopVideoGroup'", TabLayout.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // The target reference is cleared before the fields, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoContainer = null;
    target.mVideoRv = null;
    target.mVideoSubGroupRv = null;
    target.mTopVideoGroup = null;
  }
}

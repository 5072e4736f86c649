/*
 * Binds the player activity's views. The constructor looks up each of the eight ids in the source
 * view and assigns the result to the matching activity field, and unbind sets those fields back to
 * null. findRequiredViewAsType throws if an id is absent or has the wrong type, and the quoted
 * field name appears in that error.
 */
package com.jd.mooqi.home.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

import tv.jdlive.media.example.widget.media.JdLiveVideoView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    private VideoPlayerActivity target;

    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
        this.target = target;

        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.ucloud_videoview, "field 'mVideoView'", JdLiveVideoView.class);
        target.mInfoTip = Utils.findRequiredViewAsType(source, R.id.info_msg, "field 'mInfoTip'", TextView.class);
        target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'mErrorTip'", TextView.class);
        target.mCompleteTip = Utils.findRequiredViewAsType(source, R.id.complete_msg, "field 'mCompleteTip'", TextView.class);
        target.mVideoLoading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'mVideoLoading'", ProgressBar.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        VideoPlayerActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so any later unbind call hits the check above.
        this.target = null;

        target.mVideoView = null;
        target.mInfoTip = null;
        target.mErrorTip = null;
        target.mCompleteTip = null;
        target.mVideoLoading = null;
        target.mCloseBtn = null;
        target.mTitleTv = null;
        target.mToolbar = null;
    }
}

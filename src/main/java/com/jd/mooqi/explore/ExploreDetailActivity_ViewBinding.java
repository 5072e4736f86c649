/*
 * View binder for ExploreDetailActivity. The constructor looks up the four views in the source
 * view and stores them in the activity's fields. unbind later sets those fields back to null.
 */
package com.jd.mooqi.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class ExploreDetailActivity_ViewBinding implements Unbinder {
    private ExploreDetailActivity target;

    /**
     * Each lookup throws if the id is missing from the source view or the view is not of the
     * requested type. The message names the field.
     */
    public ExploreDetailActivity_ViewBinding(ExploreDetailActivity target, View source) {
        this.target = target;

        target.mTvExploreDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_explore_detail_title, "field 'mTvExploreDetailTitle'", TextView.class);
        target.mTvExploreDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_explore_detail_time, "field 'mTvExploreDetailTime'", TextView.class);
        target.mImageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'mImageIv'", ImageView.class);
        target.mTvExploreDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_explore_detail_content, "field 'mTvExploreDetailContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ExploreDetailActivity target = this.target;
        // A second unbind call throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvExploreDetailTitle = null;
        target.mTvExploreDetailTime = null;
        target.mImageIv = null;
        target.mTvExploreDetailContent = null;
    }
}

/*
 * View binder for ExploreFragment. It stores the explore RecyclerView in the fragment's field, and
 * unbind clears it again.
 */
package com.jd.mooqi.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class ExploreFragment_ViewBinding implements Unbinder {
    private ExploreFragment target;

    public ExploreFragment_ViewBinding(ExploreFragment target, View source) {
        this.target = target;

        target.mExploreRv = Utils.findRequiredViewAsType(source, R.id.explore_rv, "field 'mExploreRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExploreFragment target = this.target;
        // A second unbind call throws, because target was already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExploreRv = null;
    }
}

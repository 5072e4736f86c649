/*
 * Fills the search fragment's view fields from its layout and routes the clear-history button to
 * clearSearchHistory. unbind undoes both, so the fragment can drop its views. The constructor must
 * run before the fragment uses any of these fields.
 */
package com.jd.mooqi.user.attendance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.common.widget.LabelsView;
import com.jd.etonkids.R;

/**
 * Binds the search screen's views and routes the clear-history button to clearSearchHistory.
 */
public class AttendanceSearchFragment_ViewBinding implements Unbinder {
  private AttendanceSearchFragment target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View historyClearView;

  public AttendanceSearchFragment_ViewBinding(final AttendanceSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is absent or the view has
    // the wrong type.
    target.mEtSearchInput = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'mEtSearchInput'", EditText.class);
    // The description names both the field and the method, so an error for a missing view points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.tv_history_clear, "field 'mTvHistoryClear' and method 'clearSearchHistory'");
    target.mTvHistoryClear = Utils.castView(view, R.id.tv_history_clear, "field 'mTvHistoryClear'", TextView.class);
    historyClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearSearchHistory(clicked);
      }
    });
    target.mSearchHistoryTag = Utils.findRequiredViewAsType(source, R.id.search_history_tag, "field 'mSearchHistoryTag'", LabelsView.class);
    target.mHistoryContainer = Utils.findRequiredViewAsType(source, R.id.history_container, "field 'mHistoryContainer'", LinearLayout.class);
    target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AttendanceSearchFragment target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchInput = null;
    target.mTvHistoryClear = null;
    target.mSearchHistoryTag = null;
    target.mHistoryContainer = null;
    target.mRvSearchResult = null;

    // The anonymous listener holds the fragment. Removing it from the button stops the view from
    // keeping the fragment reachable.
    historyClearView.setOnClickListener(null);
    historyClearView = null;
  }
}

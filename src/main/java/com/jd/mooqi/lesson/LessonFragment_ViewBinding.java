/*
 * Binds LessonFragment's view fields from a source view, routes clicks on its three name layouts
 * to showBottomSheet, and clears all of it again on unbind. The constructor looks up each required
 * view by id and casts it to the field's type. The three clickable layouts are also kept in fields
 * here, so unbind can detach their listeners. unbind may run only once, because it nulls target
 * first and a second call throws.
 */
package com.jd.mooqi.lesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class LessonFragment_ViewBinding implements Unbinder {
  private LessonFragment target;

  /**
   * Kept only so unbind can remove the click listener after the matching target field has already
   * been nulled.
   */
  private View merchantNameLayoutView;

  private View classNameLayoutView;

  private View areaNameLayoutView;

  public LessonFragment_ViewBinding(final LessonFragment target, View source) {
    this.target = target;

    View view;
    target.mMerchantNameTv = Utils.findRequiredViewAsType(source, R.id.club_name_tv, "field 'mMerchantNameTv'", TextView.class);
    target.mClassNameTv = Utils.findRequiredViewAsType(source, R.id.class_name_tv, "field 'mClassNameTv'", TextView.class);
    target.mDateIndicatorRv = Utils.findRequiredViewAsType(source, R.id.date_indicator_rv, "field 'mDateIndicatorRv'", RecyclerView.class);
    target.mCourseRv = Utils.findRequiredViewAsType(source, R.id.course_rv, "field 'mCourseRv'", RecyclerView.class);
    // Lookup and cast are split here because the same view also gets a listener. The description
    // string names both uses and goes into the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.merchant_name_layout, "field 'mMerchantNameLayout' and method 'showBottomSheet'");
    target.mMerchantNameLayout = Utils.castView(view, R.id.merchant_name_layout, "field 'mMerchantNameLayout'", LinearLayout.class);
    merchantNameLayoutView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers
    // showBottomSheet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three layouts call the same method and pass the clicked view as its argument.
        target.showBottomSheet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_name_layout, "field 'mClassNameLayout' and method 'showBottomSheet'");
    target.mClassNameLayout = Utils.castView(view, R.id.class_name_layout, "field 'mClassNameLayout'", LinearLayout.class);
    classNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBottomSheet(v);
      }
    });
    target.mCourseEmptyView = Utils.findRequiredViewAsType(source, R.id.course_empty_view, "field 'mCourseEmptyView'", TextView.class);
    target.mAreaNameTv = Utils.findRequiredViewAsType(source, R.id.area_name_tv, "field 'mAreaNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.area_name_layout, "field 'mAreaNameLayout' and method 'showBottomSheet'");
    target.mAreaNameLayout = Utils.castView(view, R.id.area_name_layout, "field 'mAreaNameLayout'", LinearLayout.class);
    areaNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBottomSheet(v);
      }
    });
  }

  @Override
  public void unbind() {
    LessonFragment target = this.target;
    // The target is read into a local before this.target is cleared, so the field resets below
    // still reach it. The null check makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMerchantNameTv = null;
    target.mClassNameTv = null;
    target.mDateIndicatorRv = null;
    target.mCourseRv = null;
    target.mMerchantNameLayout = null;
    target.mClassNameLayout = null;
    target.mCourseEmptyView = null;
    target.mAreaNameTv = null;
    target.mAreaNameLayout = null;

    // Each anonymous listener captures the fragment, so removing them stops the views from holding
    // it.
    merchantNameLayoutView.setOnClickListener(null);
    merchantNameLayoutView = null;
    classNameLayoutView.setOnClickListener(null);
    classNameLayoutView = null;
    areaNameLayoutView.setOnClickListener(null);
    areaNameLayoutView = null;
  }
}

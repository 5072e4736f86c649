/*
 * Connects MainActivity's annotated fields to the views in its layout and sends taps on the two
 * tab containers to its onClick. The constructor finds each view by id and fails at once if a view
 * is missing or of the wrong type. It keeps the two tapped containers so that unbind can detach
 * their listeners. unbind clears every field, and calling it again throws.
 */
package com.jd.mooqi;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tabHomeLayout;

  private View tabProfileLayout;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
    target.mTabHomeIconIv = Utils.findRequiredViewAsType(source, R.id.tab_home_icon_iv, "field 'mTabHomeIconIv'", ImageView.class);
    target.mTabHomeTitleIv = Utils.findRequiredViewAsType(source, R.id.tab_home_title_iv, "field 'mTabHomeTitleIv'", TextView.class);
    target.mTabProfileIconIv = Utils.findRequiredViewAsType(source, R.id.tab_profile_icon_iv, "field 'mTabProfileIconIv'", ImageView.class);
    target.mTabProfileTitleIv = Utils.findRequiredViewAsType(source, R.id.tab_profile_title_iv, "field 'mTabProfileTitleIv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_home_layout, "method 'onClick'");
    tabHomeLayout = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap selects the tab only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_profile_layout, "method 'onClick'");
    tabProfileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call finds null and throws.
    this.target = null;

    target.mContentVp = null;
    target.mTabHomeIconIv = null;
    target.mTabHomeTitleIv = null;
    target.mTabProfileIconIv = null;
    target.mTabProfileTitleIv = null;

    // Removing the listeners drops their hold on the activity, which each listener captured
    // through target.
    tabHomeLayout.setOnClickListener(null);
    tabHomeLayout = null;
    tabProfileLayout.setOnClickListener(null);
    tabProfileLayout = null;
  }
}

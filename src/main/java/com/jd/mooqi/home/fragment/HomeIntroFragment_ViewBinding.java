/*
 * Finds HomeIntroFragment's four views in the inflated layout and assigns them to its fields, and
 * unbind clears them again. No click handlers are bound here, because the fragment sets the header
 * button's listener itself in showClub.
 */
package com.jd.mooqi.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class HomeIntroFragment_ViewBinding implements Unbinder {
  private HomeIntroFragment target;

  public HomeIntroFragment_ViewBinding(HomeIntroFragment target, View source) {
    this.target = target;

    target.mIntroContainer = Utils.findRequiredView(source, R.id.intro_container, "field 'mIntroContainer'");
    target.mIntroHeader = Utils.findRequiredViewAsType(source, R.id.club_header, "field 'mIntroHeader'", CustomToolbar.class);
    target.mClubAddressTv = Utils.findRequiredViewAsType(source, R.id.club_address_tv, "field 'mClubAddressTv'", TextView.class);
    target.mHeaderImageIv = Utils.findRequiredViewAsType(source, R.id.header_image_iv, "field 'mHeaderImageIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeIntroFragment target = this.target;
    // Capturing target and nulling the field first makes a repeated unbind fail fast instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntroContainer = null;
    target.mIntroHeader = null;
    target.mClubAddressTv = null;
    target.mHeaderImageIv = null;
  }
}

/*
 * Binds HomeFragment's view fields to the views in the inflated layout by id, and routes the three
 * "more" buttons' clicks to HomeFragment.more. The constructor must run before initView touches
 * the fields. unbind reverses everything and may be called only once; a second call throws
 * IllegalStateException.
 */
package com.jd.mooqi.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind. Null here marks the bindings as already cleared.
     */
    private HomeFragment fragment;

    /**
     * The three clickable views are kept only so unbind can detach their listeners.
     */
    private View moreClubInfoView;
    private View moreCoachView;
    private View moreVideoView;

    public HomeFragment_ViewBinding(final HomeFragment fragment, View source) {
        this.fragment = fragment;
        // findRequiredViewAsType throws if the id is not in the layout or the view has the wrong
        // type, so a layout change fails here rather than later with a null field.
        fragment.mCoachRv = Utils.findRequiredViewAsType(source, R.id.coach_rv, "field 'mCoachRv'", RecyclerView.class);
        fragment.mVideoRv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'mVideoRv'", RecyclerView.class);
        fragment.mClubPhoneIv = Utils.findRequiredViewAsType(source, R.id.club_phone_iv, "field 'mClubPhoneIv'", ImageView.class);
        fragment.mClubNameTv = Utils.findRequiredViewAsType(source, R.id.club_name_tv, "field 'mClubNameTv'", TextView.class);
        fragment.mClubAddressTv = Utils.findRequiredViewAsType(source, R.id.club_address_tv, "field 'mClubAddressTv'", TextView.class);
        fragment.mClubInfoTv = Utils.findRequiredViewAsType(source, R.id.club_info_tv, "field 'mClubInfoTv'", TextView.class);
        fragment.mHeaderImageIv = Utils.findRequiredViewAsType(source, R.id.header_image_iv, "field 'mHeaderImageIv'", ImageView.class);
        View view;
        // more_club_info_btn is both a field and a click target. It is looked up once, cast for
        // the field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.more_club_info_btn, "field 'mMoreClubInfoIcon' and method 'more'");
        fragment.mMoreClubInfoIcon = Utils.castView(view, R.id.more_club_info_btn, "field 'mMoreClubInfoIcon'", ImageView.class);
        moreClubInfoView = view;
        // DebouncingOnClickListener drops quick repeat taps, so more() is not run twice for one
        // burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.more(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_coach_btn, "method 'more'");
        moreCoachView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.more(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_video_btn, "method 'more'");
        moreVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.more(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment fragment = this.fragment;
        // Copies the fragment into a local before clearing the field; the local is what the field
        // resets below use.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.mCoachRv = null;
        fragment.mVideoRv = null;
        fragment.mClubPhoneIv = null;
        fragment.mClubNameTv = null;
        fragment.mClubAddressTv = null;
        fragment.mClubInfoTv = null;
        fragment.mHeaderImageIv = null;
        fragment.mMoreClubInfoIcon = null;
        // Removing the listeners drops the click handlers' reference to the fragment, which would
        // otherwise stay reachable from the views.
        moreClubInfoView.setOnClickListener(null);
        moreClubInfoView = null;
        moreCoachView.setOnClickListener(null);
        moreCoachView = null;
        moreVideoView.setOnClickListener(null);
        moreVideoView = null;
    }
}

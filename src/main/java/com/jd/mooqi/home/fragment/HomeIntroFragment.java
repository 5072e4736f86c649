/*
 * Home-screen section showing the session club's name, address and header image, with a header
 * button that offers the club's phone numbers for dialing. The section starts hidden. initView
 * asks HomeIntroPresenter for the club, which answers with showClub or showError, and each outcome
 * is forwarded to the optional OnHomeLoadListener.
 */
package com.jd.mooqi.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.common.widget.BottomSheetLayout;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.home.OnHomeLoadListener;
import com.jd.mooqi.image.GlideApp;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.profile.club.ClubModel;

public class HomeIntroFragment extends BaseFragment implements HomeIntroView {
	@BindView(R.id.intro_container)
	View mIntroContainer;
	@BindView(R.id.club_header)
	CustomToolbar mIntroHeader;
	@BindView(R.id.club_address_tv)
	TextView mClubAddressTv;
	@BindView(R.id.header_image_iv)
	ImageView mHeaderImageIv;

	@Override protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Optional; checked for null before each report.
	 */
	private OnHomeLoadListener loadListener;

	public static HomeIntroFragment newInstance() {
		Bundle bundle = new Bundle();
		HomeIntroFragment fragment = new HomeIntroFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override protected int getLayoutId() {
		return R.layout.layout_home_merchant;
	}

	@Override protected void initView() {
		// Stays hidden until showClub runs, so nothing shows while the request is pending or after
		// it fails.
		mIntroContainer.setVisibility(View.GONE);

		mIntroHeader.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		((HomeIntroPresenter) presenter).loadClub(UserSession.getClubId());
	}

	protected HomeIntroPresenter newPresenter() {
		return new HomeIntroPresenter(this);
	}

	/**
	 * Each call replaces the header button's listener. The listener keeps a reference to this club
	 * and reads club.phone only when tapped.
	 */
	@Override public void showClub(final ClubModel club) {
		mIntroContainer.setVisibility(View.VISIBLE);
		mIntroHeader.setTitle(club.clubName);
		mClubAddressTv.setText(club.addr);

		// The default image shows both while loading and when the icon fails to load; centerCrop
		// fills the view.
		GlideApp.with(this).load(club.icon)
				.error(R.mipmap.ic_default_image)
				.placeholder(R.mipmap.ic_default_image)
				.centerCrop()
				.into(mHeaderImageIv);

		mIntroHeader.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (TextUtils.isEmpty(club.phone)) {
					showToast("该门店暂无联系电话");
				} else {
					// Numbers are comma-separated, so "a,b" gives two sheet items. split drops
					// trailing empty entries, but an empty entry between two commas remains as an
					// item.
					String[] phones = club.phone.split(",");
					new BottomSheetLayout(getActivity())
							.setTitle("联系电话")
							.setItems(phones)
							.setOnItemClickListener(new BottomSheetLayout.OnItemClickListener() {
								@Override public void onItemClick(int position, String phone) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									// The tapped number is sent as a tel: URI to whichever
									// activity handles ACTION_VIEW for it.
									intent.setData(Uri.parse("tel:" + phone));
									startActivity(intent);
								}
							})
							.show();
				}
			}
		});

		if (loadListener != null) {
			loadListener.onLoadSuccess();
		}

	}

	/**
	 * Any failure hides the whole section and reports onLoadError; the message is never displayed.
	 */
	@Override public void showError(String error) {
		mIntroContainer.setVisibility(View.GONE);
		if (loadListener != null) {
			loadListener.onLoadError();
		}
	}

	public void setLoadListener(OnHomeLoadListener loadListener) {
		this.loadListener = loadListener;
	}
}

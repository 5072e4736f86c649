/*
 * Hosts the two main tabs, home at index 0 and profile at index 1, as pages of a ViewPager under a
 * custom bottom bar. A tap on the bar calls selectTab, which only moves the pager. The pager's
 * page-change callback then records currentTab, tells the newly shown page it is ready, and
 * restyles the bar's icons and text. On start the screen posts an AuthEvent on RxBus, builds the
 * pager, styles the first tab, and asks a version service whether a newer build exists, showing an
 * update dialog if so. finishPage closes the screen when it receives a LoginExceptionEvent.
 */
package com.jd.mooqi;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.StatusBarUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.AuthEvent;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.home.HomeFragment;
import com.jd.mooqi.user.profile.ProfileFragment;
import com.jd.vdetect.CheckVersion;
import com.jd.vdetect.fragment.CheckVersionDialogFragment;
import com.jd.vdetect.listener.CheckVersionListener;
import com.jd.vdetect.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * App主Activity
 */
public class MainActivity extends BaseActivity {

    public  static String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.content_vp)
    ViewPager mContentVp;
    @BindView(R.id.tab_home_icon_iv)
    ImageView mTabHomeIconIv;
    @BindView(R.id.tab_home_title_iv)
    TextView mTabHomeTitleIv;
    @BindView(R.id.tab_profile_icon_iv)
    ImageView mTabProfileIconIv;
    @BindView(R.id.tab_profile_title_iv)
    TextView mTabProfileTitleIv;

    /**
     * Index of the tab currently styled as selected; only the page-change callback updates it
     * after start.
     */
    private int currentTab = 0;

    private CheckVersionDialogFragment versionDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        // Must run before initViewPager and resetTab, which use the bound views.
        ButterKnife.bind(this);

        RxBus.get().post(new AuthEvent());

        initViewPager();
        // On a fresh pager, setCurrentItem(0) with currentTab 0 changes no page, so no page-change
        // callback fires; this call styles the bar directly.
        resetTab();

        checkVersion();
    }

    private void resetTab() {
        selectTab(currentTab);
    }

    private void selectTab(int tabIndex) {
        Resources res = getResources();
        // The pager reports onPageSelected only when the index actually changes, so moving to the
        // page already shown triggers nothing.
        mContentVp.setCurrentItem(tabIndex);
        // An index other than 0 or 1 moves the pager but leaves the bar as it was.
        switch (tabIndex) {

            case 0:
                mTabHomeIconIv.setImageResource(R.mipmap.ic_home_selected);
                mTabProfileIconIv.setImageResource(R.mipmap.ic_profile);
                mTabHomeTitleIv.setTextColor(res.getColor(R.color.colorPrimary));
                mTabProfileTitleIv.setTextColor(res.getColor(R.color.textGrey));
                break;
            case 1:
                mTabHomeIconIv.setImageResource(R.mipmap.ic_home);
                mTabProfileIconIv.setImageResource(R.mipmap.ic_profile_selected);
                mTabHomeTitleIv.setTextColor(res.getColor(R.color.textGrey));
                mTabProfileTitleIv.setTextColor(res.getColor(R.color.colorPrimary));
                break;
        }
    }

    private void initViewPager() {
        // The order here fixes the indexes: position 0 is home and 1 is profile, matching the
        // cases in selectTab and onClick.
        final List<Fragment> fragments = new ArrayList<>();

        fragments.add(HomeFragment.newInstance());
        fragments.add(ProfileFragment.newInstance());

        // getItem hands out the instances from the list, so the pager and the page-change callback
        // work with the same fragment objects.
        mContentVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Skips a repeated selection of the same page, so onViewReady runs once per change
                // of tab.
                if(currentTab != position){
                    Fragment fragment = fragments.get(position);
                    // Pages that are not BaseFragment are switched to without the ready call.
                    if(fragment instanceof BaseFragment){
                        ((BaseFragment) fragment).onViewReady();
                    }
                    currentTab = position;
                    selectTab(position);
                }
            }
        });
        // With two pages, any limit of 1 or more keeps both pages created; 5 does the same.
        mContentVp.setOffscreenPageLimit(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only moves the pager; the currentTab update and the styling happen in onPageSelected.
     */
    @OnClick({R.id.tab_home_layout,  R.id.tab_profile_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_home_layout:
                selectTab(0);
                break;
            case R.id.tab_profile_layout:
                selectTab(1);
                break;
            default:
                break;
        }
    }

    private void checkVersion(){
        // Has to be initialised before checkVersion is called.
        CheckVersion.init(getApplicationContext());
        CheckVersion.checkVersion("jdyey", "android", "shopping_app_upload", new CheckVersionListener(){
            @Override
            public void onVersionChecked(AppInfo appInfo) {
                Log.d(TAG, "CheckVersion onCheckSuccess");
                // An empty answer means no update information, so no dialog is shown.
                if (!appInfo.isEmpty()) {
                    try {
                        // The server version must be an integer string. For example, "12" against
                        // installed 11 shows the dialog, while 12 against 12 does not. A
                        // non-numeric value throws and is caught below.
                        int netVersionCode = Integer.parseInt(appInfo.appVersionLogic);
                        if (CheckVersion.getVersionCode(getApplicationContext()) < netVersionCode) {
                            versionDialog = CheckVersionDialogFragment.newInstance(appInfo);
                            versionDialog.show(getSupportFragmentManager(), "CheckVersionDialogFragment");
                        }
                    } catch (Exception e) {
                         // Any failure from parsing or showing the dialog is only printed, and the
                         // app carries on.
                         e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // A failed check is only logged; the user sees nothing.
                Log.d(TAG, "CheckVersion onCheckFailure");
            }
        });
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent loginExceptionEvent) {
        finish();
    }
}

/*
 * Explore page. initView asks ExplorePresenter for data, and showExplore builds the screen from
 * the result. The groups fill a RecyclerView through ExploreGroupAdapter. A header with a swiping
 * banner and a row of page dots is attached as a parallax header. Banner views and dot views go
 * into two parallel lists, so banner page i lights dot i.
 */
package com.jd.mooqi.explore;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jd.common.widget.BannerLayout;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.user.UserSession;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends BaseFragment implements ExploreView {
    @BindView(R.id.explore_rv)
    RecyclerView mExploreRv;

    @Override
    protected ExplorePresenter createPresenter() {
        return new ExplorePresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_explore;
    }

    /**
     * Runs the load as soon as the view is set up; there is no other trigger for it in this class.
     */
    @Override
    protected void initView() {
        ((ExplorePresenter) presenter).loadExplore(UserSession.getPhoneNumber());
    }

    /**
     * With a null activityList nothing is built at all, not even the banner, even if imgList has
     * entries.
     */
    @Override
    public void showExplore(final ExploreEventModel model) {
        if (model.activityList != null) {
            mExploreRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            final ExploreGroupAdapter adapter = new ExploreGroupAdapter(getContext(), model.activityList);
            mExploreRv.setAdapter(adapter);
            // Inflated with the RecyclerView as parent but not attached, so it gets the right
            // layout params; addParallaxHeaderView attaches it later.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_explore, mExploreRv, false);
            BannerLayout bannerVp = headerView.findViewById(R.id.banner_vp);
            final LinearLayout llPoints = headerView.findViewById(R.id.ll_points);
            List<View> bannerViews = new ArrayList<>();
            final List<ImageView> pointViews = new ArrayList<>();
            // With no banners both lists stay empty: the pager has zero pages and no dot is shown.
            if (model.imgList != null && model.imgList.size() > 0) {
                // One weight unit per banner, so the dots share the row evenly when each one takes
                // weight 1.
                llPoints.setWeightSum(model.imgList.size());
                // Each pass adds one page view and one dot in the same order. For 3 banners,
                // bannerViews and pointViews both hold 3 entries with matching indexes.
                for (final ExploreEventModel.BannerModel banner : model.imgList) {
                    ImageView imageView = new ImageView(getActivity());
                    Glide.with(getActivity()).load(banner.imageUrl).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            App.startHtml5(getActivity(), banner.targetId);
                        }
                    });
                    bannerViews.add(imageView);

                    //添加点
                    View pointView = View.inflate(getActivity(), R.layout.item_point, null);
                    ImageView ivPoint = pointView.findViewById(R.id.iv_point);
                    llPoints.addView(pointView);
                    pointViews.add(ivPoint);
                }
            }
            //绑定适配器
            bannerVp.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return bannerViews.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {//指定加载view
                    View view = bannerViews.get(position);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(bannerViews.get(position));
                }
            });
            bannerVp.setPageTransformer(true, new ScaleInTransformer());
            bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < pointViews.size(); i++) {
                        if (i == position) {
                            pointViews.get(i).setImageResource(R.drawable.bg_point_selected);
                        } else {
                            pointViews.get(i).setImageResource(R.drawable.bg_point_common);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            bannerVp.setCurrentItem(0);
            // The first dot is marked directly so the indicator is right before any page change.
            // The check covers the case with no banners.
            if (!pointViews.isEmpty()) {
                pointViews.get(0).setImageResource(R.drawable.bg_point_selected);
            }
            adapter.addParallaxHeaderView(headerView, mExploreRv);
        }
    }

    @Override
    public void showErrorMessage(String errorMsg) {

    }
}

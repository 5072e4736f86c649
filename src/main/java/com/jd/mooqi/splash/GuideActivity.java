/*
 * Shows a four-page swipeable introduction. When the user skips or presses the start button, it
 * records that the first launch is over and opens login. initViews inflates every page up front
 * into itemViews and sets each page's two images and its page marker. HelpAdapter serves those
 * same View instances to the ViewPager instead of creating new ones.
 */
package com.jd.mooqi.splash;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.user.UserSession;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    /**
     * Indexed by page 0 to 3; the page loop reads four entries from this array and four from
     * guideBottomImages.
     */
    private static final int[] guideTopImages = new int[]{
            R.mipmap.img_guide_top_1,
            R.mipmap.img_guide_top_2,
            R.mipmap.img_guide_top_3,
            R.mipmap.img_guide_top_4};
    /**
     * Holds only three entries because the marker shows on pages 0 to 2 only. Index 3 is never
     * read, since the last page hides the marker.
     */
    private static final int[] pointImages = new int[]{
            R.mipmap.img_point_1,
            R.mipmap.img_point_2,
            R.mipmap.img_point_3};
    private static final int[] guideBottomImages = new int[]{
            R.mipmap.img_guide_bottom_1,
            R.mipmap.img_guide_bottom_2,
            R.mipmap.img_guide_bottom_3,
            R.mipmap.img_guide_bottom_4};
    private ViewPager viewPager;
    private List<View> itemViews;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp_guide);
        inflater = getLayoutInflater();
        itemViews = new ArrayList<>();
        // The fixed count of 4 must match the lengths of guideTopImages and guideBottomImages, or
        // indexing them throws.
        for (int i = 0; i < 4; i++) {
            // Inflated with no parent because the adapter attaches each page to the ViewPager
            // itself in instantiateItem.
            View view = inflater.inflate(R.layout.item_guide, null);
            ImageView topView = view.findViewById(R.id.iv_guide_title);
            ImageView bottomView = view.findViewById(R.id.iv_guide_logo);
            ImageView pointView = view.findViewById(R.id.iv_learn_position);
            TextView skipView = view.findViewById(R.id.tv_skip);
            ImageView openView = view.findViewById(R.id.btn_start);
            topView.setImageResource(guideBottomImages[i]);
            bottomView.setImageResource(guideTopImages[i]);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitGuide();
                }
            });
            openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitGuide();
                }
            });
            // The last page swaps the marker for the start button. Earlier pages hide the button
            // and show the marker image for their index.
            if (i == 3) {
                openView.setVisibility(View.VISIBLE);
                pointView.setVisibility(View.GONE);
            } else {
                openView.setVisibility(View.GONE);
                pointView.setVisibility(View.VISIBLE);
                pointView.setBackgroundResource(pointImages[i]);
            }
            itemViews.add(view);
        }

        viewPager.setAdapter(new HelpAdapter(itemViews));
    }

    /**
     * Marks the first launch as done in UserSession, then finishes this screen and starts login,
     * passing 0x99 through unchanged.
     */
    private void exitGuide() {
        UserSession.setNotFirstLaunch();
        finish();
        App.startLogin(GuideActivity.this, 0x99);
    }

    /**
     * The pages are the pre-built views themselves. So instantiateItem returns the View as its
     * key, and isViewFromObject compares by identity.
     */
    class HelpAdapter extends PagerAdapter {
        public List<View> views;

        public HelpAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page by position from the list rather than using the passed object; both
            // refer to the same View here.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

    }

}

// Stand-in for com.previewlibrary.GPreviewActivity (GPreview image preview library): the preview screen.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Full-screen pager over the images GPreviewBuilder passed in, one PhotoFragment per image,
 * starting at the current index, with a "current/total" indicator for IndicatorType.Number.
 */
public class GPreviewActivity extends FragmentActivity {

    private ArrayList<IThumbViewInfo> images;
    private TextView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        if (images == null) {
            images = new ArrayList<>();
        }
        int currentIndex = getIntent().getIntExtra(GPreviewBuilder.KEY_CURRENT_INDEX, 0);
        final boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        Object type = getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only the url of each IThumbViewInfo is used here, while the library also reads
                // the thumbnail bounds so the preview opens with an animation from the tapped
                // thumbnail.
                return PhotoFragment.newInstance(images.get(position).getUrl(), singleFling);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (type == GPreviewBuilder.IndicatorType.Number) {
            indicatorView = new TextView(this);
            indicatorView.setTextColor(Color.WHITE);
            indicatorView.setTextSize(16);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
            root.addView(indicatorView, params);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showIndicator(position);
                }
            });
        }
        setContentView(root);

        if (currentIndex < 0 || currentIndex >= images.size()) {
            currentIndex = 0;
        }
        pager.setCurrentItem(currentIndex, false);
        showIndicator(currentIndex);
    }

    private void showIndicator(int position) {
        if (indicatorView != null) {
            indicatorView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, images.size()));
        }
    }

    @Override
    protected void onDestroy() {
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        super.onDestroy();
    }
}

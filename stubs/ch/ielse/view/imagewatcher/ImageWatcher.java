// Stand-in for ch.ielse.view.imagewatcher.ImageWatcher (ImageWatcher library).
package ch.ielse.view.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A full-screen view over the page that shows the tapped image, and the others of its group by
 * swiping, loaded from their urls. Tapping an image closes it.
 */
public class ImageWatcher extends FrameLayout {

    private final ViewPager pager;
    private int errorImageRes;
    private List<String> urlList;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Height of a translucent status bar, kept clear above the images.
     */
    public void setTranslucentStatus(int statusBarHeight) {
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Image shown where a url fails to load.
     */
    public void setErrorImageRes(int resId) {
        errorImageRes = resId;
    }

    /**
     * Shows the images of urlList, starting at the one of tappedImage; imageGroupList holds
     * the views of the group in the order of urlList.
     */
    public void show(ImageView tappedImage, List<ImageView> imageGroupList, List<String> urlList) {
        this.urlList = urlList;
        pager.setAdapter(new ImagePagerAdapter());
        int index = imageGroupList.indexOf(tappedImage);
        pager.setCurrentItem(index < 0 ? 0 : index, false);
        setVisibility(View.VISIBLE);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urlList == null ? 0 : urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVisibility(View.GONE);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(imageView).load(urlList.get(position)).error(errorImageRes).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

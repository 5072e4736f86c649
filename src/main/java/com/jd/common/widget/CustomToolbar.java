package com.jd.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.common.R;
import com.jd.common.util.DensityUtil;

/**
 * Title bar of a screen: a back button on the left, a title, and a text/icon button on the right.
 * Without a listener of its own the back button acts as the system back key.
 * <p>
 * In layout XML: {@code android:title} sets the title, {@code android:text} the right button's
 * text, {@code android:src} its icon, and {@code android:displayOptions} without
 * {@code homeAsUp} hides the back button. Without {@code android:background} the bar takes
 * {@code toolbarBackgroundColor}; text and icons are dark on a light bar and white on a dark one.
 */
public class CustomToolbar extends RelativeLayout {

    // Sorted by id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.title, android.R.attr.displayOptions};
    /**
     * The homeAsUp bit of android:displayOptions, the same value as ActionBar.DISPLAY_HOME_AS_UP.
     */
    private static final int DISPLAY_HOME_AS_UP = 0x4;

    private final ImageView backBtn;
    private final TextView titleView;
    private final TextView rightBtn;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(DensityUtil.dp2px(context, 48));
        // Must run before the foreground colour is picked, which reads the background; a
        // background given in XML is kept.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.toolbarBackgroundColor));
        }
        // Dark grey text and icons on a light bar, white on a dark one; see isLight.
        int foreground = isLight(getBackground()) ? 0xFF333333 : Color.WHITE;

        backBtn = new ImageView(context);
        Drawable back = AppCompatResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            // mutate() gives this view its own copy, so tinting doesn't recolour the same icon
            // used elsewhere.
            back = back.mutate();
            back.setColorFilter(foreground, PorterDuff.Mode.SRC_IN);
        }
        backBtn.setImageDrawable(back);
        backBtn.setScaleType(ImageView.ScaleType.CENTER);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may wrap the activity, e.g. in a theme wrapper, so it is
                // unwrapped; with no activity found, the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(DensityUtil.dp2px(context, 48), LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backBtn, backParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(foreground);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // The title spans the whole bar and is kept off the buttons by margins, so centring is
        // relative to the full width.
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        addView(titleView, titleParams);

        rightBtn = new TextView(context);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightBtn.setTextColor(foreground);
        rightBtn.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 16);
        rightBtn.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightBtn, rightParams);

        // Indexes follow ATTRS: 0 src, 1 text, 2 title, 3 displayOptions.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        titleView.setText(a.getText(2));
        rightBtn.setText(a.getText(1));
        int icon = a.getResourceId(0, 0);
        if (icon != 0) {
            setRightBtnDrawable(icon);
        }
        // Without displayOptions the back button shows; with it, only if the homeAsUp bit is set,
        // e.g. "showTitle|homeAsUp".
        boolean showBack = !a.hasValue(3) || (a.getInt(3, 0) & DISPLAY_HOME_AS_UP) != 0;
        a.recycle();
        // Also sets the title margins for the first time; it edits titleView's layout params, so
        // it must follow addView(titleView).
        setShowNavigationBack(showBack);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * Gravity of the title text, e.g. Gravity.LEFT | Gravity.CENTER_VERTICAL; centred by default.
     */
    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
        // Must follow setGravity, since the margins depend on the new gravity.
        updateTitleMargins();
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /**
     * Replaces the default back action.
     */
    public void setLeftBtnOnClickListener(OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    /**
     * Shows the icon on the right button, in place of any earlier one.
     */
    public void setRightBtnDrawable(int res) {
        // The icon goes left of any text; 0 removes it.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public void setRightBtnShow(boolean show) {
        rightBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public void setShowNavigationBack(boolean show) {
        backBtn.setVisibility(show ? VISIBLE : GONE);
        updateTitleMargins();
    }

    /**
     * A centred title keeps the same room on both sides so it stays in the middle; a left-aligned
     * title starts after the back button, or near the edge when there is none.
     */
    private void updateTitleMargins() {
        int side = DensityUtil.dp2px(getContext(), 56);
        LayoutParams params = (LayoutParams) titleView.getLayoutParams();
        boolean left = (titleView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        // Centred: 56dp on both sides. Left-aligned: 56dp after a visible 48dp back button, else
        // 16dp from the edge; the right side always keeps 56dp.
        params.leftMargin = left && backBtn.getVisibility() != VISIBLE ? DensityUtil.dp2px(getContext(), 16) : side;
        params.rightMargin = side;
        titleView.setLayoutParams(params);
    }

    private static boolean isLight(Drawable background) {
        // Any background other than a plain colour counts as light.
        if (!(background instanceof ColorDrawable)) {
            return true;
        }
        int color = ((ColorDrawable) background).getColor();
        // Mostly transparent counts as light. Otherwise weighted brightness: yellow (255,255,0)
        // gives 225, light; red (255,0,0) gives 76, dark.
        return Color.alpha(color) < 128
                || (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 186;
    }

    private static Activity findActivity(Context context) {
        // Returns null once the chain reaches a context that is neither an Activity nor a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

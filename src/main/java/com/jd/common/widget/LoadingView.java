/*
 * Modal progress dialog that builds its own panel in code: a spinner, with a message under it that
 * stays hidden until setMessage supplies text.
 */
package com.jd.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.common.util.DensityUtil;

/**
 * A small modal progress dialog: a spinner on a dark rounded panel, with an optional message
 * below it. A tap outside does not close it.
 */
public class LoadingView extends Dialog {

    private final TextView messageView;

    public LoadingView(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 20);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(DensityUtil.dp2px(context, 100));
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xCC, so the screen behind shows faintly through the panel.
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dp2px(context, 8));
        panel.setBackgroundDrawable(background);

        panel.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, DensityUtil.dp2px(context, 10), 0, 0);
        // Hidden at first, so a fresh dialog shows only the spinner.
        messageView.setVisibility(View.GONE);
        panel.addView(messageView);

        setContentView(panel);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded panel visible, without the
            // dialog's default frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Null or empty text hides the view again, so the panel shrinks back to the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Lays out a hidden title row above a nested itemsLayout and hands the whole layout to a
 * BottomSheetDialog made in the constructor. setItems rebuilds only itemsLayout, so the title
 * survives a change of choices, and setTitle toggles the title row on its own. Each choice row's
 * click handler passes its index and text to the listener, then dismisses the dialog. The setters
 * return this, so the sheet can be configured in one chain before show.
 */
package com.jd.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.common.util.DensityUtil;

/**
 * A list of choices in a sheet that slides up from the bottom, with an optional title above
 * them. A tap on a choice reports it to the listener and closes the sheet.
 */
public class BottomSheetLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    private final BottomSheetDialog dialog;
    /**
     * Stays the first child and starts GONE, so no blank row appears until setTitle gets non-empty
     * text.
     */
    private final TextView titleView;
    /**
     * A separate container for choices and dividers, so setItems can remove them all without
     * touching the title.
     */
    private final LinearLayout itemsLayout;
    private OnItemClickListener onItemClickListener;

    public BottomSheetLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(0xFF888888);
        // The title gets the same padding on every side; at density 2, 14dp becomes 28 pixels.
        int padding = DensityUtil.dp2px(context, 14);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(this);
    }

    public BottomSheetLayout setItems(String[] items) {
        // Old rows and dividers are removed before the new ones are built; an empty array leaves
        // only the title.
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            final String item = items[i];
            // A divider goes before every choice except the first, so n choices give n-1 lines.
            if (i > 0) {
                addDivider();
            }
            TextView itemView = new TextView(getContext());
            itemView.setText(item);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setTextColor(0xFF333333);
            int padding = DensityUtil.dp2px(getContext(), 15);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, item);
                    }
                    // Dismissal follows the listener call whether or not a listener was set.
                    dialog.dismiss();
                }
            });
            itemsLayout.addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /**
     * An empty title hides the title row.
     */
    public BottomSheetLayout setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return this;
    }

    public BottomSheetLayout setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFEEEEEE);
        // The height is 1 pixel, not 1dp, so the line stays a hairline on any screen density.
        itemsLayout.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }
}

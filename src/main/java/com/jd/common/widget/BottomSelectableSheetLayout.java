/*
 * Builds its choice rows in code and uses itself as the content of a BottomSheetDialog made in the
 * constructor. setItems fills both the child views and itemViews. setSelectedPosition walks
 * itemViews to recolour the rows. Each row's click handler selects its own index, notifies the
 * listener and dismisses the dialog. setItems must run before show for the sheet to have any rows.
 */
package com.jd.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of choices in which one is marked as selected. A tap on a choice selects it,
 * reports it to the listener and closes the sheet.
 */
public class BottomSelectableSheetLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    private static final int SELECTED_COLOR = 0xFFFF8A00;
    private static final int NORMAL_COLOR = 0xFF333333;

    /**
     * Holds this layout as its content for the object's whole lifetime; show and isOpen both go
     * through it.
     */
    private final BottomSheetDialog dialog;
    /**
     * Keeps only the choice rows, not the dividers, so an index here equals the position passed to
     * the listener. Among the child views, row 2 is child 4, because a divider sits between each
     * pair of rows.
     */
    private final List<TextView> itemViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BottomSelectableSheetLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(this);
    }

    /**
     * Replaces the choices; the selection is cleared.
     */
    public BottomSelectableSheetLayout setItems(List<String> items) {
        // Clearing itemViews together with the children keeps its indices in step with the new
        // list instead of mixing in rows from an earlier call.
        removeAllViews();
        itemViews.clear();
        for (int i = 0; i < items.size(); i++) {
            // position and item are captured as finals so each click handler reports its own row
            // rather than a shared loop value.
            final int position = i;
            final String item = items.get(i);
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFEEEEEE);
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            TextView itemView = new TextView(getContext());
            itemView.setText(item);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setTextColor(NORMAL_COLOR);
            int padding = DensityUtil.dp2px(getContext(), 15);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is marked before the listener runs, so a listener that reads or
                    // changes the colours already sees this row selected.
                    setSelectedPosition(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, item);
                    }
                    // The sheet closes after the listener returns, and it closes even when no
                    // listener is set.
                    dialog.dismiss();
                }
            });
            addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            itemViews.add(itemView);
        }
        return this;
    }

    public BottomSelectableSheetLayout setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * Marks the choice at position (in the accent colour); a position outside the list clears
     * the mark.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < itemViews.size(); i++) {
            // One pass recolours every row, so at most one row ever holds SELECTED_COLOR.
            itemViews.get(i).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    public boolean isOpen() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}

package com.jd.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon empties the field. The TextWatcher callbacks are the hooks subclasses override;
 * onTextChanged is called by TextView itself on every change.
 */
public class ClearEditTextView extends AppCompatEditText implements TextWatcher {

    private Drawable clearDrawable;

    public ClearEditTextView(Context context) {
        super(context);
        init();
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = AppCompatResources.getDrawable(getContext(), android.support.v7.appcompat.R.drawable.abc_ic_clear_material);
        if (clearDrawable != null) {
            // setCompoundDrawables uses the bounds as they are, so they must be set here or the
            // icon has no size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s != null && s.length() > 0) {
            // With text, the icon follows focus, so a change made in an unfocused field keeps it
            // hidden.
            setClearIconVisible(hasFocus());
        } else {
            handleEmptyText();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Called when the text becomes empty: hides the clear icon.
     */
    protected void handleEmptyText() {
        setClearIconVisible(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focusing a field that already has text shows the icon.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only an ACTION_UP inside the icon's strip, between the total right padding and
        // the inner padding edge, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Clearing fires onTextChanged, which calls handleEmptyText and hides the icon.
            setText("");
        }
        // The event still reaches EditText, so the tap also places the cursor and takes focus.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        // TextView reports text changes from its own constructor, before init has run.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Only the right drawable is replaced. The other sides are kept.
        Drawable right = visible ? clearDrawable : null;
        // Skipped when nothing changes, so a keystroke does not reset the drawables each time.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}

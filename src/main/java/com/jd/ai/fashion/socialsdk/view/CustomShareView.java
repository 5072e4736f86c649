/*
 * A LinearLayout that reads a text and a drawable from the CustomShareView styleable attributes
 * and shows them in one child inflated from view_btn_share. The icon and text are applied once,
 * during construction.
 */
package com.jd.ai.fashion.socialsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.ai.fashion.socialsdk.R;

public class CustomShareView extends LinearLayout {
    private String text;
    private Drawable icon;
    private ImageView iconView;
    private TextView textView;

    public CustomShareView(Context context) {
        this(context, null);
    }

    public CustomShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so attribute reading and inflation happen once per
     * instance. When the view is built in code, attrs is null, and text and icon come only from
     * the theme or are null.
     */
    public CustomShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // use context.getTheme to pull out our defined values from either java or xml
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomShareView, defStyleAttr, 0);

        text = ta.getString(R.styleable.CustomShareView_shareText);
        icon = ta.getDrawable(R.styleable.CustomShareView_shareIcon);

        // Inflating with a null root drops the layout root's own layout parameters, so addView
        // gives the child default LinearLayout parameters.
        View viewShare = LayoutInflater.from(context).inflate(R.layout.view_btn_share, null);
        iconView = (ImageView) viewShare.findViewById(R.id.view_btn_share_iv);
        textView = (TextView) viewShare.findViewById(R.id.view_btn_share_tv);
        textView.setText(text);
        iconView.setImageDrawable(icon);
        addView(viewShare);

        // Recycle only after both values are read, because the TypedArray must not be touched
        // afterwards.
        ta.recycle();
    }

}

package com.jd.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The typeface used for figures (dates, counts, calendar days): the condensed sans-serif family in
 * a Typeface style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC), made once per style.
 */
public class CustomFontManager {

    private static final String FAMILY = "sans-serif-condensed";
    private static final SparseArray<Typeface> TYPEFACES = new SparseArray<>();

    /**
     * Synchronized because the shared cache may be read and filled from any thread; this way each
     * style's Typeface is created at most once and then reused.
     */
    public static synchronized Typeface getTypeface(Context context, int style) {
        Typeface typeface = TYPEFACES.get(style);
        if (typeface == null) {
            typeface = Typeface.create(FAMILY, style);
            TYPEFACES.put(style, typeface);
        }
        return typeface;
    }
}

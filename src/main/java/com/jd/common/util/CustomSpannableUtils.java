/*
 * Applies a custom typeface span to every run of digits in a string and leaves the other
 * characters unstyled.
 */
package com.jd.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.jd.common.widget.CustomFontManager;
import com.jd.common.widget.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomSpannableUtils {
    public static SpannableString highlightDigits(Context context, String text){
        SpannableString spannableString = new SpannableString(text);
        // "\\d*" also matches the empty string at each non-digit position, and the loop below
        // skips those entries. For example, "ab12c" yields "", "", "12", "", "".
        String regex = "\\d*";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        List<String> digitRuns = new ArrayList<>();
        while (matcher.find()) {
            digitRuns.add( matcher.group().trim());
        }

        int offset = 0;
        for(int i = 0; i < digitRuns.size(); i++){
            if ("".equals( digitRuns.get(i).trim() )){
                continue;
            }
            // Searching from the end of the previous run keeps a repeated number, as in "12 and
            // 12", mapped to its own position rather than the first match.
            int beginIndex = text.indexOf(digitRuns.get(i), offset);
            offset = beginIndex + digitRuns.get(i).length();
            // Each run gets its own span object, since a span instance can mark only one range.
            spannableString.setSpan( new CustomTypefaceSpan("", CustomFontManager.getTypeface(context, 2)), beginIndex, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }
}

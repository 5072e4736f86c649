/*
 * Formats typed text as groups of 3, 4 and 4 characters separated by single spaces, and gives it
 * back without spaces on request. An input filter rejects a typed lone space or newline and any
 * insert at index 13. onTextChanged then rebuilds the text with spaces only at indexes 3 and 8,
 * writes it back and places the cursor. getPhoneText strips the spaces again.
 */
package com.jd.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileFormatEditTextView extends ClearEditTextView {
    public MobileFormatEditTextView(final Context context) {
        super(context);
        initView(context, null);
    }

    public MobileFormatEditTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MobileFormatEditTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(final Context context, final AttributeSet attrs) {
        setupInputFilter();
        this.addTextChangedListener(this);
    }

    /**
     * 设置不能输入空格和换行
     */
    private void setupInputFilter() {

        // Rejecting inserts at index 13 stops typing at the end once the text is 13 characters
        // long, which is a full 3-4-4 group plus its two spaces. Returning null keeps the source
        // as typed.
        this.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        if (" ".equals(source.toString()) || source.toString().contentEquals("\n") || dstart == 13) {
                            return "";
                        }

                        return null;
                    }
                }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s != null && s.length() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Characters at indexes 3 and 8 are kept whatever they are, and other spaces are
            // dropped. When the result reaches length 4 or 9 without ending in a space, a space
            // goes in before its last character, so typing '4' after '123' gives '123 4'.
            for (int i = 0; i < s.length(); i++) {
                // 只保留第4、第9位上的空格，其余位置的空格丢弃
                if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                    stringBuilder.append(s.charAt(i));
                    if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)) {
                        if (stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                            stringBuilder.insert(stringBuilder.length() - 1, ' ');
                        }
                    }
                }
            }
            // setText runs this method again, and an already formatted string rebuilds unchanged,
            // so this check ends the recursion.
            if (!stringBuilder.toString().equals(s.toString())) {
                // Typing '4' after '123' (start 3, before 0) puts a space at index 3, so index
                // goes from 4 to 5, after the '4'. Deleting the space in '123 4567' (start 3,
                // before 1) gets the space put back, and index goes from 4 to 3, before it.
                int index = start + 1;
                if (stringBuilder.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }

                this.setText(stringBuilder.toString());
                this.setSelection(index);
            }
        } else {
            handleEmptyText();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 获取输入框内容去掉空格
     */
    public String getPhoneText() {
        return stripWhitespace(getText().toString());
    }

    private String stripWhitespace(String string) {
        String dest = "";
        if (string != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(string);
            if (m.find()) {
                dest = m.replaceAll("");
            }
        }
        return dest;
    }

}

/*
 * Declares callbacks for each change to an entered code and for when the code is complete.
 */
package com.jd.common.widget;

public interface VerificationAction {

    interface OnVerificationCodeChangedListener {
        void onCodeChanged(CharSequence sequence, int start, int before, int count);

        void onCodeComplete(CharSequence sequence);
    }
}

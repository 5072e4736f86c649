/*
 * Reply to a code request or check: message text, reset token, test code.
 */
package com.jd.mooqi.user.authorization;

public class CaptchaModel {

    public String text;
    public String token;
    //for test
    public String captcha;
}

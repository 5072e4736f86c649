/*
 * Holds one coach's data and is Serializable so it can be passed as an intent extra to the detail
 * page. The getters format the body size and replace empty text fields with the fallback text 无.
 */
package com.jd.mooqi.home.coach;

import android.text.TextUtils;

import java.io.Serializable;

public class CoachModel implements Serializable {

    public String userName;

    public String intro;

    public String head;

    public String id;

    public String code;

    public int height;

    public int weight;

    public String motto;

    public String trainingInfo;

    public String educationalInfo;

    /**
     * Sets only the name and intro; the other fields keep Java defaults, meaning null strings and
     * 0 ints.
     */
    public CoachModel(String name, String content) {
        intro = content;
        userName = name;
    }

    /**
     * Both values must be nonzero. Height 180 and weight 75 give "180cm / 75kg", while a 0 in
     * either gives an empty string.
     */
    public String getBodyStatus() {
        if (height != 0 && weight != 0) {
            return height + "cm" + " / " + weight + "kg";
        } else {
            return "";
        }
    }

    public String getEducationalInfo() {
        // TextUtils.isEmpty treats null and "" alike, so either one yields the fallback.
        if (TextUtils.isEmpty(educationalInfo)) {
            return "无";
        } else {
            return educationalInfo;
        }
    }

    public String getMotto() {
        if (TextUtils.isEmpty(motto)) {
            return "无";
        } else {
            return motto;
        }
    }

    public String getIntro() {
        if (TextUtils.isEmpty(intro)) {
            return "无";
        } else {
            return intro;
        }
    }

    public String getTrainingInfo() {
        if (TextUtils.isEmpty(trainingInfo)) {
            return "无";
        } else {
            return trainingInfo;
        }
    }
}

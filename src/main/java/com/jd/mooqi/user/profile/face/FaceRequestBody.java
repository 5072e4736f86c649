/*
 * Carries a face-image request. The first constructor fills the image array and its format, and
 * the second a single base64 image with a mechanism id. Both set erp and key, and any field the
 * chosen constructor skips stays null.
 */
package com.jd.mooqi.user.profile.face;

public class FaceRequestBody {

    public String erp;
    public String key;
    public String imgBase64;
    public String mechanismId;//机构ID

    public String[] imgJsonArray;
    public String cType;

    public FaceRequestBody(String cUserPin, String[] imgArray, String imgFormat, String type) {
        erp = cUserPin;
        imgJsonArray = imgArray;
        cType = imgFormat;
        key = type;
    }

    public FaceRequestBody(String cUserPin, String type, String bmpStr, String mechanismId) {
        erp = cUserPin;
        key = type;
        imgBase64 = bmpStr;
        this.mechanismId = mechanismId;
    }
}

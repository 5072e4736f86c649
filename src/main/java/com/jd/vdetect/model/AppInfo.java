/*
 * Holds one app's version record and carries it between components as a Parcelable, with helpers
 * for forced update, size text and an emptiness check.
 */
package com.jd.vdetect.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class AppInfo implements Parcelable {

    public String appName;
    public String appIcon;
    public String appVersion;
    public String appVersionLogic;
    public String updateForce;
    public String appResume;
    public String fileName;
    public String secret;
    public String updateResume;
    public String appKey;
    /**
     * Treated as bytes, since getAppSize divides it by 1024 twice: 5242880 gives "5.00 mb".
     */
    public double appSize = 0;

    public boolean isForceUpdate() {
        // Only the exact string "Y" means a forced update; null or any other value gives false.
        return TextUtils.equals(updateForce, "Y");
    }

    public String getAppSize() {
        // Empty when the size is 0 (not known).
        String size = "";
        if (appSize != 0) {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            size = df.format(appSize / 1024 / 1024) + " mb";
        }
        return size;
    }

    public boolean isEmpty() {
        // True when appKey or appVersion is null or empty; no other field is checked.
        return appKey == null || appVersion == null || "".equals(appKey) || "".equals(appVersion);
    }

    /**
     * Reads must follow the same order and types as writeToParcel, so adding a field means
     * changing both methods.
     */
    protected AppInfo(Parcel in) {
        appName = in.readString();
        appIcon = in.readString();
        appVersion = in.readString();
        appVersionLogic = in.readString();
        updateForce = in.readString();
        appResume = in.readString();
        fileName = in.readString();
        secret = in.readString();
        updateResume = in.readString();
        appKey = in.readString();
        appSize = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as read in AppInfo(Parcel)
        dest.writeString(appName);
        dest.writeString(appIcon);
        dest.writeString(appVersion);
        dest.writeString(appVersionLogic);
        dest.writeString(updateForce);
        dest.writeString(appResume);
        dest.writeString(fileName);
        dest.writeString(secret);
        dest.writeString(updateResume);
        dest.writeString(appKey);
        dest.writeDouble(appSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this CREATOR; it lets getParcelable rebuild an AppInfo from the bundle.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}

/*
 * Holds one day's folder summary, the date string, the photo count and a cover URL, and moves
 * between components as a Parcelable.
 */
package com.jd.mooqi.home.album.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AllDaysModel implements Parcelable {

    public String day;
    public int num;
    public String imgUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order of day, num and imgUrl must match the read order in the constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.day);
        dest.writeInt(this.num);
        dest.writeString(this.imgUrl);
    }

    /**
     * The only constructor reads from a Parcel, so only subclasses, this package or CREATOR can
     * create one with it.
     */
    protected AllDaysModel(Parcel in) {
        this.day = in.readString();
        this.num = in.readInt();
        this.imgUrl = in.readString();
    }

    public static final Parcelable.Creator<AllDaysModel> CREATOR = new Parcelable.Creator<AllDaysModel>() {
        @Override
        public AllDaysModel createFromParcel(Parcel source) {
            return new AllDaysModel(source);
        }

        @Override
        public AllDaysModel[] newArray(int size) {
            return new AllDaysModel[size];
        }
    };
}

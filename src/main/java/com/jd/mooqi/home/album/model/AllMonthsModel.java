/*
 * Holds one month of the album, its date string and its photo list, and moves between components
 * as a Parcelable. Each photo is written and read through AlbumModel's own parceling.
 */
package com.jd.mooqi.home.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllMonthsModel implements Parcelable {
    public String month;
    public List<AlbumModel> imgList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.month);
        // writeTypedList writes a null list as a count of -1. createTypedArrayList then gives back
        // null, so a missing list comes back as null, not as an empty list.
        dest.writeTypedList(this.imgList);
    }

    protected AllMonthsModel(Parcel in) {
        this.month = in.readString();
        // Each element is rebuilt with AlbumModel.CREATOR, so any change to AlbumModel's parcel
        // layout also changes what this reads.
        this.imgList = in.createTypedArrayList(AlbumModel.CREATOR);
    }

    public static final Parcelable.Creator<AllMonthsModel> CREATOR = new Parcelable.Creator<AllMonthsModel>() {
        @Override
        public AllMonthsModel createFromParcel(Parcel source) {
            return new AllMonthsModel(source);
        }

        @Override
        public AllMonthsModel[] newArray(int size) {
            return new AllMonthsModel[size];
        }
    };
}

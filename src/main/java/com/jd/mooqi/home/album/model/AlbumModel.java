/*
 * Holds one album photo: its id and URL, its selection and delete flags, and an optional on-screen
 * rectangle. The preview library reads it through the IThumbViewInfo getters, and it moves between
 * components as a Parcelable.
 */
package com.jd.mooqi.home.album.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class AlbumModel implements IThumbViewInfo {

    public String id;
    public String imgUrl;
    /**
     * Public, and also used through isSelect and setSelect; the adapters use the accessors.
     */
    public boolean isSelect;
    /**
     * Stays null until setBounds is called, and getBounds returns it as it is.
     */
    public Rect mBounds;
    boolean isDelete;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String getUrl() {
        return imgUrl;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    /**
     * Always null, so every entry counts as a still image.
     */
    @Override
    public String getVideoUrl() {
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are written in the same order the Parcel constructor reads them. Changing one
     * side alone shifts every later field. Booleans are written as 1 or 0, and any nonzero byte
     * reads back as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mBounds, flags);
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
    }

    public AlbumModel() {
    }

    protected AlbumModel(Parcel in) {
        this.id = in.readString();
        this.imgUrl = in.readString();
        this.isSelect = in.readByte() != 0;
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.isDelete = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AlbumModel> CREATOR = new Parcelable.Creator<AlbumModel>() {
        @Override
        public AlbumModel createFromParcel(Parcel source) {
            return new AlbumModel(source);
        }

        @Override
        public AlbumModel[] newArray(int size) {
            return new AlbumModel[size];
        }
    };

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }
}

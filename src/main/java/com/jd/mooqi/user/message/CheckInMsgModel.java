/*
 * Holds one photo of a check-in message so the image preview library can show it. IThumbViewInfo
 * supplies the URL, the thumbnail's on-screen bounds and a null video URL. The Parcelable side
 * lets the list be handed to the preview screen. MessageAdapter fills only mUrl and later mRect;
 * the phone, baby, parent and passway fields arrive with a message's info object. writeToParcel
 * writes six strings, then the Rect, then the URL.
 */
package com.jd.mooqi.user.message;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class CheckInMsgModel implements IThumbViewInfo {
    public String phone;
    public String babyId;
    public String babyImgUrl;
    public String parentId;
    public String parentImgUrl;
    public String passway;
    /**
     * Set by setRect just before the preview opens, from the thumbnail's global visible rectangle.
     */
    public Rect mRect;
    public String mUrl;

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Rect getBounds() {
        return mRect;
    }

    @Override
    public String getVideoUrl() {
        // Always null: no item carries a video.
        return null;
    }

    public void setRect(Rect rect) {
        this.mRect = rect;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.babyId);
        dest.writeString(this.babyImgUrl);
        dest.writeString(this.parentId);
        dest.writeString(this.parentImgUrl);
        dest.writeString(this.passway);
        dest.writeParcelable(this.mRect, flags);
        dest.writeString(this.mUrl);
    }

    public CheckInMsgModel() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected CheckInMsgModel(Parcel in) {
        this.phone = in.readString();
        this.babyId = in.readString();
        this.babyImgUrl = in.readString();
        this.parentId = in.readString();
        this.parentImgUrl = in.readString();
        this.passway = in.readString();
        this.mRect = in.readParcelable(Rect.class.getClassLoader());
        this.mUrl = in.readString();
    }

    public static final Parcelable.Creator<CheckInMsgModel> CREATOR = new Parcelable.Creator<CheckInMsgModel>() {
        @Override
        public CheckInMsgModel createFromParcel(Parcel source) {
            return new CheckInMsgModel(source);
        }

        @Override
        public CheckInMsgModel[] newArray(int size) {
            return new CheckInMsgModel[size];
        }
    };
}

// Stand-in for com.previewlibrary.enitity.IThumbViewInfo (GPreview image preview library).
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * One item of a preview: its image url, the on-screen bounds of its thumbnail and a video url
 * (null for a still image). Passed to the preview screen in its intent, so it is Parcelable.
 */
public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}

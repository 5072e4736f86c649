// Stand-in for com.previewlibrary.GPreviewBuilder (GPreview image preview library).
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens GPreviewActivity on a list of images, e.g.
 * GPreviewBuilder.from(activity).setData(list).setCurrentIndex(i).setType(IndicatorType.Number).start().
 */
public class GPreviewBuilder {

    static final String KEY_DATA = "previewlibrary.data";
    static final String KEY_CURRENT_INDEX = "previewlibrary.current_index";
    static final String KEY_SINGLE_FLING = "previewlibrary.single_fling";
    static final String KEY_TYPE = "previewlibrary.type";

    /**
     * Indicator shown over the images: Number shows "current/total".
     */
    public enum IndicatorType {
        /**
         * Number is the only indicator type in this stub, while the library's enum also offers
         * Dot, a row of dots under the images.
         */
        Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public static GPreviewBuilder from(Fragment fragment) {
        return new GPreviewBuilder(fragment.getActivity());
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> images) {
        intent.putParcelableArrayListExtra(KEY_DATA, new ArrayList<IThumbViewInfo>(images));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(KEY_CURRENT_INDEX, currentIndex);
        return this;
    }

    /**
     * With true, a single tap on an image closes the preview.
     */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(KEY_SINGLE_FLING, isSingleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}

// Stand-in for com.previewlibrary.loader.IZoomMediaLoader (GPreview image preview library).
package com.previewlibrary.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * The app's image loader for the preview screen, registered with ZoomMediaLoader.
 */
public interface IZoomMediaLoader {

    void displayImage(Fragment context, String uri, ImageView imageView, MySimpleTarget simpleTarget);

    void displayGifImage(Fragment context, String uri, ImageView imageView, MySimpleTarget simpleTarget);

    /**
     * The page fragment stopped; pause its loads.
     */
    void onStop(Fragment context);

    /**
     * The preview screen closed; free the loader's memory cache.
     */
    void clearMemory(Context context);
}

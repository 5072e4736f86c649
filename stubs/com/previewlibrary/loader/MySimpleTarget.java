// Stand-in for com.previewlibrary.loader.MySimpleTarget (GPreview image preview library).
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/**
 * Told by the image loader when a preview image has loaded or failed.
 */
public interface MySimpleTarget {

    void onResourceReady();

    /**
     * errorDrawable is shown in place of the image.
     */
    void onLoadFailed(Drawable errorDrawable);
}

// Stand-in for com.previewlibrary.ZoomMediaLoader (GPreview image preview library).
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Holds the image loader the preview screen loads its images with; the app registers it once,
 * e.g. ZoomMediaLoader.getInstance().init(new GlideSimpleLoader()).
 */
public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        if (loader == null) {
            throw new IllegalStateException("No image loader: call ZoomMediaLoader.getInstance().init(loader) first");
        }
        return loader;
    }
}

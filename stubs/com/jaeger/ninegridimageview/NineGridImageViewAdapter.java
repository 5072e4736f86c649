// Stand-in for com.jaeger.ninegridimageview.NineGridImageViewAdapter (NineGridImageView library).
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an item of a NineGridImageView into its image view.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);
}

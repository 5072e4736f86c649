// Stand-in for com.jaeger.ninegridimageview.ItemImageClickListener (NineGridImageView library).
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Told when an image of a NineGridImageView is tapped: its view, its index and the grid's data.
 */
public interface ItemImageClickListener<T> {

    void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}

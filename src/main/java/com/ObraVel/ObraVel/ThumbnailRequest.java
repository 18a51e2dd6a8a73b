/*
 * Links one ImageView to the asset path it awaits, so ImageLoader's late result is applied only
 * while the view still awaits that path.
 */
package com.ObraVel.ObraVel;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** An ImageView waiting for the bitmap of one asset file. */
public class ThumbnailRequest {

    private final ImageView imageView;
    private final String fileName;

    public ThumbnailRequest(ImageView imageView, String fileName) {
        this.imageView = imageView;
        this.fileName = fileName;
    }

    /** Sets the bitmap only if the view's tag still names this file: a recycled view keeps the one it expects now. */
    void onLoaded(BitmapDrawable bitmap) {
        // A cleared (null) tag never matches, so once a bitmap is set, any later delivery for the
        // same file is dropped.
        if (fileName.equals(imageView.getTag())) {
            imageView.setImageDrawable(bitmap);
            imageView.setTag(null);
        }
    }
}

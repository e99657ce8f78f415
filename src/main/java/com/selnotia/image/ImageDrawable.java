/*
 * Wraps a loaded bitmap as a drawable without passing Resources to BitmapDrawable.
 */
package com.selnotia.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable of a loaded image.
 */
public class ImageDrawable extends BitmapDrawable {
    public ImageDrawable(Bitmap bitmap) {
        super(null, bitmap);
    }
}

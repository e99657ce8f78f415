/*
 * A small image helper: it gives the context's cache directory and decodes a file path into a
 * Bitmap.
 */
package com.opencom.dgc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageCompressor {
    final Context context;

    public ImageCompressor(Context context) {
        this.context = context;
    }

    public File getCacheDir() {
        return context.getCacheDir();
    }

    public static Bitmap decodeBitmap(String path) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // callers must check the result.
        return BitmapFactory.decodeFile(path);
    }
}

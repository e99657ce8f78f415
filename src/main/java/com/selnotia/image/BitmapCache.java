/*
 * Keeps soft references to bitmaps by key and drops the least recently accessed entry once there
 * are more than maxCount. The garbage collector may still clear a bitmap behind a reference that
 * is kept.
 */
package com.selnotia.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Soft references to recently used bitmaps, at most maxCount of them (the least recently used
 * goes first). Uploaded image files are kept in the folder cacheDirName, whose size (maxFiles)
 * this cache leaves to the files' owners.
 */
public class BitmapCache {
    public String cacheDirName = "img_cache";

    final Context context;
    final int maxCount;
    final Map<String, SoftReference<Bitmap>> refs;

    public BitmapCache(Context context, int maxCount, int maxFiles) {
        this.context = context;
        this.maxCount = maxCount;
        // The third argument true makes the map order entries by access rather than by insertion.
        // removeEldestEntry runs after each put. With maxCount 2, putting a, b, c drops a. With
        // maxCount 0, each entry is dropped as soon as it is put.
        refs = new LinkedHashMap<String, SoftReference<Bitmap>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
                return size() > BitmapCache.this.maxCount;
            }
        };
    }

    /**
     * Returns the reference now held for key, or null for a null bitmap.
     */
    public SoftReference<Bitmap> put(String key, Bitmap bitmap) {
        // A null bitmap leaves any entry already under key in place.
        if (bitmap == null) {
            return null;
        }
        SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
        // A repeated key replaces the old reference and counts as the most recent access.
        refs.put(key, ref);
        return ref;
    }
}

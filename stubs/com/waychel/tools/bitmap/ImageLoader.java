// Stand-in for the tools library's image loader: hands on to Glide.
package com.waychel.tools.bitmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    /** Told when an image has been put into its view. */
    public interface Callback {
        void onLoaded(ImageView view, Drawable drawable);
    }

    final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void display(ImageView view, String url) {
        display(view, url, null);
    }

    public void display(ImageView view, String url, Callback callback) {
        Glide.with(context).load(url).listener(new LoadListener(view, callback)).into(view);
    }
}

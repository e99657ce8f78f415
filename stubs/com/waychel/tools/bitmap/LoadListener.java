// Stand-in for the tools library's image loader: tells the callback of a loaded image.
package com.waychel.tools.bitmap;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class LoadListener implements RequestListener<String, GlideDrawable> {
    final ImageView view;
    final ImageLoader.Callback callback;

    LoadListener(ImageView view, ImageLoader.Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable drawable, String url, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (callback != null) {
            callback.onLoaded(view, drawable);
        }
        return false;
    }
}

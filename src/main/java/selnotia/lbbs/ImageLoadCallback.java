/*
 * When the loader reports an image loaded, clears the view's background so the placeholder no
 * longer shows behind the image.
 */
package selnotia.lbbs;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.waychel.tools.bitmap.ImageLoader;

/**
 * A loaded image replaces the placeholder background.
 */
class ImageLoadCallback implements ImageLoader.Callback {
	final LbbsPostViewActivity activity;

	ImageLoadCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(ImageView view, Drawable drawable) {
		view.setBackgroundDrawable(null);
	}
}

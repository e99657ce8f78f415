/*
 * Shows a popup titled 添加图片 with an album button and a camera button, each handled by an
 * ImageSourceListener.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.widget.PopupDialog;

/**
 * Offers the album and the camera for a reply image.
 */
class ImagePickClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	ImagePickClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PopupDialog.create(activity).setTitle("添加图片").addButton("相册", 1, new ImageSourceListener(activity, false)).addButton("拍照", 4, new ImageSourceListener(activity, true)).show();
	}
}

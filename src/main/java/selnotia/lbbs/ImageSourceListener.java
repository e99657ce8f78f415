/*
 * Starts picking a reply image. The camera path writes a new timestamp-named file in cameraDirPath
 * under request code 1. The album path uses the media picker under request code 2. The screen's
 * result handling tells the two apart by that code.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * The album (request 2) or the camera, into cameraDirPath/cameraFileName (request 1).
 */
class ImageSourceListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;
	final boolean camera;

	ImageSourceListener(LbbsPostViewActivity activity, boolean camera) {
		this.activity = activity;
		this.camera = camera;
	}

	@Override
	public void onClick(View v) {
		if (camera) {
			// The name is kept on the activity because the camera's result carries no path. A
			// millisecond timestamp gives each photo its own file.
			activity.cameraFileName = System.currentTimeMillis() + ".jpg";
			File dir = new File(LbbsPostViewActivity.cameraDirPath);
			// The result is not checked; when the folder already exists mkdirs returns false and
			// nothing changes.
			dir.mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, activity.cameraFileName)));
			activity.startActivityForResult(intent, 1);
		} else {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
		}
	}
}

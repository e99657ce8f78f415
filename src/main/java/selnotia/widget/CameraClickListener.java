/*
 * Builds a unique file path under tmp_img, saves it in storage, then asks the camera app to write
 * the photo there, so the result handler can find the file by that key.
 */
package selnotia.widget;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import selnotia.util.FileUtils;

/**
 * Takes a photo into a temp file whose path is stored under TMP_CAPTURE_FILE_KEY; the result
 * comes back as request 3023.
 */
class CameraClickListener implements View.OnClickListener {
    final ImageUploadLayout layout;

    CameraClickListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The millisecond timestamp keeps each capture's name distinct.
        String path = FileUtils.getDir(layout.appContext, "tmp_img") + "/capture_" + System.currentTimeMillis() + ".jpg";
        // Saved before the camera starts, so the path outlives the in-memory state of an activity
        // that is recreated while the camera app runs.
        layout.storage.putString(ImageUploadLayout.TMP_CAPTURE_FILE_KEY, path, null);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        layout.hostActivity.startActivityForResult(intent, 3023);
    }
}

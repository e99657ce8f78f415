/*
 * Opens the system image picker from the host activity; the picked image returns to that
 * activity's onActivityResult, which has to check for the same request code.
 */
package selnotia.widget;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks an image from the album; the result comes back as request 10001.
 */
class AlbumClickListener implements View.OnClickListener {
    final ImageUploadLayout layout;

    AlbumClickListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        layout.hostActivity.startActivityForResult(intent, 10001);
    }
}

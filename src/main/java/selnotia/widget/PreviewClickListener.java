/*
 * Click handler on the upload layout's preview.
 */
package selnotia.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shows the image to upload in an image viewer.
 */
class PreviewClickListener implements View.OnClickListener {
    final ImageUploadLayout layout;

    PreviewClickListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.imageFile != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(layout.imageFile), "image/*");
            layout.hostActivity.startActivity(intent);
        }
    }
}

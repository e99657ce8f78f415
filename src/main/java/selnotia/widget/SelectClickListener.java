/*
 * Tap handler that asks the upload layout to show its dialog for choosing an image source.
 */
package selnotia.widget;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final ImageUploadLayout layout;

    SelectClickListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.showSourceDialog();
    }
}

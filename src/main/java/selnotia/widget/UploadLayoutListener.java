/*
 * Bridges the upload layout's callback to the widget.
 */
package selnotia.widget;

/**
 * Hands the layout's upload result to the widget's listener and closes the dialog on success.
 */
class UploadLayoutListener implements ImageUploadLayout.UploadCallback {
    final ImageUploadWidget widget;

    UploadLayoutListener(ImageUploadWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onResult(boolean success, String message, String imgId) {
        // The listener hears every result first. A failure leaves the dialog open for another try,
        // and a null dialog is skipped.
        widget.listener.onResult(success, message, imgId);
        if (success && widget.dialog != null) {
            widget.dialog.dismiss();
        }
    }
}

/*
 * Fallback UploadCallback that only writes the success flag, message and image id under the
 * layout's log tag; nothing is shown to the user.
 */
package selnotia.widget;

import selnotia.util.AppLog;

/**
 * The layout's default upload listener: logs the result.
 */
class DefaultUploadListener implements ImageUploadLayout.UploadCallback {
    final ImageUploadLayout layout;

    DefaultUploadListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResult(boolean success, String message, String imgId) {
        AppLog.log(ImageUploadLayout.LOG_TAG, "upload success:" + success + " msg:" + message + " imgId:" + imgId);
    }
}

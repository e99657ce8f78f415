/*
 * Hands an upload reply from the upload client to the image upload layout.
 */
package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.UploadClient;

/**
 * Called on the upload thread: keeps the reply and has the main thread handle it.
 */
class UploadResponseListener implements UploadClient.ResponseListener {
    final ImageUploadLayout layout;

    UploadResponseListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResponse(JSONObject json) {
        // Both fields are written before the post, so the runnable posted to the main handler
        // reads the new reply and the cleared uploading flag.
        layout.uploadResult = json;
        layout.uploading = false;
        layout.mainHandler.post(layout.refreshRunnable);
    }
}

/*
 * Handles an image upload reply. On success the server's img_id is stored under the image's local
 * path, so the grid can match each picture to its id. Uploading the same path again replaces its
 * id.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * Records the uploaded image's id under its path.
 */
class ImageUploadCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;
	final String path;

	ImageUploadCallback(LbbsPostViewActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.widgetGroup.uploadedImageIds.put(path, result.optString("img_id"));
			activity.widgetGroup.refreshImageGrid();
		}
	}
}

/*
 * Handles the reply to a saved edit. On success it returns the edited text to the caller and
 * closes the editor. On failure checkReply shows the message and the editor stays open.
 */
package selnotia.lbbs;

import android.content.Intent;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * A saved edit returns RESULT_EDITED with subject, content, xid and xlen.
 */
class EditSaveCallback implements AsyncRequest.Callback {
	final LbbsPostEditActivity activity;

	EditSaveCallback(LbbsPostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			// Copying the launching intent carries its post_id, xid and xlen extras into the
			// result. The new subject and content replace the old ones.
			Intent data = new Intent(activity.getIntent());
			data.putExtra("subject", activity.subjectEdit.getText().toString());
			data.putExtra("content", activity.contentEdit.getText().toString());
			activity.setResult(LbbsPostEditActivity.RESULT_EDITED, data);
			activity.finish();
		}
	}
}

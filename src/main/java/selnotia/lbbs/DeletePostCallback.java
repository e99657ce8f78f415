/*
 * Handles the delete-post reply. isDeletingPost is cleared on any reply, so a failed delete can be
 * tried again. On success the screen returns RESULT_OK and closes.
 */
package selnotia.lbbs;

import android.app.Activity;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

class DeletePostCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	DeletePostCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		activity.isDeletingPost = false;
		if (activity.checkReply(result)) {
			activity.showToast("帖子已删除");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}

/*
 * Passes a later page of replies from the server to the activity's parse and handle steps, then
 * clears the activity's loading flag.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * A later page of replies.
 */
class ReplyListRequestCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	ReplyListRequestCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		activity.parseReplyList(result);
		activity.handleReplyList(result);
		// Cleared only after the page is handled.
		activity.isRepliesLoading = false;
	}
}

/*
 * Handles the praise reply. Once a post has an entry in praiseState, that entry overrides
 * postInfo.isPraise.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * Flips the praise state of the post and shows the count the server gives.
 */
class PraiseCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	PraiseCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			String postId = activity.postInfo.postId;
			Boolean state = activity.praiseState.get(postId);
			// With no entry and isPraise false, the entry becomes true; the next success flips it
			// to false.
			activity.praiseState.put(postId, !(state != null ? state.booleanValue() : activity.postInfo.isPraise));
			// optString gives an empty string when praise_num is missing.
			activity.postInfo.praiseNum = result.optString("praise_num");
			activity.zanTextView.setText(activity.postInfo.praiseNum);
		}
	}
}

/*
 * Stores the raw post reply, which is null when the request failed, in postJson before
 * fetchPostInfo, because the parsing step reads it from there.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * Keeps the post reply and has it parsed.
 */
class PostInfoRequestCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	PostInfoRequestCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		activity.postJson = result;
		activity.fetchPostInfo();
	}
}

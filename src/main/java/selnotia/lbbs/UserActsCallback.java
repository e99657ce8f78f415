/*
 * Copies isCollect from the user-actions answer into postInfo when ret is true; a null or failed
 * answer leaves the earlier value in place.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * Whether the user has collected the post.
 */
class UserActsCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	UserActsCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (result != null && result.optBoolean("ret")) {
			activity.postInfo.isCollect = result.optBoolean("isCollect");
		}
	}
}

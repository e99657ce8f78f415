/*
 * Sets isRecommended to the opposite of its state before the request, but only when the server
 * accepts. For example, true before gives false. On failure the value stays.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * isRecommend is the state before the request.
 */
class RecommendCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;
	final boolean isRecommend;

	RecommendCallback(LbbsPostViewActivity activity, boolean isRecommend) {
		this.activity = activity;
		this.isRecommend = isRecommend;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.isRecommended = !isRecommend;
		}
	}
}

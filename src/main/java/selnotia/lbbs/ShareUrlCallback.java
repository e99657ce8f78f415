/*
 * Holds the chosen share way and its two flags until the server sends a share URL, then passes
 * them with that URL to showShare; an answer that checkReply rejects shares nothing.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * Shares the post with the share URL the server gives.
 */
class ShareUrlCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;
	final String shareWayName;
	final boolean customize;
	final boolean showNow;

	ShareUrlCallback(LbbsPostViewActivity activity, String shareWayName, boolean customize, boolean showNow) {
		this.activity = activity;
		this.shareWayName = shareWayName;
		this.customize = customize;
		this.showNow = showNow;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.showShare(shareWayName, customize, showNow, result.optString("url"));
		}
	}
}

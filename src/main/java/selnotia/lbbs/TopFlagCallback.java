/*
 * Keeps the requested top flag and copies it into the activity only after checkReply accepts the
 * server's answer, so a failed request leaves the old flag unchanged.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

class TopFlagCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;
	final int topFlag;

	TopFlagCallback(LbbsPostViewActivity activity, int topFlag) {
		this.activity = activity;
		this.topFlag = topFlag;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.topFlag = topFlag;
		}
	}
}

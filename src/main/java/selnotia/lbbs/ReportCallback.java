/*
 * Handles a report request's answer; the toast with the answer's msg appears only when the
 * activity's checkReply accepts the result.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * Shows the server's answer to a report.
 */
class ReportCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	ReportCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.showToast(result.optString("msg"));
		}
	}
}

/*
 * Handles the server's answer to a sent reply by closing the loading dialog first and then letting
 * the activity handle the answer.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

class ReplySentCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	ReplySentCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		activity.loadingDialog.dismiss();
		activity.handleReplySent(result);
	}
}

/*
 * Handles the share reward request: only when the answer exists and its ret flag is true does an
 * award popup, anchored to the root view, show msg, exp and point.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;
import com.opencom.dgc.widget.custom.AwardTipPopup;
import selnotia.dimension.R;

import org.json.JSONObject;

/**
 * Shows the award for a share.
 */
class ShareExpCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	ShareExpCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (result != null && result.optBoolean("ret")) {
			new AwardTipPopup(activity, activity.findViewById(R.id.root_view)).show(result.optString("msg"), result.optInt("exp"), result.optInt("point"));
		}
	}
}

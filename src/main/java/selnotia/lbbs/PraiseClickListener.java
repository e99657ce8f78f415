/*
 * Sends a praise only when checkLogin passes.
 */
package selnotia.lbbs;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	PraiseClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkLogin()) {
			activity.sendPraise();
		}
	}
}

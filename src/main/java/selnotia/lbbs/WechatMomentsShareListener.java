/*
 * Starts a Moments share through fetchShareInfo with the WechatMoments name, the same name
 * ShareContentCustomizer checks.
 */
package selnotia.lbbs;

import android.view.View;

class WechatMomentsShareListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	WechatMomentsShareListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fetchShareInfo("WechatMoments", false, true);
	}
}

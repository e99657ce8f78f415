/*
 * Starts a WeChat friend share by asking the activity for share info under the Wechat platform
 * name.
 */
package selnotia.lbbs;

import android.view.View;

class WechatFriendShareListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	WechatFriendShareListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fetchShareInfo("Wechat", false, true);
	}
}

/*
 * OnekeyShare hook run for each platform before sharing; for WechatMoments it copies the share
 * text into the title, and other platforms keep their content unchanged.
 */
package selnotia.lbbs;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Moments show only the title, so there the title carries the share text.
 */
class ShareContentCustomizer implements ShareContentCustomizeCallback {
	final LbbsPostViewActivity activity;

	ShareContentCustomizer(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShare(String platform, OnekeyShare share) {
		if ("WechatMoments".equals(platform)) {
			share.setTitle(share.getText());
		}
	}
}

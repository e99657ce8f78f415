/*
 * Offers the post's link as plain text to any app that takes ACTION_SEND. The post subject goes as
 * EXTRA_SUBJECT. Wrapping the intent in createChooser shows the app list on every share, titled
 * from oc_me_more_platform.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.dimension.R;

/**
 * Shares the post's link with any app through Android's chooser.
 */
class MorePlatformClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;
	final String url;

	MorePlatformClickListener(LbbsPostViewActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.postInfo.subject);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.oc_me_more_platform)));
	}
}

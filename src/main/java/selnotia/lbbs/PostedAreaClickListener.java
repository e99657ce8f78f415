/*
 * A tap on the bottom bar area shows the reply bar.
 */
package selnotia.lbbs;

import android.view.View;

/**
 * The bottom bar area shows the reply bar.
 */
class PostedAreaClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	PostedAreaClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.widgetGroup.setVisibility(View.VISIBLE);
	}
}

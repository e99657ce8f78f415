/*
 * Back button of the title bar; a tap finishes the activity.
 */
package selnotia.lbbs;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	TitleBackClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

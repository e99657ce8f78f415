/*
 * Rebuilds the activity's more menu on every tap so it matches the current state, then shows it
 * below the right area of the title bar.
 */
package selnotia.lbbs;

import android.view.View;

/**
 * Shows the more menu, built anew for the current state, under the title.
 */
class TitleMoreClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	TitleMoreClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initMoreMenu();
		activity.morePopup.showAsDropDown(activity.titleLayout.getRightExpandLL());
	}
}

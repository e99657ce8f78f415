/*
 * Sends a user who is not signed in to MainActivity.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import com.opencom.dgc.MainActivity;

/**
 * Opens the main screen, where the program signs the user in.
 */
class LoginClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	LoginClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
	}
}

/*
 * A tap on the post hides the reply bar and closes the soft keyboard, using the tapped view's
 * window token.
 */
package selnotia.lbbs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the post hides the reply bar and the keyboard.
 */
class PostTopClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	PostTopClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.widgetGroup.setVisibility(View.GONE);
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}

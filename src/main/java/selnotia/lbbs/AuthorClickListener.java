/*
 * Opens PersonalMainActivity for the post's author, passing the author's id, name and tx_id as
 * extras. postInfo must already be loaded.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import com.opencom.dgc.activity.PersonalMainActivity;

/**
 * Opens the post author's page.
 */
class AuthorClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	AuthorClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PersonalMainActivity.class);
		intent.putExtra("user_id", activity.postInfo.uid);
		intent.putExtra("name", activity.postInfo.userName);
		intent.putExtra("tx_id", activity.postInfo.txId);
		activity.startActivity(intent);
	}
}

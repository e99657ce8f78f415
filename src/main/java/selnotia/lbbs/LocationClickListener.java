/*
 * Opens a map app at the post's coordinates, labelled with its address. For lat 31.2, lng 121.5
 * and addr "A B", the URI is geo:31.2,121.5?q=A%20B.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shows the post's place on a map.
 */
class LocationClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	LocationClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PostInfo info = activity.postInfo;
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + info.lat + "," + info.lng + "?q=" + Uri.encode(info.addr))));
	}
}

/*
 * Click handler in UnknownPopWin that opens the store page for the app's own package name.
 */
package selnotia.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page so a newer version can be installed.
 */
class UpgradeClickListener implements View.OnClickListener {
    final UnknownPopWin popWin;

    UpgradeClickListener(UnknownPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + popWin.context.getPackageName()));
        // The new-task flag is needed when popWin.context is not an activity, because starting an
        // activity from such a context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        popWin.context.startActivity(intent);
    }
}

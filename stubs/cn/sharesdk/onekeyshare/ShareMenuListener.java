// Stand-in for the social share service's share sheet: its two entries.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.DialogInterface;

class ShareMenuListener implements DialogInterface.OnClickListener {
    final OnekeyShare share;
    final Context context;

    ShareMenuListener(OnekeyShare share, Context context) {
        this.share = share;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            share.send(context);
        } else {
            share.customerListener.onClick(null);
        }
    }
}

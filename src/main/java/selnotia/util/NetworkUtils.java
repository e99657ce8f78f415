/*
 * Classifies the active connection for callers that branch on the kind of network.
 */
package selnotia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 1 for a mobile connection, 2 for wifi, 0 for none or another kind.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no connection instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        // Ethernet, Bluetooth and other connected kinds also give 0, the same as offline.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 0;
    }
}

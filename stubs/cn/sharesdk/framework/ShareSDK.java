// Stand-in for the social share service's set-up: keeps the app key.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static String appKey = null;

    public static void initSDK(Context context, String key) {
        // Only stores the key; the real initSDK also starts the SDK.
        appKey = key;
    }
}

// Stand-in for the browser engine's web view: Android's own WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Extends Android's WebView directly, unlike the real com.tencent.smtt.sdk.WebView, which is a
 * FrameLayout that wraps the view it renders with.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}

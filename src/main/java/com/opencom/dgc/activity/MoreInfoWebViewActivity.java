/*
 * Shows a single page: the url extra is loaded into a WebView that fills the screen. When the
 * screen is recreated, the url is loaded again from the intent.
 */
package com.opencom.dgc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A web page: the extra "url" in a WebView.
 */
public class MoreInfoWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

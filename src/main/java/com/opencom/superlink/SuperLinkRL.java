/*
 * Shows a linked page inside a layout and turns taps into navigation. setTarget and setUserInfo
 * must come before loadLink, because loadLink sends the headers gathered so far and a later tap on
 * the cover reads target, postId and imgUrl. Every web view it creates joins the shared static
 * list, so the screen can pass lifecycle calls on to all of them.
 */
package com.opencom.superlink;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A link card: the linked page in a web view, which joins webViews so the screen can pass its
 * lifecycle on. A tap opens the target activity on the link.
 */
public class SuperLinkRL extends RelativeLayout {
    public static List<WebView> webViews = new ArrayList<WebView>();

    Class<?> target = null;
    String postId = null;
    String imgUrl = null;
    String link = null;
    Map<String, String> userHeaders = new HashMap<String, String>();

    public SuperLinkRL(Context context) {
        super(context);
    }

    public void setTarget(Class<?> target, String postId, String imgUrl) {
        this.target = target;
        this.postId = postId;
        this.imgUrl = imgUrl;
    }

    /**
     * Sent to the linked page as request headers.
     */
    public void setUserInfo(String uid, String sessionId, String appId, String gpsJson, String extraJson) {
        // Prefixing "" turns a null uid, session id or app id into the text null instead of a null
        // header value; gps and extra are stored as given.
        userHeaders.put("uid", "" + uid);
        userHeaders.put("session_id", "" + sessionId);
        userHeaders.put("app_id", "" + appId);
        userHeaders.put("gps", gpsJson);
        userHeaders.put("extra", extraJson);
    }

    /**
     * Shows link in a web view added to container.
     */
    public void loadLink(String appKind, String link, SuperLinkRL container) {
        this.link = link;
        // app_kind joins the same header map, so it is sent along with the user headers.
        userHeaders.put("app_kind", appKind);
        WebView webView = new WebView(getContext());
        webViews.add(webView);
        // The web view has a fixed height of 360 pixels and goes into container, which may be this
        // layout or another card.
        container.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 360));
        webView.loadUrl(link, userHeaders);

        // The cover has the same size and is added after the web view, so it lies on top and takes
        // every tap meant for the page.
        View cover = new View(getContext());
        cover.setOnClickListener(new LinkClickListener(this));
        container.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, 360));
    }

    void openTarget() {
        Intent intent = new Intent(getContext(), target);
        // The target gets the url, post_id and img_url extras; a target such as
        // MoreInfoWebViewActivity reads the url.
        intent.putExtra("url", link);
        intent.putExtra("post_id", postId);
        intent.putExtra("img_url", imgUrl);
        getContext().startActivity(intent);
    }
}

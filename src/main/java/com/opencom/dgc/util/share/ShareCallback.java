/*
 * Connects the share SDK's listener to the post screen: when a share completes, it asks
 * LbbsPostViewActivity to award the share experience.
 */
package com.opencom.dgc.util.share;

import cn.sharesdk.framework.PlatformActionListener;

import selnotia.lbbs.LbbsPostViewActivity;

/**
 * A completed share of the post earns the sharer its experience.
 */
public class ShareCallback implements PlatformActionListener {
    final LbbsPostViewActivity activity;

    public ShareCallback(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String platform) {
        // The platform name is not used, so a completed share on any platform counts the same.
        activity.sharePostExp();
    }
}

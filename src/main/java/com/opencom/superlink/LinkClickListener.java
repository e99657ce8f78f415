/*
 * Passes a tap on the cover view to SuperLinkRL.openTarget, which opens the target activity for
 * the link.
 */
package com.opencom.superlink;

import android.view.View;

class LinkClickListener implements View.OnClickListener {
    final SuperLinkRL linkLayout;

    LinkClickListener(SuperLinkRL linkLayout) {
        this.linkLayout = linkLayout;
    }

    @Override
    public void onClick(View v) {
        linkLayout.openTarget();
    }
}

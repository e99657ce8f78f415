/*
 * Two callback contracts through which a screen hands over a CsMessage: one for sharing it, one
 * for giving the post's info.
 */
package com.selnotia;

import selnotia.model.CsMessage;

/**
 * What a share of a CsMessage asks of the screen it starts from.
 */
public class CSShareLayout {
    public interface ShareFromCSListener {
        CsMessage getShareMessage();
    }

    public interface PostInfoProvider {
        CsMessage getPostInfo();
    }
}

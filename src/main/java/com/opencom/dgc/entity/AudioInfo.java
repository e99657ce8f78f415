/*
 * Pairs a post id with a user id for a post's audio; Serializable, so it can be passed between
 * screens.
 */
package com.opencom.dgc.entity;

import java.io.Serializable;

/**
 * A post's audio.
 */
public class AudioInfo implements Serializable {
    public String post_id;
    public String uid;

    public String getPost_id() {
        return post_id;
    }

    public String getUid() {
        return uid;
    }
}

/*
 * A minimal post record for lists: post_id, kind_id and bbs_kind as public fields with getters,
 * Serializable for passing between screens.
 */
package com.opencom.dgc.entity.api;

import java.io.Serializable;

/**
 * A post in a list.
 */
public class PostsSimpleInfo implements Serializable {
    public String post_id;
    public String kind_id;
    public String bbs_kind;

    public String getPost_id() {
        return post_id;
    }

    public String getKind_id() {
        return kind_id;
    }

    public String getBbs_kind() {
        return bbs_kind;
    }
}

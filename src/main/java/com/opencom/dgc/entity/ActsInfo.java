/*
 * Holds the ids of a collected post, its kind and its owner, as public fields with matching
 * getters; being Serializable, it can travel in intents or bundles.
 */
package com.opencom.dgc.entity;

import java.io.Serializable;

/**
 * A collected post.
 */
public class ActsInfo implements Serializable {
    public String post_id;
    public String kind_id;
    public String owner_uid;

    public String getPost_id() {
        return post_id;
    }

    public String getKind_id() {
        return kind_id;
    }

    public String getOwner_uid() {
        return owner_uid;
    }
}

/*
 * Carries only the id of the post that an image on the main page belongs to.
 */
package com.opencom.dgc.entity;

import java.io.Serializable;

/**
 * A post's image on the main page.
 */
public class MainImgsInfo implements Serializable {
    public String post_id;

    public String getPost_id() {
        return post_id;
    }
}

// Stand-in for the tools library's image item: an image's id, rotation and path or URL.
package com.waychel.tools.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
    String id;
    int rotationDegree;
    String origin_path;

    public void setId(String id) {
        this.id = id;
    }

    public void setRotationDegree(int rotationDegree) {
        this.rotationDegree = rotationDegree;
    }

    public String getOrigin_path() {
        return origin_path;
    }

    public void setOrigin_path(String origin_path) {
        this.origin_path = origin_path;
    }
}

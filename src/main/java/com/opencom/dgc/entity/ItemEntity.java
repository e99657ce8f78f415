/*
 * A mutable pair of a display name and a drawable resource id, which PopupMenuAdapter reads to
 * build a menu row; drawableId stays 0 until it is set.
 */
package com.opencom.dgc.entity;

/**
 * A menu item: name and icon.
 */
public class ItemEntity {
    String itemName;
    int drawableId;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}

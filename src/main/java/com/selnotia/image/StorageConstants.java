/*
 * Holds the file suffix used for stored images.
 */
package com.selnotia.image;

public class StorageConstants {
    public static final String IMAGE_SUFFIX = ".jpg";
}

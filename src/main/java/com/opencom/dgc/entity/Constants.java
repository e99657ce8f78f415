/*
 * A single mutable static string naming the build's inner version.
 */
package com.opencom.dgc.entity;

public class Constants {
    /**
     * The build's inner version; builds whose version holds "qin" show levels and recommend items.
     */
    public static String XQ_INNER_VER = "dgc";
}

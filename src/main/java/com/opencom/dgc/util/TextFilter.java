/*
 * Trims text for display or sending, treating null as empty.
 */
package com.opencom.dgc.util;

public class TextFilter {
    /**
     * The text without surrounding white space; "" for null.
     */
    public static String filter(String text) {
        return text == null ? "" : text.trim();
    }
}

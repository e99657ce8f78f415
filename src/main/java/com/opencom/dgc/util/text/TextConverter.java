/*
 * An identity conversion: every input, null included, is returned unchanged.
 */
package com.opencom.dgc.util.text;

/**
 * Converts text into the app's script; this app has only simplified Chinese text, which stays.
 */
public class TextConverter {
    public static String convert(String text) {
        return text;
    }
}

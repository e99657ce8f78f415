/*
 * Digit checks and byte-size formatting for display.
 */
package selnotia.util;

import java.util.Locale;

public class NumberUtils {
    /**
     * True for a non-empty run of decimal digits.
     */
    public static boolean isNumeric(String text) {
        // matches needs the whole string to be digits, so "12a" and "" are false, and a sign or
        // decimal point fails too.
        return text != null && text.matches("[0-9]+");
    }

    /**
     * 512 gives "512B", 2048 gives "2.00KB", 3145728 gives "3.00MB".
     */
    public static String formatSize(int bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // Locale.US keeps the decimal separator a dot in any device locale.
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
    }
}

/*
 * Builds HTML from flag bits.
 */
package selnotia.util;

/**
 * Coloured tags put before a subject, one per set flag bit: 1 digest, 2 better, 4 hot.
 */
public class FlagHtml {
    static final int[] FLAGS = { 1, 2, 4 };
    static final String[] TAGS = { "精", "优", "热" };
    static final String[] COLORS = { "#E53935", "#8E24AA", "#FB8C00" };

    public static String getFlagHtml(int flag) {
        String html = "";
        for (int i = 0; i < FLAGS.length; i++) {
            // Each set bit adds its tag in table order, so flag 5 gives the digest tag, then the
            // hot tag, and 0 gives an empty string.
            if ((flag & FLAGS[i]) != 0) {
                html += "<font color='" + COLORS[i] + "'>[" + TAGS[i] + "]</font>";
            }
        }
        return html;
    }
}

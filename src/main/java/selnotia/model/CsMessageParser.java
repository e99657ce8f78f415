/*
 * Parses cs link text back into the fields of a CsMessage.
 */
package selnotia.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CsMessageParser {
    static final Pattern CS_LINK = Pattern.compile("cs://([^\\[:#!'\\s\"?\\.]{1,20}(?:\\.[0-9]{1,20})*)/(.+?)(?:\\|(.*))?//", Pattern.DOTALL);

    /**
     * True when the whole text is a cs link; the message then holds its kind, url and content.
     */
    public static boolean parse(String text, CsMessage message) {
        Matcher matcher = CS_LINK.matcher(text == null ? "" : text.trim());
        if (!matcher.matches()) {
            // On no match the message is left untouched.
            return false;
        }
        message.kind = matcher.group(1);
        message.url = matcher.group(2);
        message.content = matcher.group(3) == null ? "" : matcher.group(3);
        return true;
    }
}

/*
 * Static blank check for reply text.
 */
package selnotia.lbbs;

public class ReplyTextChecker {
	/**
	 * True when the text holds more than white space.
	 */
	public static boolean hasText(String text) {
		// Null and "   " both give false.
		return text != null && text.trim().length() > 0;
	}
}

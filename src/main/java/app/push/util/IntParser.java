package app.push.util;

/**
 * Parses numbers that come as text from messages.
 */
public class IntParser {
    /** The number, or def when the text is not one. */
    public static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

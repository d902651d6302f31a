/*
 * Each builder factory returns a new StringBuilder seeded with its argument. Each string helper
 * appends to a builder the caller passes in and returns its whole text. Because the helpers append
 * to that builder, it keeps growing, so reusing one builder across calls repeats the earlier text.
 */
package util.log.text.core;

/**
 * Log text helpers. The tags and texts they take stay as the code hides them: nothing is decoded,
 * the builders start from their argument unchanged.
 */
public class AppLogger {

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder begin(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder logBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderFrom(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder plainBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String join(String text, StringBuilder sb, Object value) {
        // Appends text, then value: with a builder holding "a=", join("b", sb, 5) returns "a=b5",
        // and a null value appends "null".
        return sb.append(text).append(value).toString();
    }

    public static String logValue(String text, StringBuilder sb, String value) {
        return join(text, sb, value);
    }

    public static String appendTextThenText(String text, StringBuilder sb, String value) {
        return join(text, sb, value);
    }

    public static String appendTextNumberText(String text, StringBuilder sb, int value, String suffix) {
        // Appends in the order text, number, suffix: a builder holding "x" called with ("y", 3,
        // "z") returns "xy3z".
        return sb.append(text).append(value).append(suffix).toString();
    }

    public static String appendValue(String text, StringBuilder sb, int value, String suffix) {
        return appendTextNumberText(text, sb, value, suffix);
    }

    public static String append(StringBuilder sb, int value, String suffix) {
        // There is no leading text here, so the number goes straight after what the builder
        // already holds.
        return sb.append(value).append(suffix).toString();
    }

    public static String appendNumberThenText(StringBuilder sb, int value, String suffix) {
        return append(sb, value, suffix);
    }

    public static String appendLogValue(StringBuilder sb, String value, String suffix) {
        // Same order as append, but the value is a string.
        return sb.append(value).append(suffix).toString();
    }
}

/*
 * Builds strings: builderOf starts a builder from a text, and concat appends an optional first
 * part and then the second before returning the whole builder's text.
 */
package app.base.util;

/**
 * String building helpers.
 */
public class PreferenceReader {
    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends first (nothing when null) and then second to builder, and returns the text.
     */
    public static String concat(StringBuilder builder, String first, String second) {
        if (first != null) {
            builder.append(first);
        }
        return builder.append(second).toString();
    }
}

/*
 * Appends a number and then a text to the builder's content and returns the whole, e.g. an empty
 * builder, 3 and "x" give "3x".
 */
package app.common.lang.text;

/** Joins a number and a text. */
public class StringConcat {
    public static String concat(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }
}

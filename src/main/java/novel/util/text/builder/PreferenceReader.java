/*
 * Stateless string helpers. They build store keys from a book id and a suffix, make builders and
 * concatenations for log text, and look up a list item counted from the end without throwing.
 */
package novel.util.text.builder;

/**
 * Keys of per-book entries in the novel's stores, and the builders of the reader's log lines.
 */
public class PreferenceReader {
    /**
     * The book id followed by suffix: 42 and "" give "42".
     */
    public static String keyOf(long gid, String suffix) {
        return gid + suffix;
    }

    /** A builder that starts with the text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** A builder that starts with the label, the value and the separator: "a", 3, "-" give "a3-". */
    public static StringBuilder builder(String label, int value, String separator) {
        return new StringBuilder(label).append(value).append(separator);
    }

    public static void logWithValue(String label, int value, String tag) {
        // Logs label and value joined with no separator under tag: "page" and 5 give "page5".
        app.novel.sdk.reader.view.NovelLog.log(tag, label + value);
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    /** The item n places from the list's end (1 the last); null when there is none. */
    public static <T> T getFromEnd(java.util.List<T> list, int n) {
        // An n of 1 maps to index size-1. For a list of 3, n=3 gives index 0, while n=0 or n=4
        // gives null without throwing.
        return list == null || n < 1 || n > list.size() ? null : list.get(list.size() - n);
    }
}

package novel.util.text.builder;

/**
 * Keys of per-book entries in the novel's stores.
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
}

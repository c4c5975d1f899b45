/*
 * Gives downloads a book type code and normalizes titles; only plain text downloads get a nonzero
 * code.
 */
package app.download.provider;

import java.util.Locale;

/**
 * Tells a download's kind from its title and mime type.
 */
public class BookTypes {
    /** A downloaded book: a plain text file. */
    public static final int TYPE_BOOK = 6;

    public static String normalizeTitle(String title) {
        return title == null ? "" : title.trim().toLowerCase(Locale.ROOT);
    }

    public static int getTypeCode(String name, String mimeType) {
        // The suffix test is case-sensitive and name must not be null: "a.TXT" gives 6 only when
        // the mime type is text/plain, and 0 otherwise.
        return name.endsWith(".txt") || "text/plain".equals(mimeType) ? TYPE_BOOK : 0;
    }

    /**
     * A book type code as the text the reader takes.
     */
    public static String toTypeString(int type) {
        return String.valueOf(type);
    }
}

/*
 * The gid is turned into its decimal text as the lookup key, for example 123 becomes "123". A null
 * or empty result falls back to defaultValue.
 */
package novel.ext.json.util;

import android.text.TextUtils;

import app.novel.reader.common.AdStatHelper;

/**
 * Extra field of a book's statistics: the book's stored type (as read by gid from
 * "novel_book_type_map").
 */
public class PreferenceReader {
    /**
     * Returns defaultValue when nothing is stored for the gid.
     */
    public static String buildExtra(long gid, String defaultValue) {
        String type = AdStatHelper.readValue(String.valueOf(gid));
        return TextUtils.isEmpty(type) ? defaultValue : type;
    }
}

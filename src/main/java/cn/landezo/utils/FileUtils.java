/*
 * Reads file names out of Content-Disposition headers and formats byte counts for display.
 */
package cn.landezo.utils;

import java.util.Locale;
import java.util.regex.Pattern;

public class FileUtils {
    /** Group 2 is the file name of a Content-Disposition header. */
    public static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("filename\\s*=\\s*(\"?)([^\";]*)\\1", Pattern.CASE_INSENSITIVE);

    /** For example 0 gives "0B", 1536 "1.50KB", 3145728 "3.00MB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}

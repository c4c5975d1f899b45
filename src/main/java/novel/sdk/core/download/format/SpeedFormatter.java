/*
 * Divides by 1024 until the value drops below 1024 or the unit reaches GB, then formats the
 * result.
 */
package novel.sdk.core.download.format;

import java.util.Locale;

/**
 * A byte count as text with two decimals and the largest fitting unit: 204800 gives "200.00KB".
 */
public class SpeedFormatter {
    public static final String[] UNITS = {"B", "KB", "MB", "GB"};
    public final String text;

    public SpeedFormatter(long bytes) {
        double value = bytes;
        int unit = 0;
        // The unit cap keeps the index in range. 2^40 bytes stops at unit 3 and gives "1024.00GB",
        // not a fifth unit.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device locale is.
        text = String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}

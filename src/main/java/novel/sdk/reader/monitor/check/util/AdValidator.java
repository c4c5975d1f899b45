/*
 * Checks the package name a reward ad would open against a dotted, Java-style pattern. It also
 * logs an error event for ads that are dropped over that name.
 */
package novel.sdk.reader.monitor.check.util;

import java.util.regex.Pattern;

import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.reader.ad.core.data.NoAdDataInfo;

/**
 * Checks the app a reward ad would open.
 */
public class AdValidator {
    /**
     * Needs at least two dot-separated segments, each a letter followed by letters, digits or
     * underscores; "com.x" matches, while "app" and "1a.b" do not.
     */
    private static final Pattern PACKAGE = Pattern.compile("[a-zA-Z][\\w]*(\\.[a-zA-Z][\\w]*)+");

    /** An ad that opens no app passes; otherwise its package name must be well formed. */
    public static boolean isValid(String packageName) {
        // matches() requires the whole string to fit the pattern, so "com.x " with a trailing
        // space fails.
        return packageName == null || packageName.isEmpty() || PACKAGE.matcher(packageName).matches();
    }

    /** Reports an ad dropped for its package name. */
    public static void report(NoAdDataInfo info) {
        // Sends the package name and ad id as event values; info must not be null.
        ActivityHolder.onEvent("novel", "error", "rewardad", "bad_package", info.packageName, info.adId, null);
    }
}

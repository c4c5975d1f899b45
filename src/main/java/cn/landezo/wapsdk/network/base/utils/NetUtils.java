/*
 * Builds every server URL by putting the host first, read on each call so a changed property
 * applies at once; when it is unset, the URLs are bare paths such as "wapsdk/init".
 */
package cn.landezo.wapsdk.network.base.utils;

/**
 * URLs of the task server. Its host is a setting: the system property "wapsdk.server", the base
 * URL ending in "/" (the README names the stand-in that answers there).
 */
public class NetUtils {
    /** Paths by type: 1 init, 2 task completion, 3 report, 4 plan. */
    private static final String[] PATHS = {"", "init", "finish", "tipoff", "plan"};

    public static String getHost() {
        return System.getProperty("wapsdk.server", "");
    }

    public static String getUrl(int type) {
        // type indexes PATHS directly: 2 gives host plus "wapsdk/finish", 0 a path ending in "/".
        return getHost() + "wapsdk/" + PATHS[type];
    }

    /** The error message is appended to this URL. */
    public static String getErrorReportUrl() {
        return getHost() + "wapsdk/error?msg=";
    }

    /** The page shown after repeated failures. */
    public static String getWebUrl() {
        return getHost() + "wapsdk/page/default";
    }
}

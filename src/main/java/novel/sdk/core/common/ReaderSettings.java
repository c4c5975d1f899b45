/*
 * Two static, non-volatile strings, both null until set.
 */
package novel.sdk.core.common;

/**
 * Address of the novel server the requests go to, set by BookShelfManager.setServerConfig.
 */
public class ReaderSettings {
    public static String serverHost;
    public static String serverPath;
}

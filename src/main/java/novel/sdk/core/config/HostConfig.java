/*
 * Plain static fields with no logic; any code may read or overwrite them.
 */
package novel.sdk.core.config;

/**
 * The host's app key and debug switch, as the SDK's start found them.
 */
public class HostConfig {
    public static String appKey;
    public static boolean debug;
}

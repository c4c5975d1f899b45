/*
 * One mutable flag, false until some code sets it.
 */
package novel.sdk.core.env;

/** How the host runs the novel SDK: launchSearchbox, inside the host's own search app. */
public class SdkConfig {
    public boolean launchSearchbox;
}

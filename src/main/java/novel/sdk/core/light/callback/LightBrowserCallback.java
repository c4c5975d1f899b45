package novel.sdk.core.light.callback;

/** A light-browser page of the SDK: its name in the statistics. */
public interface LightBrowserCallback {
    String getPageName();
}

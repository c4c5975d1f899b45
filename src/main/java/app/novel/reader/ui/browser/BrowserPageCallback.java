/*
 * Implemented by the page's owner to supply the title and url, turn features on or off, and hear
 * errors.
 */
package app.novel.reader.ui.browser;

/** The page the light browser shows: its title and url, and what the page may do. */
public interface BrowserPageCallback {
    String getPageTitle();

    String getPageUrl();

    boolean isShareEnabled();

    boolean isRefreshEnabled();

    boolean isNativeMode();

    void onError(String errorCode);
}

package novel.core.app.browser.client;

/**
 * Hears a page's own navigation: told each time the shown url changes.
 */
public class WebClient {
    /**
     * Does nothing by default; a subclass overrides it to react.
     */
    public void onUrlChanged(String url) {
    }
}

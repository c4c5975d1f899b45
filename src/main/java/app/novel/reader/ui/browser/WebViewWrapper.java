/*
 * Holds one LightBrowserView, fixed at construction, for the hosting screen to reach.
 */
package app.novel.reader.ui.browser;

import com.baidu.searchbox.lightbrowser.view.LightBrowserView;

/** The light browser's view, as handed out to the hosting screen. */
public class WebViewWrapper {
    public final LightBrowserView view;

    public WebViewWrapper(LightBrowserView view) {
        this.view = view;
    }
}

// Stand-in for the host's web view (host browser kernel, not served): the system WebView, with the
// url it shows readable from any thread and whether it was destroyed.
package com.baidu.searchbox.ng.browser;

import android.content.Context;
import android.webkit.WebView;

public class NgWebView extends WebView {
    private volatile String url;
    private volatile boolean destroyed;

    public NgWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
        super.loadUrl(url);
    }

    public String getAnyThreadUrl() {
        return url;
    }

    /** True once destroyed. */
    public boolean a() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}

// Stand-in for the Baidu "Sailor" browser kernel's web view (outside code, not served): the
// system WebView.
package com.baidu.browser.sailor;

import android.content.Context;
import android.webkit.WebView;

public class BdSailorWebView extends WebView {
    public BdSailorWebView(Context context) {
        super(context);
    }
}

// Stand-in for the host's light-browser view (host web view container, not served): the novel
// SDK's browser view (NovelLightBrowserView), whose web view wrapper getLightBrowserWebView gives.
package com.baidu.searchbox.lightbrowser.view;

import android.content.Context;

import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserView;
import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserWebViewWarpper;

public class LightBrowserView extends NovelLightBrowserView {
    public LightBrowserView(Context context) {
        super(context, 0);
    }

    public NovelLightBrowserWebViewWarpper getLightBrowserWebView() {
        return getLightBrowserWebViewWarpper();
    }
}

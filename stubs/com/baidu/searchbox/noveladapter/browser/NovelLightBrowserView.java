// Stand-in for the host's light-browser view (host web view container, not served): the web view
// of a NovelLightBrowserWebViewWarpper with a state layer over it that shows the loading or the
// network-error view.
package com.baidu.searchbox.noveladapter.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import novel.core.app.browser.light.web.WebViewClientBase;

public class NovelLightBrowserView extends FrameLayout {
    /** States of showState: the page is loading, or the network failed. */
    public static final int STATE_LOADING = 1;
    public static final int STATE_NET_ERROR = 3;

    public final NovelLightBrowserWebViewWarpper webViewWarpper;
    public final FrameLayout stateViewContainer;
    public View errorView;
    public View loadingView;

    public NovelLightBrowserView(Context context, int mode) {
        super(context);
        webViewWarpper = new NovelLightBrowserWebViewWarpper(context);
        addView(webViewWarpper.getBrowserCore().webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateViewContainer = new FrameLayout(context);
        stateViewContainer.setVisibility(GONE);
        addView(stateViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public NovelLightBrowserWebViewWarpper getLightBrowserWebViewWarpper() {
        return webViewWarpper;
    }

    public View getStateViewContainer() {
        return stateViewContainer;
    }

    public void setErrorView(View view) {
        errorView = view;
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public void setExternalWebViewClient(WebViewClientBase client) {
        webViewWarpper.getBrowserCore().externalClient = client;
    }

    /** Covers the page with the error view (STATE_NET_ERROR) or the loading view. */
    public void showState(int state) {
        View view = state == STATE_NET_ERROR ? errorView : loadingView;
        stateViewContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            stateViewContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        stateViewContainer.setVisibility(VISIBLE);
    }

    public void showContent() {
        stateViewContainer.setVisibility(GONE);
    }

    public void loadUrl(String url) {
        webViewWarpper.loadUrl(url);
    }

    public void destroy() {
        removeAllViews();
        webViewWarpper.release();
    }
}

package com.baidu.searchbox.novel.view.activity;

import com.baidu.searchbox.lightbrowser.view.LightBrowserView;

import app.novel.reader.sdk.session.state.SdkSession;
import app.reader.container.ReaderContainerActivity;
import novel.sdk.core.light.callback.LightBrowserCallback;

/**
 * The SDK's light browser: ReaderContainerActivity, typed as LightBrowserCallback, with its page's
 * name, its browser view, and whether the SDK is ready.
 */
public class NovelLightBrowserActivity extends ReaderContainerActivity implements LightBrowserCallback {
    @Override
    public String getPageName() {
        return "NovelLightBrowserActivity";
    }

    public boolean isSdkReady() {
        return SdkSession.getInstance().isReady();
    }

    /** Null until the page's container holds its browser. */
    public LightBrowserView getBrowserView() {
        return presenter.container == null ? null : presenter.container.browserView;
    }
}

package com.baidu.searchbox.novel.view.activity;

import app.reader.container.ReaderContainerActivity;
import novel.sdk.core.light.callback.LightBrowserCallback;

/**
 * Adds no code; behavior comes from ReaderContainerActivity, typed as LightBrowserCallback.
 */
public class NovelLightBrowserActivity extends ReaderContainerActivity implements LightBrowserCallback {

}

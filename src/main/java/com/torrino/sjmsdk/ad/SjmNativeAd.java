/*
 * Subclasses supply one ad's rendering and the View to place in the app's layout.
 */
package com.torrino.sjmsdk.ad;

import android.view.View;

/** One ad of a native express list: rendered, it gives its view. */
public abstract class SjmNativeAd {
    public abstract void render();

    public abstract View getExpressAdView();
}

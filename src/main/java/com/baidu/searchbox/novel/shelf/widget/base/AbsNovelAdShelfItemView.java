/*
 * Subclasses build the ad's views, and onAdClick receives the AdShelfItemType of the part that was
 * tapped.
 */
package com.baidu.searchbox.novel.shelf.widget.base;

import android.content.Context;
import android.widget.FrameLayout;

import novel.sdk.app.business.ad.type.AdShelfItemType;

/**
 * One ad inside the shelf's ad row; it handles a tap on its part of the ad.
 */
public abstract class AbsNovelAdShelfItemView extends FrameLayout {
    public AbsNovelAdShelfItemView(Context context) {
        super(context);
    }

    public abstract void onAdClick(AdShelfItemType type);
}

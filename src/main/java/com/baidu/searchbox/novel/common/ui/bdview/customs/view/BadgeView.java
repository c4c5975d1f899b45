/*
 * A badge text view whose background and text colours follow the day or night mode.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.view;

import android.content.Context;
import android.widget.TextView;

import novel.sdk.core.theme.night.NightModeUtils;

/** A small count or dot over a tab or icon, in the colours of the current mode. */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        super(context);
        refreshNightMode();
    }

    /**
     * The mode is read only here, so a mode switch needs this called again; the constructor calls
     * it once.
     */
    public void refreshNightMode() {
        setBackgroundColor(NightModeUtils.isNightMode() ? 0xFF7A2020 : 0xFFF43531);
        setTextColor(NightModeUtils.isNightMode() ? 0xFF999999 : 0xFFFFFFFF);
    }
}

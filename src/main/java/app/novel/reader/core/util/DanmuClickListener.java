/*
 * Flips one stored switch and redraws the menu item.
 */
package app.novel.reader.core.util;

import android.view.View;

import com.baidu.searchbox.reader.view.ReaderMarkMoreView;

import app.common.util.ReaderUtility;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;

/** The more menu's danmu item: turns the danmu on or off. */
public class DanmuClickListener implements View.OnClickListener {
    public final ReaderMarkMoreView menu;

    public DanmuClickListener(ReaderMarkMoreView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Writes the inverse of ReaderUtility.isDanmuUserOpen() under KEY_DANMU_IS_USER_OPEN; the
        // item is updated only after the write so it can show the new value.
        PreferenceStore.get("NOVEL_SP_HUDONG").putBoolean("KEY_DANMU_IS_USER_OPEN", !ReaderUtility.isDanmuUserOpen());
        menu.updateDanmuItem();
    }
}

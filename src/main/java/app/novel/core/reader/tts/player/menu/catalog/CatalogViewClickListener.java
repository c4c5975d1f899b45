/*
 * Closes the whole catalogue menu view on any click; the view passed in is ignored, so any caller
 * that forwards a click closes the menu.
 */
package app.novel.core.reader.tts.player.menu.catalog;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogMenuView;

/** The catalogue is done with (a chapter was picked): its menu closes. */
public class CatalogViewClickListener implements View.OnClickListener {
    public final CatalogMenuView menuView;

    public CatalogViewClickListener(CatalogMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.dismiss();
    }
}

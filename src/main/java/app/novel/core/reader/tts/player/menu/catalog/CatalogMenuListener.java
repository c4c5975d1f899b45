/*
 * Closes the catalogue menu dialog when the close row is tapped; the clicked view is not looked
 * at, and dismiss is called with true.
 */
package app.novel.core.reader.tts.player.menu.catalog;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogMenuView;

/** The catalogue menu's close row. */
public class CatalogMenuListener implements View.OnClickListener {
    public final CatalogMenuView.CatalogMenuDialog dialog;

    public CatalogMenuListener(CatalogMenuView.CatalogMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss(true);
    }
}

/*
 * Flips the chapter order on a tap and updates the list, the button text and the position to
 * match.
 */
package app.novel.core.reader.tts.player.menu.catalog;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogView;

/** The catalogue's order button: the chapters are listed the other way round. */
public class OrderClickListener implements View.OnClickListener {
    public final CatalogView view;

    public OrderClickListener(CatalogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // setAscending returns the stored value, and that value, not a fresh read, drives the
        // adapter and text below.
        boolean ascending = CatalogView.setAscending(view, !CatalogView.isAscending(view));
        CatalogView.getAdapter(view).setAscending(ascending);
        CatalogView.getOrderText(view).setText(ascending ? CatalogView.getOrderTip(view) : CatalogView.getOrderLabel(view));
        // This runs after the adapter has the new order, so the position is found in the reversed
        // list.
        CatalogView.updateChapterIndex(view, true);
    }
}

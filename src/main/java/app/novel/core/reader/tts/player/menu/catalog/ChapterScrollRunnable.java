/*
 * Moves the catalogue's chapter list so the given row is selected; as a Runnable, it can be posted
 * to run later, for example after the list is filled.
 */
package app.novel.core.reader.tts.player.menu.catalog;

import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogView;

/** Scrolls the catalogue's list to the row. */
public class ChapterScrollRunnable implements Runnable {
    public final CatalogView view;
    public final int row;

    public ChapterScrollRunnable(CatalogView view, int row) {
        this.view = view;
        this.row = row;
    }

    @Override
    public void run() {
        CatalogView.getChapterList(view).setSelection(row);
    }
}

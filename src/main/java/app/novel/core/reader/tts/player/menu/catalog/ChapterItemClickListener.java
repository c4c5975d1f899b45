/*
 * Passes a row's chapter index to the adapter's chapter listener when the row is tapped.
 */
package app.novel.core.reader.tts.player.menu.catalog;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogChapterAdapter;

/** A tap on a chapter's row of the catalogue. */
public class ChapterItemClickListener implements View.OnClickListener {
    public final CatalogChapterAdapter adapter;
    public final int chapterIndex;

    public ChapterItemClickListener(CatalogChapterAdapter adapter, int chapterIndex) {
        this.adapter = adapter;
        // The index is fixed at construction, so a row reused for another chapter needs a new
        // listener.
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at tap time, so one set on the adapter later is still reached;
        // with none, the tap does nothing.
        OnChapterSelectListener listener = CatalogChapterAdapter.getListener(adapter);
        if (listener != null) {
            listener.onChapterSelect(chapterIndex);
        }
    }
}

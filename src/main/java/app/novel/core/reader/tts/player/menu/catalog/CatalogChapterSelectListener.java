/*
 * Starts reading the chosen chapter, then closes the catalogue through the view's own click
 * listener.
 */
package app.novel.core.reader.tts.player.menu.catalog;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogView;

import app.novel.sdk.reader.tts.player.PlayState;
import app.novel.sdk.reader.tts.player.PlayerController;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;

/** A chapter picked in the catalogue is read from its start, and the catalogue closes. */
public class CatalogChapterSelectListener implements OnChapterSelectListener {
    public final CatalogView view;

    public CatalogChapterSelectListener(CatalogView view) {
        this.view = view;
    }

    @Override
    public void onChapterSelect(int chapterIndex) {
        // The state is set before the event goes out, so a handler of the event already finds
        // REFRESHING; the index travels as text, so 3 becomes "3".
        PlayerController.getInstance().setState(PlayState.REFRESHING);
        ReaderEventBus.getInstance().post("READER_MSG_START_CHAPTER_INDEX", String.valueOf(chapterIndex));
        // The listener is called as if the view were tapped; with none set, the chapter still
        // starts but nothing closes.
        View.OnClickListener listener = CatalogView.getClickListener(view);
        if (listener != null) {
            listener.onClick(view);
        }
    }
}

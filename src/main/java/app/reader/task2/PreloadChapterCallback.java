/*
 * Handles the outcome of a backward chapter load started by loadUp for the chapter index it was
 * built with. Both outcomes first clear the loading-up flag. A failure reports that index to the
 * view and refreshes its top loading item. Success with pages hands them to loadPagesWithCallback
 * with a ChapterLoadResult, then removes the top loading item.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import java.util.List;

import novel.util.text.builder.PreferenceReader;
import app.reader.lite.view.ChapterLoadListener;
import app.reader.page.model.ItemData;

public class PreloadChapterCallback implements ChapterLoadListener {
    public final int chapterIndex;
    public final ReaderEndlessScrollListener owner;

    public PreloadChapterCallback(ReaderEndlessScrollListener listener, int index) {
        this.owner = listener;
        this.chapterIndex = index;
    }

    @Override
    public void onFailure(String error) {
        // The flag is cleared before the adapter check, so it is reset even when the adapter is
        // gone.
        LiteReaderView.setLoadingUp(owner.readerView, false);
        if (LiteReaderView.getReaderAdapter(owner.readerView) == null) {
            return;
        }
        LiteReaderView.onLoadUpFailed(owner.readerView, chapterIndex);
        owner.readerView.refreshTopLoading();
    }

    @Override
    public void onSuccess(List<ItemData> chapters) {
        LiteReaderView.setLoadingUp(owner.readerView, false);
        if (LiteReaderView.getReaderAdapter(owner.readerView) == null) {
            return;
        }
        // A null or empty result leaves the top loading item in place.
        if (chapters == null || chapters.size() == 0) {
            return;
        }
        // The result carries this callback and the item that PreferenceReader.getFromEnd takes
        // from the list with offset 1.
        ChapterLoadResult result = new ChapterLoadResult(this, PreferenceReader.getFromEnd(chapters, 1));
        LiteReaderView.getReaderAdapter(owner.readerView).loadPagesWithCallback(chapters, result);
        LiteReaderView.getReaderAdapter(owner.readerView).updateTopLoading(LoadingAction.remove);
    }
}

/*
 * Scrolls the reader view to a stored position when run. It reaches the view through the owner
 * chain ChapterLoadResult, PreloadChapterCallback, ReaderEndlessScrollListener.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

public class ChapterPageShowTask implements Runnable {
    public final ChapterLoadResult owner;
    public final int pageIndex;

    public ChapterPageShowTask(ChapterLoadResult result, int index) {
        this.owner = result;
        this.pageIndex = index;
    }

    @Override
    public void run() {
        LiteReaderView.scrollToPosition(owner.owner.owner.readerView, pageIndex);
    }
}

/*
 * Thin bridge from an error page to the lite reader view: retry passes the page item and its list
 * position straight to retryChapter.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import app.reader.page.model.ItemData;

/** The error pages' host: a retry loads the page's chapter again. */
public class ChapterViewCallback {
    public final LiteReaderView readerView;

    public ChapterViewCallback(LiteReaderView readerView) {
        this.readerView = readerView;
    }

    public void retry(ItemData item, int position) {
        readerView.retryChapter(item, position);
    }
}

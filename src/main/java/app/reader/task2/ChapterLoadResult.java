/*
 * Pairs a PreloadChapterCallback with one page item so the adapter's loadPagesWithCallback can
 * reach both after a backward load.
 */
package app.reader.task2;

import app.reader.page.model.ItemData;

public class ChapterLoadResult {
    public final ItemData chapter;
    public final PreloadChapterCallback owner;

    public ChapterLoadResult(PreloadChapterCallback preloadChapterCallback, ItemData chapterInfo) {
        this.owner = preloadChapterCallback;
        this.chapter = chapterInfo;
    }
}

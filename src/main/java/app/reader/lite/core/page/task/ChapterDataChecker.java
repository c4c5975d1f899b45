/*
 * Both checks read OperateManager's chapterState afresh and give false when it, its catalog or the
 * chapter is missing. isChapterValid asks the catalog for the index. isEndChapter compares the
 * chapter's index with the catalog size minus one, so with 12 chapters only index 11 counts.
 */
package app.reader.lite.core.page.task;

import app.reader.chapter.ChapterData;
import app.reader.chapter.ChapterItem;
import app.reader.lite.core.page.operate.OperateManager;

/** Checks on the lite reader's chapters: whether an index is one of the book's, and the book's last one. */
public class ChapterDataChecker {
    public static boolean isChapterValid(int index) {
        ChapterData chapters = OperateManager.getInstance().chapterState;
        return chapters != null && chapters.catalog != null && chapters.catalog.getChapter(index) != null;
    }

    public static boolean isEndChapter(ChapterItem chapter) {
        ChapterData chapters = OperateManager.getInstance().chapterState;
        return chapter != null && chapters != null && chapters.catalog != null
                && chapter.index == chapters.catalog.chapters.size() - 1;
    }
}

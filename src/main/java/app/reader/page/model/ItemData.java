/*
 * Plain holder for one page, filled in by BookPages. Laid-out pages get their chapter, indices,
 * text and measured heights. Placeholders keep most defaults, such as state Preparing and
 * pageCount 0.
 */
package app.reader.page.model;

import app.reader.chapter.ChapterItem;

/**
 * One page of the reader: its chapter, its place in the book and in the chapter, its load state
 * and the room its text leaves for a chapter-tail ad. A text page holds its lines' text, from
 * offset text of its chapter's length characters.
 */
public class ItemData {
    public String bookId;
    public int chapterIndex;
    /** The chapter's id; "" for a row of no chapter (a banner, a loading row). */
    public String chapterId = "";
    public ChapterItem chapter;
    /** Index of the page in the book, and in its chapter. */
    public int index;
    public int pageIndex;
    /** Pages of this page's chapter. */
    public int pageCount;
    public PageInfo pageInfo;
    public ItemState state = ItemState.Preparing;
    public boolean loaded;
    public boolean locked;
    public boolean adExcluded;
    public boolean forceTail;
    /** Height of the page content, and where its text ends. */
    public int contentHeight;
    public int tailOffset;
    public CharSequence content = "";
    public int text;
    public int length;
    public String recommendKey;
    public final Attributes attributes = new Attributes();

    /** Flags of a page that its ad page copies. */
    public static class Attributes {
        public int value;

        public void set(int value) {
            this.value = value;
        }
    }

    public boolean isChapterEnd() {
        // Reads the number from pageInfo, so a page without one is never a chapter end; a
        // placeholder with pageCount 0 compares against -1 and is never one either.
        return pageInfo != null && pageInfo.getPageNumber() == pageCount - 1;
    }

    public boolean isEndPageInChapter() {
        return pageIndex == pageCount - 1;
    }

    /** True when this page comes before that one in the book. */
    public boolean isBefore(ItemData other) {
        // Compares chapter first, then page: chapter 2 page 5 is before chapter 3 page 0, and a
        // page is never before itself.
        return chapterIndex < other.chapterIndex || chapterIndex == other.chapterIndex && pageIndex < other.pageIndex;
    }
}

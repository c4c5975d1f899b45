package app.reader.page.model;

/**
 * One page of the reader: its chapter, its place in the book and in the chapter, its load state
 * and the room its text leaves for a chapter-tail ad.
 */
public class ItemData {
    public String bookId;
    public int chapterIndex;
    /** Index of the page in the book. */
    public int index;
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

    public boolean isChapterEnd() {
        return pageInfo != null && pageInfo.getPageNumber() == pageCount - 1;
    }
}

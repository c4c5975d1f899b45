/*
 * Keeps the previous, current and next page around a reading position, which is given as
 * chapterIndex and pageIndex. Laid-out chapters are cached by chapter index as lists of Ready
 * pages; any other chapter is shown by a placeholder page whose state tells why. refresh is the
 * hub: every move, relayout and finished load calls it to rebuild the three pages, start loads for
 * Preparing ones and run the listener. A finished load lays its chapter out when usable text
 * arrives and marks the chapter failed when none does. Each chapter has at most one load in
 * flight.
 */
package app.reader.page.model;

import android.graphics.Canvas;

import org.geometerplus.zlibrary.text.view.ZLTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.reader.chapter.ChapterData;
import app.reader.chapter.ChapterItem;
import app.reader.view.page.PageDirection;
import engine.lib.view.model.page.ProgressTracker;
import lib.reader.core.text.style.font.FontSizeManager;

/**
 * The reader's book controller: the previous, current and next page items around the reading
 * position, and the top offset of the page content. The chapters' texts (from chapterData) are
 * laid out into pages of the page size at the text size set; a chapter not loaded yet stands as
 * one page being prepared, or failed when its load failed, and is loaded as it comes next to
 * the reading position. The listener hears each change of the pages.
 */
public class BookPages implements ProgressTracker {
    /**
     * One slot per PageDirection value, indexed by ordinal; refresh fills the previous, current
     * and next slots, and previous or next can be null.
     */
    public final ItemData[] pages = new ItemData[PageDirection.values().length];
    public int topOffset;
    /** When the reading of the current stretch started and ended. */
    public static long readStartMillis;
    public static long readEndMillis;
    public ChapterData chapterData;
    public int pageWidth;
    public int pageHeight;
    public int textColor;
    public int backgroundColor;
    public int retryTextColor;
    public int retryBackgroundColor;
    public int titleColor;
    public int messageColor;
    /** The chapter a purchase is prepared for. */
    public String purchaseTag;
    public boolean purchaseError;
    /** The way the last turn went. */
    public PageDirection direction = PageDirection.next;
    public Runnable listener;
    /** True while the listener hears a turn: the page images moved with it and stay. */
    public boolean turning;
    public int chapterIndex;
    public int pageIndex;
    /**
     * Maps a chapter index to its pages; requested holds chapters with a load in flight, and
     * failed holds those whose last load returned no chapter.
     */
    final Map<Integer, List<ItemData>> laidOut = new HashMap<>();
    final Set<Integer> requested = new HashSet<>();
    final Set<Integer> failed = new HashSet<>();

    public ItemData getPage(PageDirection direction) {
        return pages[direction.ordinal()];
    }

    public ItemData getCurrentPage() {
        return getPage(PageDirection.current);
    }

    public ItemData getPreviousPage() {
        return getPage(PageDirection.previous);
    }

    /** Moves the reading position one page that way; nothing when there is no page there. */
    public void turnPage(PageDirection direction) {
        ItemData target = getPage(direction);
        if (direction == PageDirection.current || target == null) {
            return;
        }
        this.direction = direction;
        chapterIndex = target.chapterIndex;
        // A placeholder target has no pages yet. Going back asks for -1, which pageOf turns into
        // that chapter's last page once it is laid out; going forward starts at 0.
        pageIndex = target.state == ItemState.Ready ? target.pageIndex : direction == PageDirection.previous ? -1 : 0;
        // The flag is set only for the listener call that refresh makes inside this turn.
        turning = true;
        refresh();
        turning = false;
    }

    @Override
    public void record(PageDirection direction) {
        turnPage(direction);
    }

    @Override
    public int getIndex(PageDirection direction) {
        ItemData page = getPage(direction);
        // With no page that way, the position's own chapter is given.
        return page == null ? chapterIndex : page.chapterIndex;
    }

    public void setDirection(PageDirection direction) {
        this.direction = direction;
    }

    /** Moves the reading position to the chapter's first page. */
    public void gotoChapterStart() {
        pageIndex = 0;
        topOffset = 0;
        refresh();
    }

    public int getTopOffset() {
        return topOffset;
    }

    /** Opens the chapter at the position (its start); a chapter that failed is loaded again. */
    public void openChapter(int index, String position) {
        chapterIndex = index;
        pageIndex = 0;
        // Clearing the failed mark turns the chapter's placeholder back to Preparing, unless login
        // or purchase is needed, so refresh loads it again.
        failed.remove(index);
        refresh();
    }

    /** Goes to a page of a chapter. */
    public void gotoPosition(int chapter, int page) {
        chapterIndex = chapter;
        // The page is not checked here: pageOf clamps an index outside the laid-out chapter to its
        // last page, so 20 in an 8-page chapter becomes 7, and refresh stores that.
        pageIndex = page;
        failed.remove(chapter);
        refresh();
    }

    /** Loads the current chapter again after a failed load. */
    public void reload() {
        openChapter(chapterIndex, ChapterData.buildPosition(0, 0, 0));
    }

    public boolean isLoading() {
        ItemData current = getCurrentPage();
        return current == null || current.state == ItemState.Preparing;
    }

    public boolean hasLoadError() {
        ItemData current = getCurrentPage();
        return current != null && current.state == ItemState.Failed_Data;
    }

    public boolean needsLogin() {
        ItemData current = getCurrentPage();
        return current != null && current.state == ItemState.Failed_Login;
    }

    /** The current chapter is locked until bought (its access). */
    public boolean needsPurchase() {
        ItemData current = getCurrentPage();
        // Asks chapterData about the current chapter, whatever state its page is in.
        return current != null && chapterData != null && chapterData.isLocked(current.chapterIndex);
    }

    public boolean hasPurchaseError() {
        return purchaseError;
    }

    public void preparePurchase() {
        ItemData current = getCurrentPage();
        // Null when there is no current page; a placeholder's id can also be null when the catalog
        // lacks the chapter.
        purchaseTag = current == null ? null : current.chapterId;
    }

    /** A new page size: the loaded chapters are laid out again, the position kept. */
    public void setPageSize(int width, int height) {
        // An unchanged size returns early, so setting the same size again does not lay everything
        // out again.
        if (width == pageWidth && height == pageHeight) {
            return;
        }
        pageWidth = width;
        pageHeight = height;
        relayout();
    }

    /** Lays the loaded chapters out again (a new page or text size), keeping the position. */
    public void relayout() {
        // The keys are copied first because layout writes back into laidOut; a chapter whose item
        // or text is gone is dropped and comes back as a placeholder, which refresh may load.
        List<Integer> chapters = new ArrayList<>(laidOut.keySet());
        laidOut.clear();
        for (int index : chapters) {
            ChapterItem chapter = chapterData.catalog.getChapter(index);
            if (chapter != null && chapter.text != null) {
                layout(chapter);
            }
        }
        refresh();
    }

    /**
     * Read from FontSizeManager on each call, so layout, measuring and paint all use the size that
     * is current at that moment.
     */
    public float textSize() {
        return FontSizeManager.getInstance().getTextSize();
    }

    void layout(ChapterItem chapter) {
        // Without a page size nothing is laid out, and the chapter keeps its placeholder.
        if (pageWidth <= 0 || pageHeight <= 0) {
            return;
        }
        List<ItemData> chapterPages = new ArrayList<>();
        List<ItemData> before = laidOut.get(chapter.index - 1);
        // Book-wide page indices continue from the previous chapter's last page when that chapter
        // is laid out, and otherwise start at chapter × 10000. With chapter 1 not laid out, a
        // 13-page chapter 2 spans 20000–20012, so chapter 3 starts at 20013, or at 30000 if
        // chapter 2 is not laid out.
        int base = before != null ? before.get(before.size() - 1).index + 1 : chapter.index * 10000;
        List<CharSequence> texts = ZLTextView.paginate(chapter.text, pageWidth, pageHeight, textSize());
        for (int i = 0; i < texts.size(); i++) {
            ItemData page = new ItemData();
            page.bookId = chapterData.gid;
            page.chapterIndex = chapter.index;
            page.chapterId = chapter.id;
            page.chapter = chapter;
            page.pageIndex = i;
            page.index = base + i;
            page.pageCount = texts.size();
            page.content = texts.get(i);
            page.length = chapter.text.length();
            page.state = ItemState.Ready;
            page.loaded = true;
            page.contentHeight = pageHeight;
            // The text's end is capped at the page height: a measured 1250 on an 1800 px page
            // stays 1250, while a measured 1900 becomes 1800 and leaves no tail room.
            page.tailOffset = Math.min(pageHeight, ZLTextView.measure(i == 0 ? chapter.title : null, page.content, pageWidth, textSize()));
            page.pageInfo = new PageInfo();
            page.pageInfo.pageNumber = i;
            page.pageInfo.loaded = true;
            chapterPages.add(page);
        }
        laidOut.put(chapter.index, chapterPages);
    }

    int chapterCount() {
        // With no catalog the count is unbounded, so refresh always offers a next chapter.
        return chapterData.catalog == null ? Integer.MAX_VALUE : chapterData.catalog.chapters.size();
    }

    /** The page standing for a chapter that is not laid out: prepared, or failed to load. */
    ItemData placeholder(int index) {
        ItemData page = new ItemData();
        page.bookId = chapterData.gid;
        page.chapterIndex = index;
        // Checked in this order: a failed load wins over login, login wins over purchase, and only
        // a chapter needing none of these is Preparing.
        page.state = failed.contains(index) ? ItemState.Failed_Data : chapterData.needsLogin(index) ? ItemState.Failed_Login
                : chapterData.isLocked(index) ? ItemState.Failed_Pay : ItemState.Preparing;
        ChapterItem chapter = chapterData.catalog == null ? null : chapterData.catalog.getChapter(index);
        page.chapterId = chapter == null ? null : chapter.id;
        return page;
    }

    ItemData pageOf(int chapter, int page) {
        List<ItemData> chapterPages = laidOut.get(chapter);
        if (chapterPages == null) {
            return placeholder(chapter);
        }
        // A page index out of range, such as the -1 used for "last page", gives the chapter's last
        // page: -1 in an 8-page chapter gives page 7.
        return chapterPages.get(page < 0 || page >= chapterPages.size() ? chapterPages.size() - 1 : page);
    }

    /** Sets the three pages around the position, and loads the chapters they need. */
    public void refresh() {
        ItemData current = pageOf(chapterIndex, pageIndex);
        if (current.state == ItemState.Ready) {
            // Stores the clamped page, so a -1 or overlong pageIndex becomes a real one.
            pageIndex = current.pageIndex;
        }
        ItemData previous = null;
        ItemData next = null;
        if (current.state == ItemState.Ready && current.pageIndex > 0) {
            previous = pageOf(chapterIndex, current.pageIndex - 1);
        } else if (chapterIndex > 0) {
            // A placeholder, or the first page of a chapter, takes the previous chapter's last
            // page; at chapter 0 there is none.
            previous = pageOf(chapterIndex - 1, -1);
        }
        if (current.state == ItemState.Ready && current.pageIndex < current.pageCount - 1) {
            next = pageOf(chapterIndex, current.pageIndex + 1);
        } else if (chapterIndex + 1 < chapterCount()) {
            next = pageOf(chapterIndex + 1, 0);
        }
        pages[PageDirection.previous.ordinal()] = previous;
        pages[PageDirection.current.ordinal()] = current;
        pages[PageDirection.next.ordinal()] = next;
        for (ItemData page : pages) {
            // The current chapter always loads; neighbours load only once a catalog is known.
            if (page != null && page.state == ItemState.Preparing && (page == current || chapterData.catalog != null)) {
                load(page.chapterIndex);
            }
        }
        if (listener != null) {
            listener.run();
        }
    }

    void load(final int index) {
        // A chapter whose load is already in flight is not asked for twice.
        if (chapterData == null || !requested.add(index)) {
            return;
        }
        chapterData.load(index, new ChapterData.LoadListener() {
            @Override
            public void onLoaded(ChapterItem chapter) {
                requested.remove(index);
                // A null chapter marks the load failed. Text that needs login is not laid out, so
                // the chapter stays a Failed_Login placeholder, which refresh does not load again.
                if (chapter == null) {
                    failed.add(index);
                } else if (chapter.text != null && !chapterData.needsLogin(index)) {
                    layout(chapter);
                }
                refresh();
            }
        });
    }

    /** Paints a page's text: a chapter's first page under its title. */
    public void paint(Canvas canvas, ItemData page) {
        // Placeholders paint nothing, leaving whatever the canvas already holds.
        if (page.state == ItemState.Ready) {
            ZLTextView.paint(canvas, page.pageIndex == 0 ? page.chapter.title : null, page.content, textSize(), textColor);
        }
    }
}

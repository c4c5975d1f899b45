/*
 * Wraps a RecyclerView with a vertical LinearLayoutManager and a LiteReaderRcvAdapter that holds
 * the page list. A jump flows from goToChapter to load, then to ChapterData.load, then to
 * paginate, and finally to the PageRequest callback. Two scroll listeners drive loading the next
 * and previous chapters. Those helpers read and write this view's loading flags, timestamps,
 * indexes and pull helper through the static accessors, so those fields are state shared with
 * them. Positioning after a jump takes two steps: notifyPageReady marks a pending jump and posts
 * applyPendingJump, which scrolls to pageIndex. chapters must be assigned before anything loads.
 */
package com.baidu.searchbox.reader.litereader.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.List;

import app.novel.reader.lite.view.PageDataCallback;
import app.common.util.ReaderUtility;
import app.reader.chapter.ChapterData;
import app.reader.chapter.ChapterItem;
import app.reader.lite.view.ChapterLoadListener;
import app.reader.lite.view.pull.PullUpHelper;
import app.reader.page.model.ItemData;
import app.reader.page.model.ItemState;
import app.reader.task2.ChapterViewCallback;
import app.reader.task2.LiteReaderRcvAdapter;
import app.reader.task2.PageRequest;
import app.reader.task2.PageScrollListener;
import app.reader.task2.ReaderEndlessScrollListener;

/**
 * The lite reader: a book read by scrolling down through its chapters, each laid out into
 * screen-high text pages. The next chapter loads as the end comes near (a loading row meanwhile),
 * the one before as the top is pulled; after the book's last chapter come the book recommends.
 */
public class LiteReaderView extends FrameLayout {
    /** Hears the reader's pages (the banner put in ...). */
    public interface ReaderListener {
    }

    /** Hears a jump's pages loaded (the chapter and the page shown), or its error. */
    public interface PageLoadListener {
        void onError(int code, String message);

        void onPageLoaded(int chapter, int pageIndex);
    }

    /** Puts loaded pages into the list: in place of all (a jump), or beside the others (a chapter more). */
    public class PageManager {
        public void replaceData(List<ItemData> items) {
            adapter.appendPages(items);
        }

        public void appendData(List<ItemData> items) {
            adapter.replacePages(items);
        }

        /** The page index kept within the list. */
        public int resolvePageIndex(int index) {
            // Clamps into 0..count-1. With 5 items, 9 gives 4 and -2 gives 0. With no items,
            // min(index, -1) is -1, and max brings it back to 0.
            return Math.max(0, Math.min(index, adapter.getItemCount() - 1));
        }
    }

    public static volatile long lastScrollTime;
    public static volatile long lastStatTime;
    public final GestureClickRecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    /**
     * Field initialisers run before the constructor body, so the adapter already exists when the
     * constructor sets its chapter callback.
     */
    public final LiteReaderRcvAdapter adapter = new LiteReaderRcvAdapter();
    public final PageManager pageManager = new PageManager();
    public final ReaderEndlessScrollListener endlessListener;
    /**
     * Must be set before goToChapter or retryChapter, since load calls chapters.load and paginate
     * reads chapters.gid.
     */
    public ChapterData chapters;
    public Object scrollCallback;
    PullUpHelper pullUpHelper = new PullUpHelper();
    /**
     * loadingMore, loadingUp and their start times are changed only through the static setters
     * used by the scroll helpers.
     */
    boolean loadingMore;
    boolean loadingUp;
    boolean loading;
    long loadMoreStartTime;
    long loadUpStartTime;
    /**
     * Target position for the pending jump; applyPendingJump scrolls to it.
     */
    int pageIndex;
    /**
     * Set to the requested chapter by goToChapter, then follows the ready page on screen through
     * onPageScrolled.
     */
    int chapterIndex;
    boolean pendingJump;
    /**
     * Not set in this class; isLoadMoreBlocked reports it.
     */
    public boolean loadMoreBlocked;

    public LiteReaderView(Context context) {
        super(context);
        recyclerView = new GestureClickRecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets its chapter callback before it is attached to the list.
        adapter.chapterCallback = new ChapterViewCallback(this);
        recyclerView.setAdapter(adapter);
        endlessListener = new ReaderEndlessScrollListener(this, false);
        // The endless listener handles loading near the ends, and PageScrollListener tracks the
        // page being read.
        recyclerView.addOnScrollListener(endlessListener);
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Opens the chapter: its pages take the list's place. */
    public void goToChapter(int chapter, PageLoadListener listener) {
        // The flag and chapterIndex are set before the load starts, so an error handler that reads
        // getChapterIndex sees the requested chapter.
        loading = true;
        chapterIndex = chapter;
        load(chapter, new PageRequest(this, listener, chapter, chapter, 0, null));
    }

    void load(int chapter, final PageDataCallback callback) {
        chapters.load(chapter, new ChapterData.LoadListener() {
            @Override
            public void onLoaded(ChapterItem item) {
                // A null item reports the fixed message "chapter not loaded" instead of
                // paginating.
                if (item == null) {
                    callback.onLoadError("chapter not loaded");
                } else {
                    callback.onDataLoaded(paginate(item));
                }
            }
        });
    }

    /** The chapter as the lite reader's page: its whole text, scrolled through (its height is the text's). */
    List<ItemData> paginate(ChapterItem chapter) {
        // Makes exactly one page per chapter, holding its whole text. For example, chapter index 3
        // with 1200 characters gives one Ready page with chapterIndex 3, pageCount 1 and length
        // 1200. Null text would throw at length().
        ItemData page = new ItemData();
        page.bookId = chapters.gid;
        page.chapter = chapter;
        page.chapterIndex = chapter.index;
        page.chapterId = chapter.id;
        page.pageCount = 1;
        page.content = chapter.text;
        page.length = chapter.text.length();
        page.state = ItemState.Ready;
        page.loaded = true;
        List<ItemData> pages = new ArrayList<>();
        pages.add(page);
        return pages;
    }

    /** A chapter whose load failed gets its error page; its retry loads it again in its place. */
    public void retryChapter(final ItemData failed, int position) {
        // Reloads the failed page's chapter through the same load path as a jump.
        loadChapter(this, failed.chapterIndex, new ChapterLoadListener() {
            @Override
            public void onSuccess(List<ItemData> pages) {
                // indexOf uses equals; if the error page has already left the list, nothing is
                // removed before the pages are handed over.
                int index = adapter.pageList.indexOf(failed);
                if (index >= 0) {
                    adapter.pageList.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                adapter.replacePages(pages);
            }

            @Override
            public void onFailure(String error) {
            }
        }, 0, null);
    }

    public static void loadChapter(final LiteReaderView view, int chapter, final ChapterLoadListener listener, int mode, String extra) {
        // Adapts load's PageDataCallback to the ChapterLoadListener interface.
        view.load(chapter, new PageDataCallback() {
            @Override
            public void onDataLoaded(List<ItemData> items) {
                listener.onSuccess(items);
            }

            @Override
            public void onLoadError(String errorMsg) {
                listener.onFailure(errorMsg);
            }
        });
    }

    /**
     * These static accessors let the scroll listeners and tasks reach package-private state
     * without holding more than the view.
     */
    public static LiteReaderRcvAdapter getReaderAdapter(LiteReaderView view) {
        return view.adapter;
    }

    public static RecyclerView getRecyclerView(LiteReaderView view) {
        return view.recyclerView;
    }

    public static PageManager getPageManager(LiteReaderView view) {
        return view.pageManager;
    }

    public static Context getReaderContext(LiteReaderView view) {
        return view.getContext();
    }

    public static LiteReaderView getChapterView(LiteReaderView view) {
        return view;
    }

    public static Object getScrollCallback(LiteReaderView view) {
        return view.scrollCallback;
    }

    public static PullUpHelper getPullUpHelper(LiteReaderView view) {
        return view.pullUpHelper;
    }

    public static void setPullUpHelper(LiteReaderView view, PullUpHelper helper) {
        view.pullUpHelper = helper;
    }

    public static boolean isLoadingMore(LiteReaderView view) {
        return view.loadingMore;
    }

    public static void setLoadingMore(LiteReaderView view, boolean loading) {
        view.loadingMore = loading;
    }

    public static boolean isLoadingUp(LiteReaderView view) {
        return view.loadingUp;
    }

    public static void setLoadingUp(LiteReaderView view, boolean loading) {
        view.loadingUp = loading;
    }

    public static void setLoading(LiteReaderView view, boolean loading) {
        view.loading = loading;
    }

    public static long getLoadMoreStartTime(LiteReaderView view) {
        return view.loadMoreStartTime;
    }

    public static void setLoadMoreStartTime(LiteReaderView view, long time) {
        view.loadMoreStartTime = time;
    }

    public static long getLoadUpStartTime(LiteReaderView view) {
        return view.loadUpStartTime;
    }

    public static void setLoadUpStartTime(LiteReaderView view, long time) {
        view.loadUpStartTime = time;
    }

    public static void onLoadMoreStart(LiteReaderView view) {
        // Adds the loading row at the bottom while the next chapter loads.
        view.adapter.updateBottomLoading(app.reader.task2.LoadingAction.add);
    }

    public static void onLoadUpStart(LiteReaderView view) {
        view.adapter.updateTopLoading(app.reader.task2.LoadingAction.add);
    }

    public static void onLoadUpFailed(LiteReaderView view, int chapter) {
        // Turns the top loading row into its error state.
        view.adapter.updateTopLoading(app.reader.task2.LoadingAction.error);
    }

    /** A chapter before the first one shown is there to load. */
    public static boolean canLoadUp(LiteReaderView view) {
        // False on an empty list or when the first item already belongs to chapter 0.
        return view.adapter.pageList.size() > 0 && view.adapter.pageList.get(0).chapterIndex > 0;
    }

    public static int findPageIndex(LiteReaderView view, int chapter, String text) {
        // Returns the first Ready page of the chapter. It also returns 0 when there is none, so
        // "not found" looks the same as position 0.
        for (int i = 0; i < view.adapter.pageList.size(); i++) {
            ItemData page = view.adapter.pageList.get(i);
            if (page.chapterIndex == chapter && page.state == ItemState.Ready) {
                return i;
            }
        }
        return 0;
    }

    public static void setPageIndex(LiteReaderView view, int index) {
        view.pageIndex = index;
    }

    public static int getChapterIndex(LiteReaderView view) {
        return view.chapterIndex;
    }

    public static void setChapterIndex(LiteReaderView view, int index) {
        view.chapterIndex = index;
    }

    public static boolean hasPendingJump(LiteReaderView view) {
        return view.pendingJump;
    }

    /** The jump waiting for its pages is made: the list shows the page set. */
    public static void applyPendingJump(LiteReaderView view) {
        // The flag is cleared before scrolling, so hasPendingJump is false from here on.
        view.pendingJump = false;
        scrollToPosition(view, view.pageIndex);
    }

    public static void scrollToPosition(LiteReaderView view, int position) {
        // A negative position is treated as 0. Offset 0 puts the item's top at the list's top.
        view.layoutManager.scrollToPositionWithOffset(Math.max(0, position), 0);
    }

    /** The pages of a jump are in: the list shows the page of the jump. */
    public static void notifyPageReady(LiteReaderView view) {
        // hasPendingJump stays true until the posted runnable runs after the current UI-thread
        // work, by which time the adapter holds the new pages.
        view.pendingJump = true;
        view.post(new Runnable() {
            @Override
            public void run() {
                applyPendingJump(view);
            }
        });
    }

    public boolean isLoadMoreBlocked() {
        return loadMoreBlocked;
    }

    /** The next chapter cannot be loaded yet (offline): the bottom row shows its error. */
    public void onLoadMoreBlocked() {
        adapter.updateBottomLoading(app.reader.task2.LoadingAction.error);
    }

    public boolean canLoadNextChapter() {
        // With a 10-chapter catalogue, a last item in chapter 8 gives 9 < 10, so true; chapter 9
        // gives false. A null last item or missing catalogue also gives false.
        ItemData last = adapter.getPage(adapter.getItemCount() - 1);
        return last != null && chapters.catalog != null && last.chapterIndex + 1 < chapters.catalog.chapters.size();
    }

    /** The top loading row shows again after its error. */
    public void refreshTopLoading() {
        adapter.updateTopLoading(app.reader.task2.LoadingAction.add);
    }

    /** The page being read: its chapter is the reading's. */
    public void onPageScrolled() {
        ItemData page = getCurrentTextPage();
        if (page != null) {
            chapterIndex = page.chapterIndex;
        }
    }

    public ItemData getCurrentTextPage() {
        ItemData page = adapter.getCurrentPage(recyclerView);
        // Only Ready pages count; loading rows, error pages and a null page give null.
        return page != null && page.state == ItemState.Ready ? page : null;
    }

    public int getCurrentTextPageChapterIndex() {
        ItemData page = getCurrentTextPage();
        // -1 means no ready page is on screen.
        return page == null ? -1 : page.chapterIndex;
    }

    /** An error page showed: after the layout, the menu's progress follows the page now read. */
    public void refreshChapter() {
        // Does nothing when no lite reader activity is found. Otherwise the progress update is
        // posted to run after this view's pending work.
        final LiteReaderActivity activity = ReaderUtility.getLiteReaderActivity();
        if (activity != null) {
            post(activity::onReaderScrolled);
        }
    }
}

/*
 * Drives chapter loading in both directions for a reader view. loadMore fetches the chapter after
 * the last loaded page with a ChapterLoadCallback. loadUp fetches the chapter before the first
 * page with a PreloadChapterCallback. Each method sets a loading flag and start time on the view
 * before the asynchronous load, and its callback clears the flag. Calls are throttled to one per
 * 100 ms, and a flag older than 5 seconds is treated as stale. The code casts this to
 * ReaderEndlessScrollListener to reach readerView, so subclasses must be of that type.
 */
package app.reader.task2;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;
import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import novel.util.text.builder.PreferenceReader;
import app.novel.reader.core.BookInfo;
import app.novel.sdk.reader.view.NovelLog;
import app.common.util.ReaderUtility;
import app.reader.lite.core.page.operate.OperateManager;
import app.reader.chapter.ChapterItem;
import app.reader.chapter.ChapterData;
import app.page.index.PageIndexUtil;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Times of the last accepted loadMore and loadUp calls, used only by the 100 ms throttles.
     */
    public volatile long lastLoadMoreTime;
    public volatile long lastLoadUpTime;
    /**
     * Set once by the constructor; ReaderEndlessScrollListener reads it to decide how near the end
     * loading starts.
     */
    public boolean preloadEnabled;

    public EndlessScrollListener(boolean preload) {
        this.preloadEnabled = preload;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        NovelLog.log("EndlessScrollListener", PreferenceReader.builder("onScrollStateChanged", newState, "-").append(recyclerView.getScrollY()).append("-").append(recyclerView.getTranslationY()).toString());
    }

    public void loadMore() {
        // A call within 100 ms of the last accepted one returns at once; the timestamp moves only
        // when a call gets past this check.
        if (System.currentTimeMillis() - this.lastLoadMoreTime < 100) {
            return;
        }
        NovelLog.log("EndlessScrollListener", "onLoadMore");
        this.lastLoadMoreTime = System.currentTimeMillis();
        // A loading-more flag whose load began over 5000 ms ago is cleared, so a callback that
        // never arrives cannot block loading for good.
        if (System.currentTimeMillis() - LiteReaderView.getLoadMoreStartTime(((ReaderEndlessScrollListener) this).readerView) > 5000) {
            LiteReaderView.setLoadingMore((((ReaderEndlessScrollListener) this).readerView), false);
        }
        if (!LiteReaderView.isLoadingMore(((ReaderEndlessScrollListener) this).readerView)) {

            int chapterIndex = calculateNextChapterIndex();
            LiteReaderActivity activity = ReaderUtility.getLiteReaderActivity();
            if (activity != null) {
                BookInfo bookInfo = activity.getCurrentBookInfo();
                if (bookInfo != null) {
                    // For hijack books, the catalog entry just before the target (the last loaded
                    // chapter) is checked before anything is requested.
                    if (bookInfo.hijack) {
                        ChapterItem chapter = ReaderUtility.getChapterAt(chapterIndex - 1);
                        // An entry with no text but a subtitle stops loading. The view is told
                        // loading is blocked only if the page index is ready and the view can load
                        // a next chapter.
                        if (chapter != null && TextUtils.isEmpty(chapter.text) && !TextUtils.isEmpty(chapter.subtitle)) {
                            if (PageIndexUtil.isReady(LiteReaderView.getReaderContext(((ReaderEndlessScrollListener) this).readerView)) && ((ReaderEndlessScrollListener) this).readerView.canLoadNextChapter()) {
                                ((ReaderEndlessScrollListener) this).readerView.onLoadMoreBlocked();
                            }
                            return;
                        }
                        // An entry with no text also stops loading while the page index is not
                        // ready.
                        if (chapter != null && TextUtils.isEmpty(chapter.text) && !PageIndexUtil.isReady(LiteReaderView.getReaderContext(((ReaderEndlessScrollListener) this).readerView))) {
                            return;
                        }
                    }
                    // A blocked view wins over everything else; a negative index means there is no
                    // next chapter, so only a log is written.
                    if (((ReaderEndlessScrollListener) this).readerView.isLoadMoreBlocked()) {
                        ((ReaderEndlessScrollListener) this).readerView.onLoadMoreBlocked();
                    } else if (chapterIndex < 0) {
                        NovelLog.log("LiteReaderView", "last chapter already");
                    } else {
                        PreferenceReader.logWithValue("loadChapterInfo:", chapterIndex, "LiteReaderView");
                        // The flag and start time are set before the asynchronous load so later
                        // scroll steps are filtered until ChapterLoadCallback clears the flag.
                        LiteReaderView.setLoadingMore(((ReaderEndlessScrollListener) this).readerView, true);
                        LiteReaderView.setLoadMoreStartTime(((ReaderEndlessScrollListener) this).readerView, System.currentTimeMillis());

                        NovelLog.log("LiteReaderView", "onLoadmore real start");
                        LiteReaderView.onLoadMoreStart((((ReaderEndlessScrollListener) this).readerView));
                        LiteReaderView.loadChapter((((ReaderEndlessScrollListener) this).readerView), chapterIndex, new ChapterLoadCallback((ReaderEndlessScrollListener) this), 1, null);
                    }
                }
            }
        }
    }

    /**
     * Mirrors loadMore for the chapter before the first loaded page, with its own throttle, flag
     * and 5 second stale check.
     */
    public void loadUp() {
        if (System.currentTimeMillis() - this.lastLoadUpTime < 100) {
            return;
        }
        NovelLog.log("EndlessScrollListener", "onLoadUp");
        this.lastLoadUpTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - LiteReaderView.getLoadUpStartTime(((ReaderEndlessScrollListener) this).readerView) > 5000) {
            LiteReaderView.setLoadingUp((((ReaderEndlessScrollListener) this).readerView), false);
        }
        if (!LiteReaderView.isLoadingUp(((ReaderEndlessScrollListener) this).readerView)) {
            if (LiteReaderView.canLoadUp(((ReaderEndlessScrollListener) this).readerView)) {
                ChapterItem chapter = null;
                LiteReaderRcvAdapter adapter = LiteReaderView.getReaderAdapter(((ReaderEndlessScrollListener) this).readerView);
                // The target is one before the first page's chapter: a first page in chapter 4
                // gives 3. An empty or null list gives 0.
                int chapterIndex = adapter.pageList == null || adapter.pageList.size() == 0 ? 0 : adapter.pageList.get(0).chapterIndex - 1;
                LiteReaderActivity activity = ReaderUtility.getLiteReaderActivity();
                BookInfo bookInfo = activity != null ? activity.getCurrentBookInfo() : null;
                if (bookInfo == null) {
                    return;
                }
                // Loads when the index is at least 0 and the book is not hijack, has no catalog
                // entry at the next index, or that entry has a subtitle. Otherwise it logs. The
                // entry is fetched only for hijack books, because of short-circuiting.
                if ((!bookInfo.hijack || (chapter = ReaderUtility.getChapterAt(chapterIndex + 1)) == null || !TextUtils.isEmpty(chapter.subtitle)) && chapterIndex >= 0) {
                    PreferenceReader.logWithValue("loadChapterInfo:", chapterIndex, "LiteReaderView");
                    LiteReaderView.setLoadingUp((((ReaderEndlessScrollListener) this).readerView), true);
                    LiteReaderView.setLoadUpStartTime((((ReaderEndlessScrollListener) this).readerView), System.currentTimeMillis());

                    NovelLog.log("LiteReaderView", "onLoadUp real start");
                    LiteReaderView.onLoadUpStart(((ReaderEndlessScrollListener) this).readerView);
                    // The callback keeps chapterIndex so a failure can be reported for that
                    // chapter.
                    LiteReaderView.loadChapter((((ReaderEndlessScrollListener) this).readerView), chapterIndex, new PreloadChapterCallback((ReaderEndlessScrollListener) this, chapterIndex), 2, null);
                    return;
                }
                NovelLog.log("LiteReaderView", "first chapter already");
            }
        }
    }

    // 0 when no page is loaded yet, -1 when there is no next chapter
    private int calculateNextChapterIndex() {
        LiteReaderRcvAdapter adapter = LiteReaderView.getReaderAdapter(((ReaderEndlessScrollListener) this).readerView);
        if (adapter.pageList != null && adapter.pageList.size() != 0) {
            int nextIndex = adapter.pageList.get(adapter.pageList.size() - 1).chapterIndex + 1;
            ChapterData state = OperateManager.getInstance().chapterState;
            // With no chapter state or catalog, or past the last catalog entry, the result is -1:
            // a last page in chapter 9 with a 10-chapter catalog gives 10 > 9, so -1.
            if (state == null || state.catalog == null || nextIndex > state.catalog.chapters.size() - 1) {
                return -1;
            }
            return nextIndex;
        }
        return 0;
    }
}

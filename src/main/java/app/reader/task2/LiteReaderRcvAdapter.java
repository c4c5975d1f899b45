/*
 * Keeps the ordered list of reader pages behind a RecyclerView and builds extra pages around
 * chapter content: recommendation pages, ad pages, an operate banner, and top and bottom loading
 * rows. Callers locate pages by chapter index, chapter id and state, then call the insert helpers,
 * which compute a position and call insertPage. Most changes to pageList are not made inline but
 * are handed to task objects posted through ActivityHolder or OperateManager, each built with this
 * adapter. The two loading rows are single reused ItemData instances whose state is flipped
 * between loading and error, and which are inserted or removed as needed.
 */
package app.reader.task2;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.chapter.ChapterItem;
import app.reader.page.model.ItemData;
import app.reader.page.model.ItemState;
import novel.util.text.builder.PreferenceReader;
import app.reader.callback.ReaderCallback;
import app.novel.sdk.reader.view.NovelLog;
import app.reader.holder.AdViewHolder;
import app.reader.holder.BannerViewHolder;
import app.reader.holder.BaseViewHolder;
import app.reader.holder.ChapterTitleViewHolder;
import app.reader.holder.LoadingViewHolder;
import app.reader.holder.ReadyViewHolder;
import app.reader.holder.RecommendViewHolder;
import app.reader.lite.core.page.operate.OperateManager;
import novel.bookshelf.reward.ActivityHolder;
import app.reader.lite.core.page.task.ChapterDataChecker;
import app.common.util.ReaderUtility;
import app.reader.common.helper.AdDelegateHolder;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RecyclerView adapter whose item count, view types and bound data all come from pageList, read by
 * position.
 */
public class LiteReaderRcvAdapter extends RecyclerView.Adapter implements ReaderCallback {
    /**
     * Set to true whenever onCreateViewHolder runs, whatever the view type.
     */
    public boolean hasCreatedHolder;
    /**
     * Single reused bottom loading row; updateBottomLoading creates it on first use and then only
     * changes its chapter and state.
     */
    public ItemData bottomLoadingItem;
    public boolean adsDisabled = false;
    public int bookRecommendCount = 3;
    /**
     * Number of recommendation pages insertChapterRecommends adds per call; the value also decides
     * which of them get the middle key.
     */
    public int chapterRecommendCount = 1;
    /**
     * Single reused top loading row, handled by updateTopLoading the same way as
     * bottomLoadingItem.
     */
    public ItemData topLoadingItem;
    /**
     * Handed to every ReadyViewHolder after it is bound.
     */
    public ChapterViewCallback chapterCallback;
    /**
     * When null, insertBannerIfMissing still inserts the banner page but skips posting
     * InsertBannerTask.
     */
    public LiteReaderView.ReaderListener clickListener;
    /**
     * Copy-on-write list, so the for-each loops below read a snapshot, while the index loops see
     * removals at once.
     */
    public CopyOnWriteArrayList<ItemData> pageList = new CopyOnWriteArrayList<>();

    // Inserts book recommendation pages after each eligible page that follows sourceIndex.
    public static void insertAdsAfterChapter(LiteReaderRcvAdapter adapter, final List pageDatas, int sourceIndex) {
        int destIndex;
        if (adapter.pageList == null || adapter.pageList.size() == 0) {
            return;
        }

        // Turning 0 into -1 makes the loop start at 0; any other value starts one past
        // sourceIndex, so that page itself is skipped.
        if (sourceIndex == 0) {
            sourceIndex--;
        }

        for (int i = sourceIndex + 1; i < pageDatas.size(); i++) {
            final ItemData pageData = (ItemData) pageDatas.get(i);
            if (pageData == null || !adapter.canShowPage(pageData)) {
                continue;
            }
            int thisIndex = adapter.indexOfPage(pageData);
            // The block goes after the page only when the page is last, or when just one AD page
            // follows it; for example, in a 5-page list a page at 4 gives destIndex 5, a page at 3
            // followed by an AD at 4 also gives 5, and a page at 2 is skipped.
            if (thisIndex < adapter.pageList.size() - 1) {
                int nextIndex = thisIndex + 1;
                if (nextIndex == adapter.pageList.size() - 1) {
                    final ItemData nextPageData = adapter.pageList.get(nextIndex);
                    if (nextPageData != null && nextPageData.state == ItemState.AD) {
                        destIndex = thisIndex + 2;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                destIndex = thisIndex + 1;
            }

            adapter.insertBookRecommends(destIndex, pageData);
        }
    }

    /**
     * Builds a new AD page with the source's chapter index, chapter id and attribute value; a null
     * source still yields a bare AD page.
     */
    public final ItemData cloneAsAdPage(final ItemData orginData) {
        final ItemData itemData = new ItemData();
        if (orginData != null) {
            itemData.chapterIndex = orginData.chapterIndex;
            itemData.chapterId = orginData.chapterId;
            itemData.attributes.set(orginData.attributes.value);
        }
        itemData.state = ItemState.AD;
        return itemData;
    }

    /**
     * Returns the prefix "gid--trans--" or "gid--priated--", with "NOGID" when the chapter or its
     * gid is missing; callers append a position suffix, e.g. chapter gid g1 with the flag off
     * becomes "g1--priated--TOP_BOOK".
     */
    public final StringBuffer buildPageKey(final ItemData pageData) {
        final ChapterItem book = ReaderUtility.getChapterAt(pageData.chapterIndex);
        return new StringBuffer().append((book != null && !TextUtils.isEmpty(book.gid)) ? book.gid : "NOGID").append("--").append(OperateManager.getInstance().readerConfig.getPiratedWebsiteReadExp() ? "trans" : "priated").append("--");
    }

    /**
     * Finds the first page equal in chapter index, chapter id and state; a list page with a null
     * chapter id never matches, and a miss or a null argument gives -1.
     */
    public int indexOfPage(final ItemData pageData) {
        if (pageData == null) {
            return -1;
        }
        final int chapterIndex = pageData.chapterIndex;
        final String source = pageData.chapterId;
        final ItemState type = pageData.state;
        if (this.pageList == null || this.pageList.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < this.pageList.size(); ++i) {
            final ItemData curPageData = this.pageList.get(i);
            if (curPageData != null && curPageData.chapterIndex == chapterIndex && curPageData.chapterId != null && curPageData.chapterId.equals(source) && curPageData.state == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * False whenever the pirated-site read flag is on; otherwise the page must be Ready and its
     * chapter must pass ChapterDataChecker; pageData must not be null.
     */
    public final boolean canShowPage(final ItemData pageData) {
        return !OperateManager.getInstance().readerConfig.getPiratedWebsiteReadExp() && pageData.state == ItemState.Ready && ChapterDataChecker.isChapterValid(pageData.chapterIndex);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast needs every holder made by onCreateViewHolder to extend BaseViewHolder.
        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        PreferenceReader.logWithValue("onBindViewHolder", position, "LiteReaderRcvAdapter");
        baseViewHolder.bind(this.pageList.get(position), position);
        // The callback is attached after bind, so bind itself runs before the holder has it.
        if (baseViewHolder instanceof ReadyViewHolder && this.chapterCallback != null) {
            ((ReadyViewHolder) baseViewHolder).state = this.chapterCallback;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int itemType) {
        PreferenceReader.logWithValue("onCreateViewHolder", itemType, "LiteReaderRcvAdapter");
        // Maps view type numbers to holders: 3 ad, 6 banner, 7 recommend, 5 loading, 2 chapter
        // title, and any other number a ReadyViewHolder built with the pirated-site read flag.
        this.hasCreatedHolder = true;
        switch (itemType) {
            case 3: {
                return new AdViewHolder(parent);
            }
            case 6: {
                return new BannerViewHolder(parent);
            }
            case 7: {
                return new RecommendViewHolder(parent);
            }
            case 5: {
                return new LoadingViewHolder(parent);
            }
            case 2: {
                return new ChapterTitleViewHolder(parent);
            }
            default: {
                this.hasCreatedHolder = true;
                return new ReadyViewHolder(parent, OperateManager.getInstance().readerConfig.getPiratedWebsiteReadExp());
            }
        }
    }

    /**
     * Removes two groups of pages: non-content pages (unshelved, filtered title, AD, banner,
     * recommend, Empty) of the given chapter, and failed, Empty, loading and loading-error pages
     * of any chapter; a negative chapter index skips both groups.
     */
    public static void clearChapterPages(LiteReaderRcvAdapter adapter, final int chapterIndex) {
        if (adapter.pageList == null || adapter.pageList.size() == 0 || chapterIndex < 0) {
            return;
        }

        for (int i = 0; i < adapter.pageList.size(); i++) {
            final ItemData pageData = adapter.pageList.get(i);
            if (pageData == null) {
                continue;
            }
            if (pageData.chapterIndex == chapterIndex && (pageData.state == ItemState.UNSHELVE || pageData.state == ItemState.CHAPTER_TITLE_HAS_FILTER || pageData.state == ItemState.AD || pageData.state == ItemState.OPERATE_BANNER || pageData.state == ItemState.BOOKS_RECOMMEND || pageData.state == ItemState.Empty)) {
                NovelLog.log("LiteReaderRcvAdapter", "clearChapterNoContentPage: chapterIndex:" + chapterIndex + "pageIndex:" + i);
                adapter.pageList.remove(i);
                // Decrementing i after the removal rechecks the page that slid into slot i; for
                // example, removing index 3 of 6 makes the old index 4 the next page checked,
                // still at index 3.
                adapter.notifyItemRemoved(i--);
            } else if (pageData != null && (pageData.state == ItemState.Failed_Data || pageData.state == ItemState.Empty || pageData.state == ItemState.LOADING_TOP || pageData.state == ItemState.LOADING_BOTTOM || pageData.state == ItemState.LOADING_TOP_ERROR || pageData.state == ItemState.LOADING_BOTTOM_ERROR)) {
                adapter.pageList.remove(i);
                adapter.notifyItemRemoved(i--);
            }
        }
    }

    /**
     * Adds chapterRecommendCount recommend pages at consecutive positions starting at insertIndex,
     * all tied to pageData's chapter.
     */
    public final void insertChapterRecommends(int insertIndex, final ItemData pageData) {
        for (int i = 0; i < this.chapterRecommendCount; ++i) {
            // A new key builder per page keeps one suffix from being appended on top of another.
            final StringBuffer keyBuilder = buildPageKey(pageData);
            final int chapterIndex = pageData.chapterIndex;
            final String source = pageData.chapterId;
            final ItemData itemData = new ItemData();
            itemData.chapterIndex = chapterIndex;
            itemData.state = ItemState.BOOKS_RECOMMEND;
            itemData.chapterId = source;
            // The first page always gets TOP_CHAPTER, even when it is also the last; count 1 gives
            // only TOP_CHAPTER, count 2 gives TOP_CHAPTER then BOTTOM_ITEM, and count 3 adds one
            // MIDDLE_ITEM between them.
            if (i == 0) {
                final String topKey = keyBuilder.append("TOP_CHAPTER").toString();
                itemData.recommendKey = topKey;
            } else if (i > 0 && this.chapterRecommendCount > 2 && i < this.chapterRecommendCount - 1) {
                final String middleKey = keyBuilder.append("MIDDLE_ITEM").toString();
                itemData.recommendKey = middleKey;
            } else if (i == this.chapterRecommendCount - 1) {
                final String bottomKey = keyBuilder.append("BOTTOM_ITEM").toString();
                itemData.recommendKey = bottomKey;
            }
            insertPage(insertIndex, itemData, false);
            insertIndex++;
        }
    }

    /**
     * Adds exactly three recommend pages keyed TOP_BOOK, MIDDLE_ITEM and BOTTOM_ITEM, at
     * insertIndex, insertIndex+1 and insertIndex+2.
     */
    public final void insertBookRecommends(int insertIndex, final ItemData pageData) {
        for (int i = 0; i < 3; ++i) {
            final StringBuffer keyBuilder = buildPageKey(pageData);
            final int chapterIndex = pageData.chapterIndex;
            final String source = pageData.chapterId;
            final ItemData itemData = new ItemData();
            itemData.chapterIndex = chapterIndex;
            itemData.state = ItemState.BOOKS_RECOMMEND;
            itemData.chapterId = source;
            if (i == 0) {
                final String topKey = keyBuilder.append("TOP_BOOK").toString();
                itemData.recommendKey = topKey;
            } else if (i == 1) {
                final String middleKey = keyBuilder.append("MIDDLE_ITEM").toString();
                itemData.recommendKey = middleKey;
            } else if (i == 2) {
                final String bottomKey = keyBuilder.append("BOTTOM_ITEM").toString();
                itemData.recommendKey = bottomKey;
            }
            insertPage(insertIndex, itemData, false);
            insertIndex++;
        }
    }

    /**
     * Like indexOfPage, but it matches any state except AD, so it finds the first content-side
     * page of a chapter.
     */
    public int findPageIndexByKey(final int chapterIndex, final String source) {
        if (this.pageList == null || this.pageList.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < this.pageList.size(); ++i) {
            final ItemData curPageData = this.pageList.get(i);
            if (curPageData != null && curPageData.chapterIndex == chapterIndex && curPageData.chapterId != null && curPageData.chapterId.equals(source) && curPageData.state != ItemState.AD) {
                return i;
            }
        }
        return -1;
    }

    public ItemData getCurrentPage(final RecyclerView recycleView) {
        if (recycleView == null) {
            return null;
        }
        // An index outside the list, including a negative one, gives null instead of throwing.
        final int currentIndex = AdDelegateHolder.getCurrentPosition(recycleView.getLayoutManager());
        if (this.pageList == null || this.pageList.size() <= 0 || currentIndex < 0 || currentIndex >= this.pageList.size()) {
            return null;
        }
        return this.pageList.get(currentIndex);
    }

    public void scheduleRefresh() {
        // Posted through OperateManager rather than ActivityHolder.
        OperateManager.getInstance().post(new RefreshAdTask(this));
    }

    /**
     * A null page is ignored; the position and notify flag go to InsertPageTask, and the task, not
     * this method, changes the list.
     */
    public void insertPage(final int destIndex, final ItemData pageData, final boolean notifyFlag) {
        if (pageData == null) {
            return;
        }
        ActivityHolder.post(new InsertPageTask(this, pageData, destIndex, notifyFlag));
    }

    /**
     * Null or empty input is dropped before AddChaptersTask is posted with the given list.
     */
    public synchronized void replacePages(final List<ItemData> pageDatas) {
        if (pageDatas == null || pageDatas.size() == 0) {
            return;
        }

        ActivityHolder.post(new AddChaptersTask(this, pageDatas));
    }

    // Inserts recommendation pages right after the page at index, if the slot after it is free.
    public final void fillGapAfter(final List<ItemData> src, final int index) {
        if (index < 0) {
            return;
        }

        if (index >= src.size()) {
            return;
        }

        // preIndex is the slot right after the item; indexOfPage returns at least -1, so preIndex
        // is never negative, and an item missing from the list gives slot 0.
        final ItemData item = src.get(index);
        final int sourceIndex = this.indexOfPage(item);
        final int preIndex = sourceIndex + 1;
        if (preIndex >= 0 && preIndex < this.pageList.size()) {
            final ItemData preItem = this.getPage(preIndex);
            // Pages are only added in front of an existing Ready page; any other next page, or
            // none, means the slot is taken.
            if (preItem == null || preItem.state != ItemState.Ready) {
                return;
            }
            // Book recommends need the item to be the last element of src and showable; otherwise
            // chapter recommends are used.
            if (index != src.size() - 1 || !this.canShowPage(item)) {
                this.insertChapterRecommends(preIndex, item);
                return;
            }

            this.insertBookRecommends(preIndex, item);
            return;
        } else {
            // Past the end, only the slot just after the last page is accepted; for example, with
            // 6 pages an item at 5 gives slot 6.
            if (preIndex != this.pageList.size()) {
                return;
            }

            if (!this.canShowPage(item)) {
                this.insertChapterRecommends(preIndex, item);
                return;
            }

            this.insertBookRecommends(preIndex, item);
            return;
        }
    }

    /**
     * Null or empty input is dropped; otherwise LoadPagesTask gets the pages along with
     * loadResult.
     */
    public void loadPagesWithCallback(final List<ItemData> pageDatas, final ChapterLoadResult loadResult) {
        if (pageDatas == null || pageDatas.size() == 0) {
            return;
        }
        ActivityHolder.post(new LoadPagesTask(this, pageDatas, loadResult));
    }

    public void updateTopLoading(final LoadingAction loadingAction) {
        if (this.pageList == null || this.pageList.size() == 0) {
            return;
        }

        if (loadingAction == LoadingAction.add) {
            // The loading row takes the chapter index of the current first page, which may be the
            // loading row itself if it is already at the head.
            final ItemData thisPage = this.pageList.get(0);
            if (this.topLoadingItem == null) {
                (this.topLoadingItem = new ItemData()).state = ItemState.LOADING_TOP;
            }
            this.topLoadingItem.chapterIndex = thisPage.chapterIndex;
            // When it is not in the list, the row is reset to LOADING_TOP and inserted at position
            // 0 with notify true; if it is already present, only an error state is turned back
            // into loading.
            if (!this.pageList.contains(this.topLoadingItem)) {
                this.topLoadingItem.state = ItemState.LOADING_TOP;
                this.insertPage(0, this.topLoadingItem, true);
                return;
            }
            if (this.topLoadingItem.state == ItemState.LOADING_TOP_ERROR) {
                this.topLoadingItem.state = ItemState.LOADING_TOP;
                ActivityHolder.post(new NotifyItemChangedTask(this));
            }
            return;
        } else {
            if (loadingAction == LoadingAction.error) {
                // The error and remove actions do nothing unless the row is currently in the list.
                if (this.topLoadingItem == null || !this.pageList.contains(this.topLoadingItem)) {
                    return;
                }
                this.topLoadingItem.state = ItemState.LOADING_TOP_ERROR;
                ActivityHolder.post(new NotifyItemChangedRunnable(this));
                return;
            }
            if (loadingAction == LoadingAction.remove) {
                if (this.topLoadingItem == null || !this.pageList.contains(this.topLoadingItem)) {
                    return;
                }
                ActivityHolder.post(new RemoveItemTask(this));
            }
            return;
        }
    }

    /**
     * True as soon as any page of the chapter is Ready; other states of the same chapter do not
     * count.
     */
    public final boolean containsReadyChapter(final int chapterIndex) {
        if (this.pageList == null || this.pageList.size() == 0) {
            return false;
        }

        for (final ItemData pageData : this.pageList) {
            if (pageData.chapterIndex == chapterIndex && pageData.state == ItemState.Ready) {
                NovelLog.log("LiteReaderRcvAdapter", "containsChapter chapterindex:" + chapterIndex + "chapter datastate:" + pageData.state);
                return true;
            }
        }
        return false;
    }

    public boolean isAtBottom(final LinearLayoutManager layoutManager) {
        // True only when the current position reported by AdDelegateHolder is the last index.
        return this.pageList != null && this.pageList.size() != 0 && layoutManager != null && AdDelegateHolder.getCurrentPosition(layoutManager) == this.pageList.size() - 1;
    }

    /**
     * Matches on chapter index, chapter id and state, the same key as indexOfPage, but gives a
     * boolean.
     */
    public final boolean containsPage(final ItemData pageData) {
        if (this.pageList == null || this.pageList.size() == 0 || pageData == null) {
            return false;
        }

        for (final ItemData item : this.pageList) {
            if (item.chapterIndex == pageData.chapterIndex && item.chapterId.equals(pageData.chapterId) && item.state == pageData.state) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first position holding num, or -1 for no match or an empty or null list; each
     * element is unboxed for the comparison.
     */
    public final int indexOfValue(final List<Integer> nums, final int num) {
        if (nums == null || nums.size() == 0) {
            return -1;
        }

        int numIndex = -1;
        for (int i = 0; i < nums.size(); ++i) {
            if (num == nums.get(i)) {
                numIndex = i;
                break;
            }
        }
        return numIndex;
    }

    public ItemData getLastVisiblePage(final RecyclerView recycleView) {
        if (recycleView == null) {
            return null;
        }
        // Same bounds handling as getCurrentPage, but uses the last visible position.
        final int currentIndex = AdDelegateHolder.getLastVisiblePosition(recycleView.getLayoutManager());
        if (this.pageList == null || this.pageList.size() <= 0 || currentIndex < 0 || currentIndex >= this.pageList.size()) {
            return null;
        }
        return this.pageList.get(currentIndex);
    }

    public void requestNextPage() {
        ActivityHolder.post(new ScheduleNextPageTask(this));
    }

    public final void fillAdPage(final int chapter) {
        PreferenceReader.logWithValue("fillAdPage:", chapter, "LiteReaderRcvAdapter");
        // Chapter numbers of zero or below are skipped, so chapter 0 never gets an ad page from
        // here.
        if (chapter <= 0) {
            return;
        }

        ActivityHolder.post(new FillAdPageTask(this, chapter));
    }

    public void updateBottomLoading(final LoadingAction loadingAction) {
        if (this.pageList == null || this.pageList.size() == 0) {
            return;
        }

        if (loadingAction == LoadingAction.add) {
            // The bottom row takes the chapter of the current last page and is appended at the
            // current size with notify false.
            final ItemData thisPage = this.pageList.get(this.pageList.size() - 1);
            if (this.bottomLoadingItem == null) {
                (this.bottomLoadingItem = new ItemData()).state = ItemState.LOADING_BOTTOM;
            }
            this.bottomLoadingItem.chapterIndex = thisPage.chapterIndex;
            if (!this.pageList.contains(this.bottomLoadingItem)) {
                this.bottomLoadingItem.state = ItemState.LOADING_BOTTOM;
                this.insertPage(this.pageList.size(), this.bottomLoadingItem, false);
                return;
            }
            if (this.bottomLoadingItem.state == ItemState.LOADING_BOTTOM_ERROR) {
                this.bottomLoadingItem.state = ItemState.LOADING_BOTTOM;
                ActivityHolder.post(new ShowBottomLoadingTask(this));
            }
            return;
        } else {
            if (loadingAction == LoadingAction.error) {
                // An error is shown only if the row is in the list; otherwise the call is just
                // logged.
                if (this.bottomLoadingItem != null && this.pageList.contains(this.bottomLoadingItem)) {
                    this.bottomLoadingItem.state = ItemState.LOADING_BOTTOM_ERROR;
                    ActivityHolder.post(new ShowBottomErrorTask(this));
                    return;
                }
                NovelLog.log("LiteReaderRcvAdapter", "not container bottom loading");
                return;
            }
            if (loadingAction == LoadingAction.remove) {
                if (this.bottomLoadingItem == null || !this.pageList.contains(this.bottomLoadingItem)) {
                    NovelLog.log("LiteReaderRcvAdapter", "add loading up item, but contained already");
                    return;
                }
                ActivityHolder.post(new RemoveBottomLoadingTask(this));
            }
            return;
        }
    }

    public final boolean isNextPageReady(final List<ItemData> pageDatas) {
        if (pageDatas == null || pageDatas.size() == 0) {
            return false;
        }

        // Looks only at the element PreferenceReader.getFromEnd picks with offset 1, and needs it
        // to be showable.
        final ItemData pageData = PreferenceReader.getFromEnd(pageDatas, 1);
        return pageData != null && this.canShowPage(pageData);
    }

    /**
     * Returns -1 for null or an already present page, 0 for an empty list or a page ordered before
     * the head, size for a page after the tail, or else the first index between two neighbours
     * that bracket it.
     */
    public final int findInsertIndex(final ItemData pageData) {
        if (pageData == null) {
            return -1;
        }
        if (this.containsPage(pageData)) {
            return -1;
        }
        if (this.pageList == null || this.pageList.size() == 0) {
            return 0;
        }
        if (pageData.isBefore(this.pageList.get(0))) {
            return 0;
        }
        if (this.pageList.get(this.pageList.size() - 1).isBefore(pageData)) {
            return this.pageList.size();
        }
        // This scan depends on pageList already being in isBefore order; if no pair brackets the
        // page, for example when it ties with a neighbour, the result is -1.
        for (int i = 0; i < this.pageList.size() - 1; ++i) {
            final ItemData thisPage = this.pageList.get(i);
            final ItemData nextPage = this.pageList.get(i + 1);
            if (thisPage.isBefore(pageData) && pageData.isBefore(nextPage)) {
                return i + 1;
            }
        }
        return -1;
    }

    // Looks for the last page of the chapter and walks back to its Ready page.
    public ItemData findReadyPage(final int chapterIndex) {
        if (this.pageList == null || chapterIndex < 0 || this.pageList.size() == 0) {
            return null;
        }
        int i = 0;
        while (i < this.pageList.size()) {
            final ItemData thisPage = this.pageList.get(i);
            final int nextIndex = i + 1;
            ItemData nextPage = null;
            if (nextIndex < this.pageList.size()) {
                nextPage = this.pageList.get(nextIndex);
            }
            // A page counts as the chapter's end only when the list ends there or the next page
            // belongs to chapterIndex+1; a gap to a later chapter does not count as an end.
            if (thisPage.chapterIndex != chapterIndex || (nextPage != null && nextPage.chapterIndex != chapterIndex + 1)) {
                i = nextIndex;
            } else {
                if (thisPage.state == ItemState.Ready) {
                    return thisPage;
                }
                // Walks backward from the end page to the nearest Ready page of the same chapter;
                // for example, in [ch2 Ready, ch2 AD, ch3 Ready] the search stops at the AD and
                // returns index 0.
                for (int index = i; index >= 0; --index) {
                    final ItemData readyPage = this.pageList.get(index);
                    if (readyPage != null && readyPage.state == ItemState.Ready && readyPage.chapterIndex == chapterIndex) {
                        return readyPage;
                    }
                }
                i = nextIndex;
            }
        }
        return null;
    }

    public void insertOperateBanner() {
        // The banner task is posted only when chapter 0 already has a Ready page.
        if (!this.containsReadyChapter(0)) {
            NovelLog.log("LiteReaderRcvAdapter", "adapterInsertOperateBannerPage but first chapter is not exist");
            return;
        }
        OperateManager.getInstance().post(new InsertOperateBannerTask(this));
    }

    /**
     * Unlike replacePages, no null or empty check is made; the list goes straight to
     * ClearAndAddTask.
     */
    public synchronized void appendPages(final List<ItemData> newPages) {
        ActivityHolder.post(new ClearAndAddTask(this, newPages));
    }

    public ItemData getPage(final int pageIndex) {
        // Out-of-range or negative indexes give null instead of throwing.
        if (this.pageList == null || pageIndex < 0 || pageIndex >= this.pageList.size()) {
            return null;
        }
        return this.pageList.get(pageIndex);
    }

    public final void insertBannerIfMissing() {
        // A probe page with chapter 0 and OPERATE_BANNER state, used both for the presence check
        // and as the page inserted at the head.
        final ItemData pageData = new ItemData();
        pageData.chapterIndex = 0;
        pageData.state = ItemState.OPERATE_BANNER;
        if (!this.containsPage(pageData)) {
            this.insertPage(0, pageData, false);
            if (this.clickListener != null) {
                ActivityHolder.post(new InsertBannerTask(this));
            }
        }
    }

    public boolean isLastPosition(final int position) {
        return this.pageList != null && this.pageList.size() != 0 && position == this.pageList.size() - 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView sees zero items.
        if (this.pageList == null) {
            return 0;
        }
        return this.pageList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Maps states to view type numbers: Ready 2, AD 3, banner 5, recommend 6, the four loading
        // states 7, and every other state 4.
        final ItemData currentItem = this.pageList.get(position);
        NovelLog.log("LiteReaderRcvAdapter", PreferenceReader.newBuilder("getItemViewType").append(currentItem.state).append("-").append(currentItem.pageIndex).toString());
        if (currentItem.state == ItemState.Ready) {
            return 2;
        }
        if (currentItem.state == ItemState.AD) {
            return 3;
        }
        if (currentItem.state == ItemState.OPERATE_BANNER) {
            return 5;
        }
        if (currentItem.state == ItemState.BOOKS_RECOMMEND) {
            return 6;
        }
        if (currentItem.state == ItemState.LOADING_TOP || currentItem.state == ItemState.LOADING_BOTTOM || currentItem.state == ItemState.LOADING_BOTTOM_ERROR || currentItem.state == ItemState.LOADING_TOP_ERROR) {
            return 7;
        }
        return 4;
    }
}

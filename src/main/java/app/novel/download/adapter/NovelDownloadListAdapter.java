/*
 * Backs a RecyclerView that lists a book's download chapters as groups of items with check states,
 * and mirrors the checked items into DownloadManager2's shared selection. loadBatch turns a batch
 * into group rows plus a footer in displayItems, and sets each item's first status. Selection
 * methods change item statuses, recompute each group's status from its items, and then call
 * updateActivityStatus and syncSelectedItems. After that, notifyAndRefresh redraws the list and
 * tells the activity. Most edits to displayItems and to statuses happen under lock; payHintItems,
 * selectedItems and pendingSelections are static state in DownloadManager2.
 */
package app.novel.download.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.view.activity.NovelDownloadListActivity;
import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.novel.reader.shelf.batch.model.entry.DownloadBatch;
import novel.core.base.business.download.list.entity.DownloadGroup;
import novel.core.base.business.download.list.entity.DownloadItem;
import novel.core.base.business.download.list.entity.DownloadListItem;
import app.novel.reader.shelf.download.manager.cache.DownloadManager2;
import novel.core.base.business.download.list.manager.DownloadStatus;
import novel.core.base.business.download.list.manager.NovelDownloadCallback;
import novel.core.base.business.download.list.render.DownloadItemRenderer;
import novel.core.base.business.download.page.DownloadListHost;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.reader.ui.widget.toast.NovelToast;
import novel.core.app.config.AppConfig;
import app.novel.reader.base.context.AppContext;

/**
 * 小说下载列表页面适配器
 */
public class NovelDownloadListAdapter extends RecyclerView.Adapter implements NovelDownloadCallback {
    public String tag = "NovelDownloadListAdapter";
    /**
     * Host page that supplies the book id and the from-page value and receives the callbacks; most
     * methods check it for null before calling it.
     */
    public NovelDownloadListActivity activity;

    /**
     * Scrolled by scrollToItem; insertGroup reaches the list through host.activity instead.
     */
    public RecyclerView recyclerView;

    /**
     * Flat list of rows: DownloadGroup rows, the DownloadItem rows of expanded groups placed right
     * after their group, and one footer of viewType 3 at the end. loadBatch replaces the whole
     * list.
     */
    public ArrayList<DownloadListItem> displayItems = new ArrayList<>();

    /**
     * Holds the current group's items only while loadBatch runs; it is null at all other times.
     */
    public ArrayList<DownloadItem> pendingItems;

    public LayoutInflater inflater;

    /**
     * The item list of the last batch passed to loadBatch.
     */
    public ArrayList<DownloadItem> allItems = new ArrayList<>();

    /**
     * Guards displayItems and the status fields. Java monitors are reentrant, so nested calls that
     * lock again do not block, for example setGroupSelected calling selectWholeBuy or
     * syncSelectedItems.
     */
    public final Object lock = new Object();

    /**
     * The last batch loaded; isWholeBatch reads its buyType.
     */
    public DownloadBatch downloadBatch;

    /**
     * insertGroup dereferences this without a null check, so it must be set before a group is
     * expanded.
     */
    public DownloadListHost host;

    public NovelDownloadListAdapter(NovelDownloadListActivity activity, RecyclerView recyclerView) {
        new ArrayList<>();
        this.activity = activity;
        // The inflater is built once from the activity and reused for every view holder.
        inflater = LayoutInflater.from(activity);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType, so group, item and footer rows can each get
        // their own holder layout.
        return DownloadViewHolder.create(activity, this, inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because every holder is built by onCreateViewHolder above.
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
        DownloadListItem downloadListItem = getItem(position);
        DownloadItemRenderer renderer = downloadViewHolder.renderer;
        // getItem returns null past the end of the list, and a holder may have no renderer; both
        // cases leave the row unbound.
        if (renderer != null && downloadListItem != null) {
            renderer.bind(position, downloadListItem);
        }
    }


    /**
     * Returns null instead of throwing when position is at or past the size. A negative position
     * still throws from ArrayList.get.
     */
    public DownloadListItem getItem(int position) {
        synchronized (lock) {
            if (position < displayItems.size()) {
                return displayItems.get(position);
            }
            return null;
        }
    }


    @Override
    public int getItemCount() {
        synchronized (lock) {
            return displayItems == null ? 0 : displayItems.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        synchronized (lock) {
            // There is no bounds check here, unlike getItem. The footer row returns 3.
            DownloadListItem item = displayItems.get(position);
            return item.viewType;
        }
    }

    /**
     * Sets each item's status to one of three values. An item that is not checkable gets
     * CANT_NOT_CHECK. An item already downloaded for this book gets DOWNLOADED. Any other item
     * gets YES_CHECK or NO_CHECK from isDefaultChecked(batchKey), and that case also clears
     * hasDownloadedAll. Items are then cut into groups of groupSize. For example, 25 items with
     * groupSize 10 give groups of 10, 10 and 5, so displayItems holds 3 group rows plus the
     * footer, 4 rows in all.
     */
    public final void loadBatch(DownloadBatch downloadBatch, String batchKey) {
        if (downloadBatch == null || downloadBatch.items == null) {
            return;
        }
        // The field is set before the empty check, so a batch with no items still replaces
        // downloadBatch and allItems but leaves the old rows in place.
        this.downloadBatch = downloadBatch;
        boolean hasDownloadedAll = true;
        DownloadGroup currentDownloadGroup = null;
        DownloadItem currentDownloadItem = null;
        synchronized (lock) {
            allItems = downloadBatch.items;

            if (allItems == null || allItems.size() <= 0)
                return;

            // Read once and compared to each item's rawCid, ignoring case, to find the chapter
            // being read. If several items match, the last one wins.
            final String currentCid = AppConfig.getCurrentRawCid();
            pendingItems = new ArrayList<>();
            ArrayList<DownloadListItem> temp = new ArrayList<>();

            for (int pos = 0; pos < allItems.size(); pos++) {
                DownloadItem item = allItems.get(pos);
                DownloadStatus checkStatus;
                if (!DownloadManager2.isCheckable(item)) {
                    checkStatus = DownloadStatus.STATUS_CANT_NOT_CHECK;
                } else if (DownloadManager2.isDownloaded(activity.getBookId(), item.chapterId)) {
                    checkStatus = DownloadStatus.STATUS_DOWNLOADED;
                } else {
                    checkStatus = DownloadManager2.isDefaultChecked(batchKey)
                            ? DownloadStatus.STATUS_YES_CHECK
                            : DownloadStatus.STATUS_NO_CHECK;
                    hasDownloadedAll = false;
                }
                item.status = checkStatus;
                pendingItems.add(item);
                if (!TextUtils.isEmpty(currentCid) && currentCid.equalsIgnoreCase(item.rawCid)) {
                    // 找到当前阅读时选择的章节
                    currentDownloadItem = item;
                }
                // The last group is flushed at the final index even when it is short. If groupSize
                // is 0 or less, the size never matches because it is at least 1 after the add, so
                // all items form one group.
                if (pendingItems.size() == downloadBatch.groupSize ||
                        (pos == allItems.size() - 1)) {
                    DownloadGroup downloadGroup = new DownloadGroup();
                    // The items are copied because pendingItems is cleared a few lines below and
                    // then reused for the next group.
                    downloadGroup.items.addAll(pendingItems);
                    // Besides finding the current chapter, this links each item to its group and
                    // sets the group's first status.
                    boolean isCurrent = checkCurrentInGroup(downloadGroup);
                    if (isCurrent) {
                        currentDownloadGroup = downloadGroup;
                    }
                    pendingItems.clear();
                    temp.add(downloadGroup);
                    String pageType = activity.getFromPage();
                    // Coming from the "reader_setting" page expands the group that holds the
                    // current chapter: its items are added right after its row and the group is
                    // marked expanded.
                    if (!TextUtils.isEmpty(pageType) && "reader_setting".equalsIgnoreCase(pageType) && currentDownloadGroup != null && isCurrent) {
                        // 从阅读器设置页进入时展开当前章节所在分组
                        temp.addAll(downloadGroup.items);
                        downloadGroup.expanded = true;
                    }
                }
            }

            // The accumulator is only needed during the loop.
            pendingItems = null;
            displayItems = temp;

            DownloadListItem footerItem = new DownloadListItem();
            // The footer always goes last, after every group and expanded item.
            footerItem.viewType = 3;

            displayItems.add(footerItem);
        }
        // The results go to BatchLoadedRunnable after the lock is released, posted through
        // ActivityHolder rather than handled inline.
        ActivityHolder.post(new BatchLoadedRunnable(this, hasDownloadedAll, downloadBatch, currentDownloadItem,
                currentDownloadGroup));
    }

    /**
     * Sets item.group on every non-null item and derives the group status. The result is
     * CANT_NOT_CHECK when no item can be checked, NO_CHECK when any item is NO_CHECK, YES_CHECK
     * when any item is YES_CHECK, and DOWNLOADED otherwise. Returns true when any item's rawCid matches the current cid, ignoring
     * case. An empty or null group returns false and is left untouched.
     */
    public final boolean checkCurrentInGroup(DownloadGroup downloadGroup) {

        if (downloadGroup == null || downloadGroup.items == null || downloadGroup.items.size() <= 0)
            return false;

        boolean containsCurrent = false;
        boolean allCannotCheck = true;
        boolean hasNotSet = false;
        boolean hasSet = false;

        String currentRawCid = AppConfig.getCurrentRawCid();
        for (int pos = 0; pos < downloadGroup.items.size(); pos++) {
            DownloadItem downloadItem = downloadGroup.items.get(pos);
            if (downloadItem != null) {
                downloadItem.group = downloadGroup;
                if (downloadItem.status == DownloadStatus.STATUS_NO_CHECK) {
                    hasNotSet = true;
                } else if (downloadItem.status == DownloadStatus.STATUS_YES_CHECK) {
                    hasSet = true;
                }
                if (downloadItem.status != DownloadStatus.STATUS_CANT_NOT_CHECK) {
                    allCannotCheck = false;
                }
                if (!TextUtils.isEmpty(currentRawCid) && currentRawCid.equalsIgnoreCase(downloadItem.rawCid)) {
                    containsCurrent = true;
                }
            }
        }
        // This never yields PART_CHECK: a group holding both YES_CHECK and NO_CHECK items gets
        // NO_CHECK here. refreshParentStatus later recomputes it with PART_CHECK.
        downloadGroup.status = allCannotCheck ? DownloadStatus.STATUS_CANT_NOT_CHECK
                : hasNotSet ? DownloadStatus.STATUS_NO_CHECK
                : hasSet ? DownloadStatus.STATUS_YES_CHECK : DownloadStatus.STATUS_DOWNLOADED;
        return containsCurrent;
    }

    /**
     * Puts the rows right after position pos, which is the group row being expanded. A pos + 1
     * greater than the list size throws.
     */
    public final void insertItems(ArrayList<DownloadItem> newItems, int pos) {
        if (newItems != null && newItems.size() > 0) {
            synchronized (lock) {
                // The notify runs after the lock is released, so RecyclerView's rebinding, which
                // calls getItem, takes the lock afresh.
                displayItems.addAll(pos + 1, newItems);
            }
            notifyAndRefresh();
        }
    }


    /**
     * Removes every row equal to one of the given items, wherever it sits in the list.
     */
    public void removeItems(ArrayList<DownloadItem> oldItems, int pos) {
        if (oldItems != null && oldItems.size() > 0) {
            synchronized (lock) {
                displayItems.removeAll(oldItems);
            }
            notifyAndRefresh();
        }
    }


    /**
     * For each payType 2 item in payHintItems, finds the selected item with the same chapterId. It
     * unchecks that item if it is still selectable, updates its group, and drops it from the
     * shared selection. Then it refreshes the select-all state and rebuilds the selection.
     * Clearing payHintItems at the end makes the next pass start empty.
     */
    public void refreshCheckStates() {
        ArrayList<DownloadItem> selectedItems = DownloadManager2.payHintItems;
        if (selectedItems == null || selectedItems.size() <= 0)
            return;

        ArrayList<DownloadItem> allItems = DownloadManager2.getSelectedItems();
        if (allItems == null || allItems.size() <= 0)
            return;

        synchronized (lock) {
            for (DownloadItem selectedItem : selectedItems) {
                if (selectedItem == null || selectedItem.payType != 2)
                    continue;
                ArrayList<DownloadItem> queueItems = DownloadManager2.getSelectedItems();
                // The loop breaks right after removing from queueItems, so the list being looped
                // over is never read again after the change.
                for (DownloadItem item : DownloadManager2.getSelectedItems()) {
                    if (item == null || !item.chapterId.equalsIgnoreCase(selectedItem.chapterId))
                        continue;
                    if (DownloadManager2.isCheckable(item)) {
                        if (item.status != DownloadStatus.STATUS_CANT_NOT_CHECK
                                && item.status != DownloadStatus.STATUS_DOWNLOADED) {
                            item.status = DownloadStatus.STATUS_NO_CHECK;
                            refreshParentStatus(item);
                        }
                    }
                    queueItems.remove(item);
                    break;
                }
                DownloadManager2.setSelectedItems(queueItems);
            }
            updateActivityStatus();
            syncSelectedItems();
        }
        notifyDataSetChanged();
        DownloadManager2.payHintItems.clear();
    }

    /**
     * Recomputes a group from its selectable items only, skipping DOWNLOADED and CANT_NOT_CHECK. A
     * mix gives PART_CHECK, only checked gives YES_CHECK, and anything else gives NO_CHECK,
     * including a group with no selectable items. For example, YES, DOWNLOADED and NO give
     * PART_CHECK. The loop stops as soon as both kinds have been seen.
     */
    public final void refreshParentStatus(DownloadItem downloadItem) {
        if (downloadItem == null)
            return;
        DownloadGroup downloadGroup = downloadItem.group;
        if (downloadGroup == null)
            return;
        synchronized (lock) {
            boolean hasNotSet = false;
            boolean hasSet = false;
            for (int pos = 0; pos < downloadGroup.items.size(); pos++) {
                DownloadItem item = downloadGroup.items.get(pos);
                if (item == null)
                    continue;

                if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                    continue;

                if (item.status == DownloadStatus.STATUS_NO_CHECK) {
                    hasNotSet = true;
                } else if (item.status == DownloadStatus.STATUS_YES_CHECK) {
                    hasSet = true;
                }
                if (hasNotSet && hasSet)
                    break;
            }
            downloadGroup.status = hasSet && hasNotSet ? DownloadStatus.STATUS_PART_CHECK
                    : hasSet ? DownloadStatus.STATUS_YES_CHECK : DownloadStatus.STATUS_NO_CHECK;
        }
    }

    /**
     * Like refreshParentStatus but without the lock, and a group with no checked or unchecked
     * items gets DOWNLOADED instead of NO_CHECK. For example, an all-DOWNLOADED group stays
     * DOWNLOADED. It then redraws the list and updates the select-all state.
     */
    public void refreshGroupStatus(DownloadItem downloadItem) {
        if (downloadItem == null)
            return;
        DownloadGroup downloadGroup = downloadItem.group;
        if (downloadGroup == null)
            return;
        ArrayList<DownloadItem> downloadItems = downloadGroup.items;
        if (downloadItems == null || downloadItems.size() <= 0)
            return;
        boolean hasChecked = false;
        boolean hasNotChecked = false;
        for (int pos = 0; pos < downloadItems.size(); pos++) {
            DownloadListItem item = downloadItems.get(pos);
            if (item == null)
                continue;
            if (item.status == DownloadStatus.STATUS_NO_CHECK) {
                hasNotChecked = true;
            }
            if (item.status == DownloadStatus.STATUS_YES_CHECK) {
                hasChecked = true;
            }
        }
        downloadGroup.status = hasChecked && hasNotChecked ? DownloadStatus.STATUS_PART_CHECK
                : !hasChecked && hasNotChecked ? DownloadStatus.STATUS_NO_CHECK
                : hasChecked ? DownloadStatus.STATUS_YES_CHECK
                : DownloadStatus.STATUS_DOWNLOADED;
        notifyAndRefresh();
        updateActivityStatus();
    }

    /**
     * Needs a non-empty shared selection and a book id. It registers this adapter as
     * DownloadManager2's callback, rebuilds itemMap from the current selection keyed by itemId,
     * and starts RefreshThread to do the work off this call.
     */
    public void refreshDownloadList() {
        if (DownloadManager2.getSelectedItems() == null || DownloadManager2.getSelectedItems().size() == 0) {
            return;
        }
        if (activity == null || TextUtils.isEmpty(activity.getBookId())) {
            return;
        }
        DownloadManager2.callback = this;
        ArrayList<DownloadItem> allItems = DownloadManager2.getSelectedItems();
        DownloadManager2.itemMap.clear();
        if (allItems != null) {
            for (DownloadItem downloadItem : allItems) {
                DownloadManager2.itemMap.put(downloadItem.itemId, downloadItem);
            }
        }
        new RefreshThread(this).start();
    }

    /**
     * Unchecks every checked payType 10 item. In this loop hasNotChecked starts true and turns
     * false once any selectable item is or becomes unchecked. The group becomes YES_CHECK when other checked items
     * exist and nothing was unchecked, PART_CHECK when both happened, and NO_CHECK otherwise.
     */
    public void updateAllGroupStatus() {
        synchronized (lock) {
            for (int pos = 0; pos < displayItems.size(); pos++) {
                DownloadListItem item = displayItems.get(pos);
                if (item instanceof DownloadGroup) {
                    DownloadGroup downloadGroup = (DownloadGroup) item;
                    // Groups that are fully downloaded or cannot be checked are skipped whole.
                    if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                        continue;
                    if (downloadGroup.items == null || downloadGroup.items.size() <= 0)
                        continue;

                    boolean hasChecked = false;
                    boolean hasNotChecked = true;

                    for (int itemPos = 0; itemPos < downloadGroup.items.size(); itemPos++) {
                        DownloadItem downloadItem = downloadGroup.items.get(itemPos);
                        if (downloadItem == null
                                || downloadItem.status == DownloadStatus.STATUS_DOWNLOADED
                                || downloadItem.status == DownloadStatus.STATUS_CANT_NOT_CHECK) {
                            continue;
                        }
                        if (downloadItem.payType == 10 && downloadItem.status == DownloadStatus.STATUS_YES_CHECK) {
                            downloadItem.status = DownloadStatus.STATUS_NO_CHECK;
                            hasNotChecked = false;
                        } else if (downloadItem.payType != 10
                                && downloadItem.status == DownloadStatus.STATUS_YES_CHECK) {
                            hasChecked = true;
                        } else {
                            hasNotChecked = false;
                        }
                    }
                    // For example, take a group with a checked payType 10 item and a checked
                    // payType 1 item. The first is unchecked and clears hasNotChecked, the second
                    // sets hasChecked, so the group becomes PART_CHECK.
                    downloadGroup.status = hasChecked && hasNotChecked ? DownloadStatus.STATUS_YES_CHECK
                            : hasChecked ? DownloadStatus.STATUS_PART_CHECK
                            : DownloadStatus.STATUS_NO_CHECK;
                }
            }
            updateActivityStatus();
            syncSelectedItems();
        }
        // The notify runs after the lock is released, once statuses and the shared selection
        // agree.
        notifyAndRefresh();
    }

    /**
     * Checks every selectable payType 10 item in every selectable group and keeps checked items
     * checked. Any item left unchecked clears hasNotChecked. So a group becomes YES_CHECK when all
     * its selectable items end up checked, PART_CHECK when only some do, and NO_CHECK when none
     * do. For example, an unchecked payType 10 item and an unchecked payType 1 item give
     * PART_CHECK.
     */
    public void selectWholeBuy() {
        synchronized (lock) {
            for (int pos = 0; pos < displayItems.size(); pos++) {
                DownloadListItem item = displayItems.get(pos);
                if (item instanceof DownloadGroup) {
                    DownloadGroup downloadGroup = (DownloadGroup) item;
                    if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                        continue;
                    if (downloadGroup.items == null || downloadGroup.items.size() <= 0)
                        continue;

                    boolean hasChecked = false;
                    boolean hasNotChecked = true;

                    for (int itemPos = 0; itemPos < downloadGroup.items.size(); itemPos++) {
                        DownloadItem downloadItem = downloadGroup.items.get(itemPos);
                        if (downloadItem == null || downloadItem.status == DownloadStatus.STATUS_DOWNLOADED
                                || downloadItem.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                            continue;
                        if (downloadItem.payType == 10 || downloadItem.status == DownloadStatus.STATUS_YES_CHECK) {
                            downloadItem.status = DownloadStatus.STATUS_YES_CHECK;
                            hasChecked = true;
                        } else {
                            hasNotChecked = false;
                        }
                    }

                    downloadGroup.status = hasChecked && hasNotChecked ? DownloadStatus.STATUS_YES_CHECK
                            : hasChecked ? DownloadStatus.STATUS_PART_CHECK : DownloadStatus.STATUS_NO_CHECK;
                }
            }
            updateActivityStatus();
            syncSelectedItems();
        }
        notifyAndRefresh();
        // The toast text comes from a string resource and is shown after the list redraws.
        NovelToast.makeText(AppContext.get(), R.string.novel_download_select_need_pay_for_whole_buy).show(false);
    }


    /**
     * Picks which pay types get checked. With wholeBuy set, only payType 1. Otherwise, with header
     * set, payTypes 1, 2 and 4, and without it, payTypes 1 and 4. Matching items are checked; no
     * item is unchecked. Every non-matching selectable item keeps its status but makes its group
     * PART_CHECK or NO_CHECK.
     */
    public final void updateSelectionFlags(boolean header, boolean wholeBuy) {
        synchronized (lock) {
            for (int pos = 0; pos < displayItems.size(); pos++) {
                DownloadListItem item = displayItems.get(pos);
                if (item instanceof DownloadGroup) {
                    DownloadGroup downloadGroup = (DownloadGroup) item;
                    if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                        continue;
                    if (downloadGroup.items == null || downloadGroup.items.size() <= 0)
                        continue;

                    boolean hasChecked = false;
                    boolean hasNotChecked = true;

                    for (int itemPos = 0; itemPos < downloadGroup.items.size(); itemPos++) {
                        DownloadItem downloadItem = downloadGroup.items.get(itemPos);
                        if (downloadItem == null
                                || downloadItem.status == DownloadStatus.STATUS_DOWNLOADED
                                || downloadItem.status == DownloadStatus.STATUS_CANT_NOT_CHECK) {
                            continue;
                        }
                        // For example, with header false and a group holding payType 1 and payType
                        // 2 items, only the first is checked and the group becomes PART_CHECK.
                        if (!wholeBuy) {
                            if (header) {
                                if (downloadItem.payType == 1 || downloadItem.payType == 2 || downloadItem.payType == 4) {
                                    downloadItem.status = DownloadStatus.STATUS_YES_CHECK;
                                    hasChecked = true;
                                } else {
                                    hasNotChecked = false;
                                }
                            } else {
                                if (downloadItem.payType == 1 || downloadItem.payType == 4) {
                                    downloadItem.status = DownloadStatus.STATUS_YES_CHECK;
                                    hasChecked = true;
                                } else {
                                    hasNotChecked = false;
                                }
                            }
                        } else {
                            if (downloadItem.payType == 1) {
                                downloadItem.status = DownloadStatus.STATUS_YES_CHECK;
                                hasChecked = true;
                            } else {
                                hasNotChecked = false;
                            }
                        }
                    }

                    downloadGroup.status = hasChecked && hasNotChecked ? DownloadStatus.STATUS_YES_CHECK
                            : hasChecked ? DownloadStatus.STATUS_PART_CHECK : DownloadStatus.STATUS_NO_CHECK;
                }
            }
            updateActivityStatus();
            syncSelectedItems();
        }
        notifyAndRefresh();
    }


    /**
     * Applies the given status to every selectable group and its selectable items. payHintItems is
     * emptied first. It then collects payType 2 items being checked, unless the batch is whole,
     * for the pay hint. Checking any payType 2 item also sets needDowngrade.
     */
    public void setAllStatus(DownloadStatus downloadStatus, boolean hint) {
        synchronized (lock) {
            boolean needHint = false;
            boolean needDowngrade = false;
            DownloadManager2.payHintItems.clear();
            for (int pos = 0; pos < displayItems.size(); pos++) {
                DownloadListItem item = displayItems.get(pos);
                if (item instanceof DownloadGroup) {
                    DownloadGroup downloadGroup = (DownloadGroup) item;
                    if (downloadGroup.status == DownloadStatus.STATUS_DOWNLOADED
                            || downloadGroup.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                        continue;
                    if (downloadGroup.items == null || downloadGroup.items.size() <= 0)
                        continue;
                    // This value only lasts until refreshParentStatus runs for the group's first
                    // selectable item; a group whose items are all downloaded or uncheckable keeps
                    // it.
                    downloadGroup.status = downloadStatus;
                    for (int itemPos = 0; itemPos < downloadGroup.items.size(); itemPos++) {
                        DownloadItem downloadItem = downloadGroup.items.get(itemPos);
                        if (downloadItem.status == DownloadStatus.STATUS_DOWNLOADED
                                || downloadItem.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                            continue;
                        if (downloadItem.payType == 2 && (downloadStatus == DownloadStatus.STATUS_YES_CHECK)) {
                            if (!isWholeBatch()) {
                                DownloadManager2.payHintItems.add(downloadItem);
                                needHint = true;
                            }
                            needDowngrade = true;
                        }
                        downloadItem.status = downloadStatus;

                        refreshParentStatus(downloadItem);
                    }
                }
            }
            updateActivityStatus();
            // The hint needs both a caller request and at least one collected item;
            // onPaidItemChecked fires whether or not the hint was shown.
            if (needHint && hint && activity != null) {
                activity.showPayHint();
            }

            if (needDowngrade && activity != null) {
                activity.onPaidItemChecked();
            }
        }
        notifyAndRefresh();
    }

    /**
     * Rebinds every row, then lets the activity react to the change.
     */
    public final void notifyAndRefresh() {
        notifyDataSetChanged();
        if (activity != null)
            activity.onListChanged();
    }


    /**
     * status true checks the group's selectable items and false unchecks them. Each changed item
     * updates the group through refreshParentStatus. The payType 2 handling is the same as in
     * setAllStatus, but payHintItems is not emptied first, so entries from earlier calls remain.
     */
    public void setGroupSelected(DownloadGroup downloadGroup, boolean hint, boolean status) {
        if (downloadGroup == null)
            return;

        ArrayList<DownloadItem> downloadItems = downloadGroup.items;
        if (downloadItems == null || downloadItems == null || downloadItems.size() <= 0)
            return;

        synchronized (lock) {
            boolean needHint = false;
            boolean needDowngrade = false;
            boolean needDisCountNotable = false;

            for (int pos = 0; pos < downloadItems.size(); pos++) {
                DownloadItem downloadItem = downloadItems.get(pos);
                if (downloadItem == null || downloadItem.status == DownloadStatus.STATUS_CANT_NOT_CHECK
                        || downloadItem.status == DownloadStatus.STATUS_DOWNLOADED)
                    continue;
                if (downloadItem.payType == 2 && status) {
                    if (!isWholeBatch()) {
                        DownloadManager2.payHintItems.add(downloadItem);
                        needHint = true;
                    }
                    needDowngrade = true;
                }
                if (downloadItem.payType == 10) {
                    needDisCountNotable = true;
                }
                downloadItem.status = status ? DownloadStatus.STATUS_YES_CHECK : DownloadStatus.STATUS_NO_CHECK;

                refreshParentStatus(downloadItem);
            }

            if (needHint && hint && activity != null) {
                activity.showPayHint();
            }

            if (needDowngrade && activity != null) {
                activity.onPaidItemChecked();
            }

            // In a whole-buy book, touching a payType 10 item spreads to every group. Checking
            // runs selectWholeBuy, which also shows its toast, and unchecking runs
            // updateAllGroupStatus. Both redraw inside this lock before the final notify.
            if (needDisCountNotable && activity != null && DownloadManager2.isWholeBuyBook(activity.getBookId())) {
                // 整本场景。
                if (status) {
                    selectWholeBuy();
                } else {
                    updateAllGroupStatus();
                }
            }

            updateActivityStatus();
        }
        notifyAndRefresh();
    }

    /**
     * Builds the select-all state from group rows only. Any PART_CHECK group, or a mix of
     * YES_CHECK and NO_CHECK groups, gives PART_CHECK. Only NO_CHECK groups give NO_CHECK, and
     * only YES_CHECK groups give YES_CHECK. If there are neither, it gives DOWNLOADED. For
     * example, YES_CHECK plus DOWNLOADED groups give YES_CHECK. It does not take the lock itself;
     * most callers already hold it.
     */
    public final void updateActivityStatus() {
        if (activity == null) {
            return;
        }
        if (displayItems == null || displayItems.size() <= 0)
            return;

        boolean hasChecked = false;
        boolean hasNotChecked = false;
        boolean hasPartChecked = false;
        for (int pos = 0; pos < displayItems.size(); pos++) {
            DownloadListItem item = displayItems.get(pos);
            if (item == null || !(item instanceof DownloadGroup))
                continue;
            if (item.status == DownloadStatus.STATUS_NO_CHECK) {
                hasNotChecked = true;
            }
            if (item.status == DownloadStatus.STATUS_YES_CHECK) {
                hasChecked = true;
            }
            if (item.status == DownloadStatus.STATUS_PART_CHECK) {
                hasPartChecked = true;
            }
        }
        activity.setSelectAllStatus(hasPartChecked ? DownloadStatus.STATUS_PART_CHECK
                : (!hasChecked || !hasNotChecked)
                        ? (!hasChecked && hasNotChecked ? DownloadStatus.STATUS_NO_CHECK
                                : hasChecked ? DownloadStatus.STATUS_YES_CHECK : DownloadStatus.STATUS_DOWNLOADED)
                        : DownloadStatus.STATUS_PART_CHECK);
    }


    /**
     * Rebuilds the shared selection from every YES_CHECK item in group order. It walks
     * group.items, not rows, so collapsed groups count too. While the selection is locked in
     * DownloadManager2, the list is neither cleared nor added to, but the activity still gets the
     * current list.
     */
    public void syncSelectedItems() {
        if (displayItems == null || displayItems.size() <= 0)
            return;
        synchronized (lock) {
            if (!DownloadManager2.isSelectionLocked()) {
                DownloadManager2.selectedItems.clear();
            }
            for (int pos = 0; pos < displayItems.size(); pos++) {
                DownloadListItem item = displayItems.get(pos);
                if (item instanceof DownloadGroup) {
                    DownloadGroup downloadGroup = (DownloadGroup) item;
                    if (downloadGroup.items == null || downloadGroup.items.size() <= 0)
                        continue;
                    for (int itemPos = 0; itemPos < downloadGroup.items.size(); itemPos++) {
                        DownloadItem downloadItem = downloadGroup.items.get(itemPos);
                        if (downloadItem == null)
                            continue;
                        if (downloadItem.status == DownloadStatus.STATUS_YES_CHECK && !DownloadManager2.isSelectionLocked()) {
                            DownloadManager2.addSelectedItem(downloadItem);
                        }
                    }
                }
            }
            if (activity != null) {
                activity.updateSelectedItems(DownloadManager2.getSelectedItems());
            }
        }
    }

    public void handleItemClick(DownloadItem downloadItem) {
        // The click is not handled here; ClickRunnable receives the adapter and item and runs when
        // ActivityHolder posts it.
        ActivityHolder.post(new ClickRunnable(this, downloadItem));
    }

    /**
     * Bounds-checked on both ends and returns null for any bad position; unlike getItem it does
     * not take the lock.
     */
    public DownloadListItem getItemSafe(int pos) {
        if (displayItems == null || displayItems.size() <= 0)
            return null;
        if (pos >= 0 && pos <= displayItems.size() - 1) {
            return displayItems.get(pos);
        }
        return null;
    }

    /**
     * Works according to the clicked item's payType. For payType 1 or 4 it works inside that
     * item's group: from the first row whose chapterId matches onward, every selectable payType 1
     * or 4 item is checked. Earlier items and other pay types keep their status but mark the group
     * not fully checked. For payType 10 it checks payType 10 items in every group. Other pay types
     * only redraw and scroll.
     */
    public final void selectByPayTypeInGroup(final boolean batch, final DownloadItem downloadItem, final DownloadGroup downloadGroup) {
        if (downloadItem == null || downloadGroup == null)
            return;

        scrollToItem(downloadItem);

        if (downloadItem.payType == 1 || downloadItem.payType == 4) {
            synchronized (lock) {
                boolean hasNotChecked = false;
                boolean hasChecked = false;
                boolean hitTarget = false;
                DownloadManager2.payHintItems.clear();
                for (int pos = 0; pos < downloadGroup.items.size(); pos++) {
                    DownloadItem item = downloadGroup.items.get(pos);
                    if (item == null)
                        continue;
                    if (item.chapterId.equals(downloadItem.chapterId)) {
                        // 找到自己
                        hitTarget = true;
                    }
                    if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                        continue;
                    if (hitTarget && (item.payType == 1 || item.payType == 4)) {
                        hasChecked = true;
                        item.status = DownloadStatus.STATUS_YES_CHECK;
                    } else {
                        hasNotChecked = true;
                    }
                }
                // For example, take a group [A(1), B(1, clicked), C(2), D(4)] with all items
                // unchecked. B and D are checked, A and C stay unchecked, and the group becomes
                // PART_CHECK.
                downloadGroup.status = hasChecked && hasNotChecked ? DownloadStatus.STATUS_PART_CHECK
                        : hasChecked ? DownloadStatus.STATUS_YES_CHECK : DownloadStatus.STATUS_NO_CHECK;
                updateActivityStatus();
                syncSelectedItems();
            }
        } else if (downloadItem.payType == 10) {
            // 整本：选中所有分组中的整本章节。
            synchronized (lock) {
                for (int pos = 0; pos < displayItems.size(); pos++) {
                    DownloadListItem item = displayItems.get(pos);
                    if (item instanceof DownloadGroup) {
                        DownloadGroup changed = (DownloadGroup) item;
                        if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                            continue;
                        if (changed.items == null || changed.items.size() <= 0)
                            continue;

                        boolean hasChecked = false;
                        boolean hasNotChecked = true;

                        for (int itemPos = 0; itemPos < changed.items.size(); itemPos++) {
                            DownloadItem changedItem = changed.items.get(itemPos);
                            if (changedItem == null || changedItem.status == DownloadStatus.STATUS_DOWNLOADED
                                    || changedItem.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                                continue;
                            // Unlike selectWholeBuy, an item of another pay type counts as not
                            // checked even if it is already checked, so a group mixing the two
                            // becomes PART_CHECK.
                            if (changedItem.payType == 10) {
                                changedItem.status = DownloadStatus.STATUS_YES_CHECK;
                                hasChecked = true;
                            } else {
                                hasNotChecked = false;
                            }
                        }

                        changed.status = hasChecked && hasNotChecked ? DownloadStatus.STATUS_YES_CHECK
                                : hasChecked ? DownloadStatus.STATUS_PART_CHECK : DownloadStatus.STATUS_NO_CHECK;
                    }
                }
                updateActivityStatus();
                syncSelectedItems();
            }
        }
        notifyAndRefresh();
        if (!batch && DownloadManager2.payHintItems.size() > 0 && activity != null)
            activity.showPayHint();
        scrollToItem(downloadItem);
    }

    /**
     * Checks every selectable item from the first chapterId match in rawGroup to the end of the
     * group. Items before the match keep their status but count as unchecked. For example, with
     * five selectable items and the target third, items 3 to 5 are checked and the group becomes
     * PART_CHECK; with the target first, it becomes YES_CHECK. If no item matches, nothing is
     * checked and the group becomes NO_CHECK.
     */
    public final void selectItemInGroup(boolean batch, DownloadItem rawTarget, DownloadGroup rawGroup) {
        if (rawTarget == null || rawGroup == null)
            return;

        // A group that is fully downloaded or cannot be checked only moves the list to the target.
        if (rawGroup.status == DownloadStatus.STATUS_DOWNLOADED || rawGroup.status == DownloadStatus.STATUS_CANT_NOT_CHECK) {
            scrollToItem(rawTarget);
            return;
        }

        if (rawGroup.items == null || rawGroup.items.size() <= 0) {
            scrollToItem(rawTarget);
            return;
        }
        synchronized (lock) {
            boolean hasNotChecked = false;
            boolean hasChecked = false;
            int matchPos = -1;
            DownloadManager2.payHintItems.clear();
            for (int pos = 0; pos < rawGroup.items.size(); pos++) {
                DownloadItem item = rawGroup.items.get(pos);
                if (item == null)
                    continue;
                if (item.chapterId.equals(rawTarget.chapterId)) {
                    // 找到自己
                    matchPos = pos;
                }
                if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                    continue;
                if (matchPos == -1) {
                    hasNotChecked = true;
                } else {
                    // payType 2 items collect into payHintItems only outside batch mode, and the
                    // hint shows after the redraw.
                    if (!batch && item.payType == 2)
                        DownloadManager2.payHintItems.add(item);
                    item.status = DownloadStatus.STATUS_YES_CHECK;
                    hasChecked = true;
                }
            }
            rawGroup.status = hasNotChecked && hasChecked ? DownloadStatus.STATUS_PART_CHECK
                    : hasChecked ? DownloadStatus.STATUS_YES_CHECK
                    : DownloadStatus.STATUS_NO_CHECK;
            updateActivityStatus();
            syncSelectedItems();
        }
        notifyAndRefresh();
        if (!batch && DownloadManager2.payHintItems.size() > 0) {
            if (activity != null)
                activity.showPayHint();
        }
        scrollToItem(rawTarget);
    }

    /**
     * Finds the first item row whose chapterId matches, ignoring case; group rows and the footer
     * are skipped. An item whose group is collapsed has no row, so nothing happens. It scrolls to
     * the row above the match; for example, a match at index 4 scrolls to index 3. Then the
     * activity is asked to locate the item's group.
     */
    public final void scrollToItem(DownloadItem rawTarget) {
        if (rawTarget == null) {
            return;
        }
        if (displayItems == null || displayItems.size() <= 0) {
            return;
        }
        int pos = -1;
        for (int index = 0; index < displayItems.size(); index++) {
            DownloadListItem target = displayItems.get(index);
            if (target instanceof DownloadGroup) {
                continue;
            }
            if (!(target instanceof DownloadItem)) {
                continue;
            }
            DownloadItem targetDownloadItem = (DownloadItem) target;
            if (targetDownloadItem == null) {
                continue;
            }
            if (targetDownloadItem.chapterId.equalsIgnoreCase(rawTarget.chapterId)) {
                pos = index;
                break;
            }
        }
        // Index 0 is also rejected, since there is no row above it to scroll to.
        if (pos <= 0) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(pos - 1);
        }
        if (activity != null) {
            DownloadGroup downloadGroup = rawTarget.group;
            activity.locateGroup(downloadGroup);
        }
    }

    /**
     * Reads the shared selection in DownloadManager2; the adapter keeps no copy of its own.
     */
    public ArrayList<DownloadItem> getSelectedItems() {
        return DownloadManager2.getSelectedItems();
    }

    /**
     * Collapses a group by removing its item rows from the list.
     */
    public void removeGroup(int pos, DownloadGroup downloadGroup) {
        if (downloadGroup == null)
            return;
        ArrayList<DownloadItem> downloadItems = downloadGroup.items;
        if (downloadItems == null)
            return;
        removeItems(downloadItems, pos);
    }

    /**
     * Expands a group at row home, then adjusts the scroll from the current child views. If home
     * is above the first visible row, it scrolls to it. If home is in view, it scrolls by the top
     * of that child so the group row moves to the top. For example, with the first visible row 5
     * and home 8, child 3 with top 300 gives scrollBy(0, 300). Below the last visible row nothing
     * scrolls.
     */
    public void insertGroup(int home, DownloadGroup downloadGroup) {
        if (downloadGroup == null)
            return;
        ArrayList<DownloadItem> downloadItems = downloadGroup.items;
        if (downloadItems == null)
            return;
        insertItems(downloadItems, home);
        DownloadListHost host = this.host;
        int firstVisiblePos = NovelDownloadListActivity.getRecyclerView(host.activity)
                .getChildAdapterPosition(NovelDownloadListActivity.getRecyclerView(host.activity).getChildAt(0));
        int lastVisiblePos = NovelDownloadListActivity.getRecyclerView(host.activity)
                .getChildAdapterPosition(NovelDownloadListActivity.getRecyclerView(host.activity)
                        .getChildAt(NovelDownloadListActivity.getRecyclerView(host.activity).getChildCount() - 1));
        if (home < firstVisiblePos) {
            NovelDownloadListActivity.getRecyclerView(host.activity).scrollToPosition(home);
        } else if (home <= lastVisiblePos) {
            int pos = home - firstVisiblePos;
            if (pos >= 0 && pos < NovelDownloadListActivity.getRecyclerView(host.activity).getChildCount()) {
                int top = NovelDownloadListActivity.getRecyclerView(host.activity).getChildAt(pos).getTop();
                NovelDownloadListActivity.getRecyclerView(host.activity).scrollBy(0, top);
            }
        }
    }

    /**
     * Fetches the batch for the key from DownloadManager2 and rebuilds the list through loadBatch.
     * A missing batch returns before the loading indicator is hidden.
     */
    public void reloadBatch(String batchKey) {
        DownloadBatch downloadBatch = DownloadManager2.getBatch(batchKey);
        if (downloadBatch == null || downloadBatch.items == null)
            return;
        loadBatch(downloadBatch, batchKey);
        if (activity != null)
            activity.showLoading(false);
    }

    /**
     * True only when the loaded batch's buyType is 1. setAllStatus and setGroupSelected then skip
     * collecting payType 2 items for the pay hint, and false is returned before any batch is
     * loaded.
     */
    public boolean isWholeBatch() {
        if (downloadBatch == null) {
            return false;
        }
        return downloadBatch.buyType == 1;
    }

    /**
     * Takes the pending selection stored under this book's id and collects its non-empty itemIds.
     * Selectable items with those ids are checked, and others keep their status. Groups are then
     * scored as in selectWholeBuy, so a fully restored group becomes YES_CHECK and a partly
     * restored one PART_CHECK. It scrolls to the first restored item, which only moves if its
     * group is expanded, and finally empties the whole pendingSelections map, entries for other
     * books included.
     */
    public void restoreSelection() {
        if (activity == null || TextUtils.isEmpty(activity.getBookId())) {
            return;
        }
        if (!activity.canRestoreSelection()) {
            return;
        }
        String cid = activity.getBookId();
        if (DownloadManager2.pendingSelections == null || DownloadManager2.pendingSelections.size() <= 0) {
            return;
        }
        ArrayList<DownloadItem> tempSelected = DownloadManager2.pendingSelections.get(cid);
        if (tempSelected == null || tempSelected.size() <= 0)
            return;
        HashSet<String> idSet = new HashSet<>();
        for (DownloadItem downloadItem : tempSelected) {
            if (downloadItem == null)
                continue;
            if (TextUtils.isEmpty(downloadItem.itemId))
                continue;
            idSet.add(downloadItem.itemId);
        }
        // An early return here or above leaves pendingSelections untouched, so a later call can
        // still restore it.
        if (idSet.isEmpty())
            return;
        DownloadItem targetToScroll = null;
        synchronized (lock) {
            for (int pos = 0; pos < displayItems.size(); pos++) {
                DownloadListItem item = displayItems.get(pos);
                if (item instanceof DownloadGroup) {
                    DownloadGroup downloadGroup = (DownloadGroup) item;
                    if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK)
                        continue;
                    if (downloadGroup.items == null || downloadGroup.items.size() <= 0)
                        continue;

                    boolean hasChecked = false;
                    boolean hasNotChecked = true;

                    for (int itemPos = 0; itemPos < downloadGroup.items.size(); itemPos++) {
                        DownloadItem downloadItem = downloadGroup.items.get(itemPos);
                        if (downloadItem == null
                                || downloadItem.status == DownloadStatus.STATUS_DOWNLOADED
                                || downloadItem.status == DownloadStatus.STATUS_CANT_NOT_CHECK
                                || TextUtils.isEmpty(downloadItem.itemId)) {
                            continue;
                        }
                        if (idSet.contains(downloadItem.itemId)) {
                            hasChecked = true;
                            downloadItem.status = DownloadStatus.STATUS_YES_CHECK;
                            if (targetToScroll == null) {
                                targetToScroll = downloadItem;
                            }

                        } else {
                            hasNotChecked = false;
                        }
                    }

                    downloadGroup.status = hasChecked && hasNotChecked ? DownloadStatus.STATUS_YES_CHECK
                            : hasChecked ? DownloadStatus.STATUS_PART_CHECK : DownloadStatus.STATUS_NO_CHECK;
                }
            }
            updateActivityStatus();
            syncSelectedItems();
        }
        notifyAndRefresh();
        scrollToItem(targetToScroll);
        DownloadManager2.pendingSelections.clear();
    }

    /**
     * Uses the same checks as the start of restoreSelection. A true result still does not promise
     * that anything will be restored, since restoreSelection also drops entries with an empty
     * itemId.
     */
    public boolean hasPendingBatch() {
        if (activity == null || TextUtils.isEmpty(activity.getBookId())) {
            return false;
        }
        if (!activity.canRestoreSelection()) {
            return false;
        }
        String cid = activity.getBookId();
        if (DownloadManager2.pendingSelections == null || DownloadManager2.pendingSelections.size() <= 0) {
            return false;
        }
        ArrayList<DownloadItem> tempSelected = DownloadManager2.pendingSelections.get(cid);
        if (tempSelected == null || tempSelected.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * True when every item of the batch stored under the key is DOWNLOADED or CANT_NOT_CHECK,
     * using the statuses last set on those items. It is also true when there is no such batch or
     * its item list is null.
     */
    public boolean isBatchDownloaded(String cid) {
        DownloadBatch downloadBatch = DownloadManager2.getBatch(cid);
        boolean ret = true;
        if (downloadBatch != null) {
            ArrayList<DownloadItem> downloadItems = downloadBatch.items;
            if (downloadItems != null) {
                for (DownloadItem downloadItem : downloadItems) {
                    if (downloadItem.status != DownloadStatus.STATUS_DOWNLOADED
                            && downloadItem.status != DownloadStatus.STATUS_CANT_NOT_CHECK) {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }
}

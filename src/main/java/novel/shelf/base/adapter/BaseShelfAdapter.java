/*
 * Base for the book shelf RecyclerView adapters. It keeps the caller's books in shelfItems and a
 * derived displayItems list that subclasses bind rows from, along with edit-mode selection and
 * listener state. setShelfItems rebuilds displayItems, resetting fold state when dirty and
 * inserting a top spacer when lianmengContainer exists. refreshItems and refreshAll then drop the
 * first type-2 item, run the "pirated" check on the first item, notify the stats holder and
 * finally notify RecyclerView. copyFrom lets a new adapter take over another adapter's state and
 * share its selection and processed-id collections.
 */
package novel.shelf.base.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.download.db.BookInfoManager;
import app.download.db.ParamsProvider;
import app.novel.shelfgroup.ExpandableItem;
import app.novel.shelfgroup.ItemData;
import app.novel.reader.common.AdStatHelper;
import novel.core.app.config.AppConfig;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.model.BookInfo;
import novel.shelf.BookShelfManager;
import novel.shelf.callback.ShelfCallback;
import novel.shelf.callback.ShelfListener;
import novel.shelf.model.BookItem;
import novel.shelf.model.ShelfSpacerItem;
import novel.sdk.core.business.service.ShelfStatsHolder;
import novel.stats.report.ReadingStatsReporter;
import novel.sdk.core.util.CollectionUtils;

public abstract class BaseShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ShelfCallback {

    public List<ItemData> selectedItems;
    /**
     * Copy of the list last given to setShelfItems, from which displayItems is rebuilt.
     */
    public ArrayList<BookItem> shelfItems = new ArrayList<>();
    public NovelBaseShelfItemView.ItemClickListener itemClickListener;
    public ShelfListener listener;
    /**
     * When true, the next setShelfItems call with a non-empty list sets the fold state of every
     * ExpandableItem to 0 and then clears this flag.
     */
    public boolean dirty;
    public boolean inEditState;
    /**
     * The rows that subclasses actually bind and count. It is derived from shelfItems and may gain
     * a spacer at index 0, so its indexes can be one ahead of shelfItems.
     */
    public List<ItemData> displayItems = new ArrayList<>();
    public View emptyView;
    public ViewGroup lianmengContainer;
    public HashMap<String, String> paramMap = new HashMap<>();
    /**
     * Gids already handled by checkPirated, so each gid is checked at most once per set. The set
     * is shared by reference with adapters built through copyFrom.
     */
    public HashSet<Long> processedIds;

    public BaseShelfAdapter() {
        inEditState = false;
        dirty = false;
        processedIds = new HashSet<Long>();
        selectedItems = new ArrayList<>();
    }

    public void onDataRefreshed(boolean coldStart) {
        ShelfStatsHolder.instance.onShelfRefreshed();
    }

    /**
     * Reassigns paramMap to whatever toStringMap returns for the current uid's params.
     */
    public HashMap<String, String> buildParams() {
        String uid = AppConfig.getUid();
        paramMap = CollectionUtils.toStringMap(ParamsProvider.getInstance().getParams(uid));
        return paramMap;
    }

    /**
     * Examines only the first display item, and only when its type is 0. Example: gid 42 has the
     * stored status "pirated" and is not yet in processedIds, so it is added. Its source is then
     * reported or, when the cache has no BookDetailInfo with a non-empty bookSrc, a detail load is
     * requested. Later calls skip gid 42.
     */
    public final void checkPirated() {
        if (displayItems == null || displayItems.size() == 0) {
            return;
        }
        ItemData itemData = displayItems.get(0);
        if (itemData != null && itemData.getItemType() == 0) {
            BookItem bookItem = (BookItem)itemData;
            CharSequence status = AdStatHelper.readValue("" + bookItem.gid);
            if (!"pirated".equals(status)) {
                return;
            }
            final long gid = bookItem.gid;
            if (processedIds == null || processedIds.contains(gid)) {
                return;
            }
            processedIds.add(gid);
            BookInfo info = BookInfoManager.getInstance().findByGid(String.valueOf(gid));
            // A null result or a record that is not a BookDetailInfo gives no source, so the
            // detail is fetched instead of reported.
            if (!(info instanceof BookDetailInfo)) {
                BookShelfManager.getInstance().loadBookDetail(gid, null);
                return;
            }
            String source = ((BookDetailInfo)info).bookSrc;
            if (TextUtils.isEmpty(source)) {
                BookShelfManager.getInstance().loadBookDetail(gid, null);
            } else {
                ReadingStatsReporter.report(String.valueOf(gid), source);
            }
        }
    }

    public void refreshItems(boolean coldStart, boolean partialItems) {
        // Runs before checkPirated so that a type-2 item at the head is removed before the first
        // item is inspected.
        removeLoadingItem();
        checkPirated();
        onDataRefreshed(coldStart);
        if (!partialItems) {
            notifyDataSetChanged();
        } else {
            // Notifies positions 0 to shelfItems.size() - 1 with an empty payload list instead of
            // a full data-set change.
            int current = shelfItems.size();
            ArrayList<Object> payloads = new ArrayList<>();
            notifyItemRangeChanged(0, current, payloads);
        }
    }

    public void refreshAll(boolean coldStart) {
        removeLoadingItem();
        checkPirated();
        onDataRefreshed(coldStart);
        notifyDataSetChanged();
    }

    public void setShelfItems(List<BookItem> items) {
        if (shelfItems == null) {
            shelfItems = new ArrayList<>();
        }

        // The list is cleared before copying, so passing shelfItems itself as the argument would
        // empty it; refreshDisplayItems passes a copy for this reason.
        shelfItems.clear();
        if (items != null && !items.isEmpty()) {
            shelfItems.addAll(items);
        }
        this.displayItems = CollectionUtils.toItemList(shelfItems);

        if (dirty) {
            // An empty list leaves dirty set, so the fold reset waits for the next non-empty list.
            if (displayItems != null && displayItems.size() != 0) {
                for (ItemData itemData : displayItems) {
                    if (itemData != null && itemData instanceof ExpandableItem) {
                        ((ExpandableItem)itemData).setFoldState(0);
                    }
                }
                setDirty(false);
            }
        }

        //顶部加入一个占位项，用于广告的展示
        if (lianmengContainer != null) {
            // Added after the fold reset and before the empty check. While the container exists,
            // displayItems is therefore never empty and emptyView stays hidden.
            ItemData item = new ShelfSpacerItem();
            displayItems.add(0, item);
        }

        if (emptyView != null) {
            emptyView.setVisibility(displayItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes only the first item of type 2 and stops. The break also keeps the loop, which uses
     * the size read before removal, from reading past the shortened list.
     */
    public void removeLoadingItem() {
        if (displayItems == null || displayItems.size() == 0) {
            return;
        }
        int size = displayItems.size();
        for (int i = 0; i < size; i++) {
            ItemData itemData = displayItems.get(i);
            if (itemData.getItemType() == 2) {
                displayItems.remove(itemData);
                break;
            }
        }
    }

    /**
     * Lists, maps and sets are taken by reference, so selection changes in either adapter show in
     * both. dirty is copied before setShelfItems so any pending fold reset is applied.
     * lianmengContainer is not copied, so the spacer depends on this adapter's own container.
     */
    public void copyFrom(BaseShelfAdapter adapter) {
        emptyView = adapter.emptyView;
        itemClickListener = adapter.itemClickListener;
        listener = adapter.listener;
        paramMap = adapter.paramMap;
        inEditState = adapter.inEditState;
        dirty = adapter.dirty;
        selectedItems = adapter.selectedItems;
        processedIds = adapter.processedIds;
        setShelfItems(adapter.shelfItems);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Clears the edit-mode selection.
     */
    public void resetState() {
        selectedItems.clear();
    }

    /**
     * Builds displayItems again from shelfItems, as setShelfItems does.
     */
    public void refreshDisplayItems() {
        setShelfItems(new ArrayList<>(shelfItems));
    }
}

/*
 * Adapter for the mixed shelf, where groups, books and a Lianmeng container share one grid built
 * from displayItems. getItemViewType passes each item's own type through. onCreateViewHolder turns
 * that type into a group view, a grid book view or the single Lianmeng container. onBindViewHolder
 * resets the view and then runs a setup shared by all shelf item views, with edit mode taken from
 * inEditState and the listeners from the base adapter.
 */
package app.shelf.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.shelf.adapter.base.NovelViewHolder;
import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.grid.NovelGridBookShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.grid.NovelGridGroupItemView;
import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearBookShelfLianmengADContainer;

import novel.shelf.base.adapter.BaseShelfAdapter;
import app.novel.shelfgroup.ItemData;
import novel.sdk.core.util.CollectionUtils;
import novel.shelf.model.BookItem;

/**
 * 分割、图书混排，适配器
 */
public class MixedBookShelfAdapter extends BaseShelfAdapter {

    /**
     * getItemViewType returns ItemData.getItemType() as is, so these constants must match its
     * values. Any other type gets a plain grid book view.
     */
    private static final int TYPE_GRID = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_LIANMENG = 3;

    public MixedBookShelfAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        View view = holder.itemView;

        if (displayItems == null) {
            return;
        }

        // Out-of-range positions leave bookItem null, and setData below then receives null.
        ItemData bookItem = null;
        if (position >= 0 && position < displayItems.size()) {
            bookItem = displayItems.get(position);
        }
        // Group views are only reset; grid book views also take the shared listener and their
        // checkbox selection, but only when the item is a BookItem.
        if (view instanceof NovelGridGroupItemView) {
            ((NovelGridGroupItemView) view).resetView();
        } else if (view instanceof NovelGridBookShelfItemView) {
            ((NovelGridBookShelfItemView) view).resetView();
            if (bookItem != null && bookItem instanceof BookItem) {
                BookItem item = (BookItem) bookItem;
                if (listener != null) {
                    item.listener = listener;
                }
                ((NovelGridBookShelfItemView) view).setCheckBoxSelected(item.selected);
            }
        }
        // Any shelf item view, group or book, gets data and the click listener here, and its edit
        // state and checkbox visibility both follow inEditState.
        if (view instanceof NovelBaseShelfItemView) {
            NovelBaseShelfItemView baseShelfItemView = (NovelBaseShelfItemView) view;
            baseShelfItemView.setInEditState(inEditState);
            baseShelfItemView.setData(bookItem);
            if (itemClickListener != null) {
                baseShelfItemView.setOnClickListener(itemClickListener);
            }
            baseShelfItemView.setShowCheckBox(inEditState);
            baseShelfItemView.updateViews();
            // Rows are counted over all display items, groups included, in rows of three: 4 items
            // give 1 + 1 = 2 rows, so only position 3 (3 / 3 = 1 >= 1) is in the last row.
            int rows = (displayItems != null ? displayItems.size() : 0) / 3
                    + ((displayItems != null ? displayItems.size() : 0) % 3 > 0 ? 1 : 0);
            baseShelfItemView.setInLastRow(position / 3 >= rows - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            case TYPE_GRID:
                NovelGridBookShelfItemView itemView = new NovelGridBookShelfItemView(context);
                view = itemView;
                break;
            case TYPE_GROUP:
                view = new NovelGridGroupItemView(context);
                break;
            case TYPE_LIANMENG:
                // One Lianmeng container is created lazily and reused; it is detached from its
                // previous parent first because a view may belong to only one parent at a time.
                if (lianmengContainer == null) {
                    lianmengContainer = new NovelLinearBookShelfLianmengADContainer(parent.getContext());
                }
                CollectionUtils.removeFromParent((View) lianmengContainer);
                return new NovelViewHolder(context, lianmengContainer);
            // Unknown types get a new grid book view, the same as TYPE_GRID.
            default:
                NovelGridBookShelfItemView defaultView = new NovelGridBookShelfItemView(context);
                return new NovelViewHolder(context, defaultView);
        }
        return new NovelViewHolder(context, view);
    }

    @Override
    public int getItemCount() {
        if (displayItems != null) {
            return displayItems.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (displayItems != null && position >= 0 && position <= displayItems.size() - 1) {
            ItemData bookItem = displayItems.get(position);
            int viewType = bookItem.getItemType();
            return viewType;
        }
        // Positions outside the list fall back to the grid type.
        return TYPE_GRID;
    }

    @Override
    public void onDataRefreshed(boolean isDataEmpty) {

    }
}

/*
 * Linear book shelf adapter that turns each displayItems entry into a row view chosen by its item
 * type: 1 gives a group view, 2 an AD view, 3 the shared lianmeng container and any other type a
 * book view. Binding resets the recycled view and copies the item's selection and the shelf
 * listener onto it. It then pushes edit state, data and the click listener through the common item
 * view before marking whether the row is last. Both bind overloads do the same work.
 */
package novel.shelf.linear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.shelf.adapter.base.NovelViewHolder;
import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearBookShelfADView;
import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearBookShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearBookShelfLianmengADContainer;
import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearGroupItemView;

import java.util.List;

import app.novel.shelfgroup.ItemData;
import novel.shelf.base.adapter.BaseShelfAdapter;
import novel.shelf.model.AdShelfItem;
import novel.shelf.model.BookItem;
import novel.sdk.core.util.CollectionUtils;

public class LinearShelfAdapter extends BaseShelfAdapter {
    public LinearShelfAdapter() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch (viewType) {
        case 1:
            NovelLinearGroupItemView groupView = new NovelLinearGroupItemView(context);
            holder = new NovelViewHolder(context, groupView);
            break;
        case 2:
            NovelLinearBookShelfADView adView = new NovelLinearBookShelfADView(context);
            holder = new NovelViewHolder(context, adView);
            break;
        case 3:
            // One container serves the whole adapter. Creating it here also makes later
            // setShelfItems calls insert the top spacer item.
            if (lianmengContainer == null) {
                lianmengContainer = new NovelLinearBookShelfLianmengADContainer(parent.getContext());
            }
            // Detached first because an Android view can have only one parent, and the container
            // may still sit inside an earlier holder.
            CollectionUtils.removeFromParent((View) lianmengContainer);
            holder = new NovelViewHolder(context, lianmengContainer);
            break;
        case 0:
        default:
            NovelLinearBookShelfItemView bookView = new NovelLinearBookShelfItemView(context);
            holder = new NovelViewHolder(context, bookView);
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        final View view = holder.itemView;
        if (displayItems == null) {
            return;
        }
        ItemData itemData = null;
        // Out-of-range positions leave itemData null, and that null is still passed to setData
        // below.
        if (displayItems != null && position >= 0 && position < displayItems.size()) {
            itemData = displayItems.get(position);
        }

        if (view instanceof NovelLinearGroupItemView) {
            ((NovelLinearGroupItemView) view).resetView();
        } else if (view instanceof NovelLinearBookShelfItemView) {
            NovelLinearBookShelfItemView itemView = ((NovelLinearBookShelfItemView) view);
            // Reset before the new data is applied so that state from the recycled row's previous
            // item does not carry over.
            itemView.resetView();
            if (itemData instanceof BookItem) {
                BookItem bookItem = (BookItem)itemData;
                if (listener != null) {
                    // Set only when non-null, so an item keeps any listener assigned earlier.
                    bookItem.listener = listener;
                }
                itemView.setCheckBoxSelected(bookItem.selected);
            }
        } else if (view instanceof NovelLinearBookShelfADView) {
            NovelLinearBookShelfADView adView = ((NovelLinearBookShelfADView) view);
            if (itemData instanceof AdShelfItem) {
                AdShelfItem adShelfItem = (AdShelfItem)itemData;
                if (adView != null) {
                    adView.setCheckBoxSelected(adShelfItem.selected);
                }
            }
        }
        if (view instanceof NovelBaseShelfItemView) {
            NovelBaseShelfItemView v = (NovelBaseShelfItemView) view;
            v.setInEditState(inEditState);
            v.setData(itemData);
            if (itemClickListener != null) {
                v.setOnClickListener(itemClickListener);
            }
            v.setShowCheckBox(inEditState);
            v.updateViews();
            int dataSize = 0;
            if (displayItems != null) {
                dataSize = displayItems.size();
            }
            // Example: with 5 display items, only position 4 is marked last. A spacer at index 0
            // counts toward the size.
            v.setLastItem(position == dataSize - 1);
            v.setHighlight(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final View view = holder.itemView;
        if (displayItems == null) {
            return;
        }
        ItemData itemData = null;
        if (displayItems != null && position >= 0 && position < displayItems.size()) {
            itemData = displayItems.get(position);
        }

        if (view instanceof NovelLinearGroupItemView) {
            ((NovelLinearGroupItemView) view).resetView();
        } else if (view instanceof NovelLinearBookShelfItemView) {
            NovelLinearBookShelfItemView itemView = ((NovelLinearBookShelfItemView) view);
            itemView.resetView();
            if (itemData instanceof BookItem) {
                BookItem bookItem = (BookItem)itemData;
                if (listener != null) {
                    bookItem.listener = listener;
                }
                itemView.setCheckBoxSelected(bookItem.selected);
            }
        } else if (view instanceof NovelLinearBookShelfADView) {
            NovelLinearBookShelfADView adView = ((NovelLinearBookShelfADView) view);
            if (itemData instanceof AdShelfItem) {
                AdShelfItem adShelfItem = (AdShelfItem)itemData;
                if (adView != null) {
                    adView.setCheckBoxSelected(adShelfItem.selected);
                }
            }
        }
        if (view instanceof NovelBaseShelfItemView) {
            NovelBaseShelfItemView v = (NovelBaseShelfItemView) view;
            v.setInEditState(inEditState);
            v.setData(itemData);
            if (itemClickListener != null) {
                v.setOnClickListener(itemClickListener);
            }
            v.setShowCheckBox(inEditState);
            v.updateViews();
            int dataSize = 0;
            if (displayItems != null) {
                dataSize = displayItems.size();
            }
            v.setLastItem(position == dataSize - 1);
            v.setHighlight(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside displayItems report type 0, which onCreateViewHolder maps to a book
        // row.
        if (displayItems != null && position >= 0 && position <= displayItems.size() - 1) {
            return displayItems.get(position).getItemType();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return  displayItems != null ? displayItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }
}

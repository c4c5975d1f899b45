/*
 * Flat list adapter that shows each BookItem from items as a linear book row, using a single view
 * type. Binding resets the recycled row and attaches the shelf listener to the item. It applies
 * showCheckBox as both edit state and checkbox visibility, fills the row, and then sets the
 * first-row padding and the last-row flag.
 */
package novel.shelf.linear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.shelf.adapter.base.NovelViewHolder;
import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearBookShelfItemView;

import novel.shelf.base.adapter.BaseSimpleAdapter;
import novel.shelf.model.BookItem;

public class SimpleShelfAdapter extends BaseSimpleAdapter {
    public SimpleShelfAdapter() {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        NovelLinearBookShelfItemView itemView = new NovelLinearBookShelfItemView(context);
        return new NovelViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        final View view = holder.itemView;
        if (view instanceof NovelLinearBookShelfItemView) {
            NovelLinearBookShelfItemView itemView = (NovelLinearBookShelfItemView)(view);
            itemView.resetView();
            // items is non-null here, because getItemCount returns 0 while it is null and so no
            // row is bound.
            BookItem bookItem = items.get(position);
            if (listener != null) {
                bookItem.listener = listener;
            }
            itemView.setInEditState(showCheckBox);
            itemView.setData(bookItem);
            if (itemClickListener != null) {
                itemView.setOnClickListener(itemClickListener);
            }
            itemView.setShowCheckBox(showCheckBox);
            itemView.setCheckBoxSelected(bookItem.selected);
            itemView.updateViews();
            // Padding is reset to 0 for every other row because holders are recycled. Without the
            // reset, a view that once held position 0 would keep its top gap of 30 pixels.
            int topPadding = 0;
            if (position == 0) {
                topPadding = 30;
            }
            itemView.setPadding(0, topPadding, 0, 0);
            // Example: with 8 items, only position 7 is marked last.
            itemView.setLastItem(position == (items != null ? items.size() : 0) - 1);
            itemView.setHighlight(false);
        }
    }

    @Override
    public int getItemCount() {
        return  items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the constant 0 for all positions, as the linear shelf adapter does.
        return 0;
    }
}

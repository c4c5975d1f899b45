/*
 * Grid adapter that binds each BookItem in items to a grid book view, three items per row.
 * onBindViewHolder resets the view, attaches the shared listeners, and applies edit state and
 * selection. It then marks whether the item sits in the last row.
 */
package app.shelf.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.shelf.adapter.base.NovelViewHolder;
import com.baidu.searchbox.novel.shelf.widget.grid.NovelGridBookShelfItemView;

import novel.shelf.base.adapter.BaseSimpleAdapter;
import novel.shelf.model.BookItem;

/**
 * 书籍网格适配器
 */
public class GridBookShelfAdapter extends BaseSimpleAdapter {

    public GridBookShelfAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        View view = holder.itemView;
        if (view instanceof NovelGridBookShelfItemView) {
            ((NovelGridBookShelfItemView) view).resetView();
            BookItem item = items.get(position);
            // The shared listener is copied onto the item only when set, so a null adapter
            // listener leaves any earlier item listener in place.
            if (listener != null) {
                item.listener = listener;
            }
            ((NovelGridBookShelfItemView) view).setInEditState(showCheckBox);
            ((NovelGridBookShelfItemView) view).setData(item);
            if (itemClickListener != null) {
                ((NovelGridBookShelfItemView) view).setOnClickListener(itemClickListener);
            }
            ((NovelGridBookShelfItemView) view).setShowCheckBox(showCheckBox);
            ((NovelGridBookShelfItemView) view).setCheckBoxSelected(item.selected);
            ((NovelGridBookShelfItemView) view).updateViews();
            // Rows are the item count rounded up to whole rows of three: 7 items give 2 + 1 = 3
            // rows, so position 6 (6 / 3 = 2 >= 2) is in the last row and position 5 is not.
            int rows = (items != null ? items.size() : 0) / 3
                    + ((items != null ? items.size() : 0) % 3 > 0 ? 1 : 0);
            ((NovelGridBookShelfItemView) view).setInLastRow(position / 3 >= rows - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        NovelGridBookShelfItemView itemView = new NovelGridBookShelfItemView(context);
        return new NovelViewHolder(context, itemView);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}

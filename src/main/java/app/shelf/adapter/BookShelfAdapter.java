/*
 * Wraps a BaseShelfAdapter in the header/footer adapter and forwards items, edit mode and
 * listeners to it. Each forwarding method skips the delegate when it is null, so getItems then
 * returns null.
 */
package app.shelf.adapter;

import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;

import java.util.List;

import novel.shelf.base.adapter.BaseShelfAdapter;
import novel.shelf.base.adapter.HeaderFooterAdapter;
import novel.shelf.callback.ShelfListener;
import novel.shelf.model.BookItem;

/**
 * 书架适配器
 */
public class BookShelfAdapter extends HeaderFooterAdapter {

    public BaseShelfAdapter delegate;

    public BookShelfAdapter(BaseShelfAdapter delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    /**
     * Copies state from the other wrapper's delegate into this one; nothing happens if either
     * wrapper or delegate is missing.
     */
    public void copyFrom(BookShelfAdapter adapter) {
        if (null == adapter) {
            return;
        }
        BaseShelfAdapter delegate2 = adapter.delegate;
        if (null == delegate2 || null == delegate) {
            return;
        }
        delegate.copyFrom(delegate2);
    }

    public void setItems(List<BookItem> items) {
        if (null == delegate) {
            return;
        }
        delegate.setShelfItems(items);
    }

    public void setEditMode(boolean editMode) {
        if (null != delegate) {
            // State is reset and display items rebuilt before onDataRefreshed receives editMode,
            // and then both the delegate and this wrapper are notified so the list rebinds.
            delegate.resetState();
            delegate.refreshDisplayItems();
            delegate.onDataRefreshed(editMode);
            delegate.notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    public List<BookItem> getItems() {
        if (null != delegate) {
            // Returns the delegate's shelfItems field itself.
            return delegate.shelfItems;
        }
        return null;
    }

    public void setItemClickListener(ShelfListener listener) {
        if (delegate == null) {
            return;
        }
        delegate.listener = listener;
    }

    public void setItemClickListener(NovelBaseShelfItemView.OnItemClickListener listener) {
        if (delegate == null) {
            return;
        }
        delegate.itemClickListener = listener;
    }
}

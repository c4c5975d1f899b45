/*
 * Base for the simple book list adapter: holds a flat list of BookItems, the click and shelf
 * listeners that subclasses attach to each row, and whether rows show a checkbox.
 */
package novel.shelf.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;

import java.util.ArrayList;
import java.util.List;

import novel.shelf.callback.ShelfListener;
import novel.shelf.model.BookItem;

public abstract class BaseSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public NovelBaseShelfItemView.ItemClickListener itemClickListener;
    public ArrayList<BookItem> items;
    public boolean showCheckBox;
    public ShelfListener listener;

    public BaseSimpleAdapter() {
        showCheckBox = false;
    }

    /**
     * Creates the list on first use, so callers never receive null.
     */
    public List<BookItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItemClickListener(NovelBaseShelfItemView.ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setItems(List<BookItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // A non-null list replaces the contents and redraws all rows; a null list clears the items
        // without sending a change notification.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        } else {
            this.items.clear();
        }
    }
}

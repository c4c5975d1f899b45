/*
 * Base reader-list holder that keeps the item view's Resources and caches child views by id for
 * its subclasses.
 */
package app.reader.holder;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.callback.ReaderCallback;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements ReaderCallback {

    public final Resources resources;

    public BaseViewHolder(View itemView) {
        super(itemView);
        resources = itemView.getResources();
    }

    public final SparseArray<View> views = new SparseArray<>();

    /**
     * A missing id is stored as null and looked up again next time. The unchecked cast fails at
     * the caller if V is wrong.
     */
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public abstract void bind(T data, int position);
}

package novel.shelf.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.searchbox.novel.shelf.adapter.base.NovelViewHolder;

import java.util.List;

import novel.shelf.grid.span.GridSpanSizeLookup;
import androidx.collection.SparseArrayCompat;

/**
 * A wrapper for the RecyclerView adapter to add header and footer to content
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the header views/objects.
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();

    /**
     * Holds the footer views/objects.
     */
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<View>();

    /**
     * Only GridSpanSizeLookup reads this flag; binding and view types here ignore it.
     */
    public boolean headerFooterEnabled = true;

    /**
     * The wrapped adapter.
     */
    public RecyclerView.Adapter wrappedAdapter;

    /**
     * The observer for changes to wrapped adapter content.
     */
    public DataObserver dataObserver = new DataObserver();

    /**
     * Wraps the given adapter and adds header and footer display around its items
     * @param adapter The adapter to be wrapped
     */
    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
        // The adapter observes itself, so a dataset change on this adapter is forwarded to the
        // wrapped adapter. Only onChanged is forwarded; range notifications are not.
        registerAdapterDataObserver(dataObserver);
    }

    /* Header/Footer Helpers */

    /**
     * @return true if the adapter position represents a header item
     */
    public final boolean isHeaderPosition(int position) {
        // Positions run headers, then wrapped items, then footers. Example: 2 headers, 5 items and
        // 1 footer give positions 0-1, 2-6 (wrapped 0-4) and 7.
        return position < getHeaderCount();
    }

    /**
     * @return true if the adapter position represents a footer item
     */
    public final boolean isFooterPosition(int position) {
        // True for every position past the wrapped items, including positions beyond
        // getItemCount().
        return position >= (getHeaderCount() + getWrappedItemCount());
    }

    /**
     * Maps a position in the {@link RecyclerView.Adapter} to a position in the wrapped
     * {@link RecyclerView.Adapter}
     * @param position an adapter position
     * @return the underlying adapter position or -1 if the position has no mapping
     */
    public int toWrappedPosition(int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return -1;
        } else {
            return position - getHeaderCount();
        }
    }

    /**
     * @return The number of header views added to the adapter
     */
    public int getHeaderCount() {
        return headerViews != null ? headerViews.size() : 0;
    }

    public final int getWrappedItemCount() {
        return wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
    }

    public static SparseArrayCompat getHeaders(HeaderFooterAdapter adapter) {
        return adapter.headerViews;
    }

    public static SparseArrayCompat getFooters(HeaderFooterAdapter adapter) {
        return adapter.footerViews;
    }

    /**
     * Adds the non-null views as headers to this adapter
     * @param views the views to add as headers
     */
    public void addHeaderViews(List<View> views) {
        for (View v : views) {
            if (v == null) {
                continue;
            }

            if (headerViews == null) {
                headerViews = new SparseArrayCompat<View>();
            }

            // Keys double as view types. The first header gets 100000 and the next 100001, keeping
            // them clear of small wrapped view types. Keys restart at 100000 after clearHeaders.
            // Neither method notifies observers.
            headerViews.put(headerViews.size() + 100000, v);
        }
    }

    /**
     * Removes all headers from the adapter
     */
    public void clearHeaders() {
        if (headerViews == null) {
            return;
        }
        headerViews.clear();
    }

    @Override
    public int getItemCount() {
        int count = getHeaderCount()
                + (footerViews != null ? footerViews.size() : 0)
                + getWrappedItemCount();
        return count;
    }

    private class DataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            if (wrappedAdapter != null) {
                wrappedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed, so their holders are not bound.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // do nothing
        } else if (wrappedAdapter != null) {
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position) && headerViews != null) {
            // keyAt compacts the array before it reads the key.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position) && footerViews != null) {
            return footerViews.keyAt(position - getHeaderCount() - getWrappedItemCount());
        } else if (wrappedAdapter != null) {
            final int wrappedPosition = position - getHeaderCount();
            return wrappedAdapter.getItemViewType(wrappedPosition);
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent yields a null holder.
        if (parent == null) {
            return null;
        } else if (headerViews != null && headerViews.get(viewType, null) != null) {
            Context context = parent.getContext();
            View view = headerViews.get(viewType, null);
            return new NovelViewHolder(context, view);
        } else if (footerViews != null && footerViews.get(viewType, null) != null) {
            Context context = parent.getContext();
            View view = footerViews.get(viewType, null);
            return new NovelViewHolder(context, view);
        } else if (wrappedAdapter != null) {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        } else {
            // Holder with no caller-supplied view, used when no header, footer or wrapped adapter
            // claims the type.
            Context context = parent.getContext();
            return new NovelViewHolder(context);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }

        if (holder != null) {
            int position = holder.getLayoutPosition();

            // make header and footer view span the full row in staggered grids
            if (isHeaderPosition(position) || isFooterPosition(position)) {
                View view = holder.itemView;
                if (view != null) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                        ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Without a wrapped adapter the attach is not forwarded and the span lookup is left as it
        // was.
        if (wrappedAdapter == null) {
            return;
        }

        HeaderFooterHelper helper = new HeaderFooterHelper(this);
        if (recyclerView != null && wrappedAdapter != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);

            final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager glm = (GridLayoutManager) lm;
                // The existing lookup is kept as the fallback, so the wrapped adapter's own spans
                // still apply to non-header rows.
                final GridLayoutManager.SpanSizeLookup subLookup = glm.getSpanSizeLookup();
                GridSpanSizeLookup newLookup = new GridSpanSizeLookup(helper, glm, subLookup);
                glm.setSpanSizeLookup(newLookup);
                glm.setSpanCount(glm.getSpanCount());
            }
        }
    }
}

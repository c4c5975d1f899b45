/*
 * Span size lookup that HeaderFooterAdapter.onAttachedToRecyclerView installs on a
 * GridLayoutManager so that header and footer rows stretch across the grid. For each position it
 * resolves the view type the way the adapter's getItemViewType does. Any type found as a header or
 * footer key gets the full span count, and every other type is passed to the lookup that was in
 * place before.
 */
package novel.shelf.grid.span;

import androidx.recyclerview.widget.GridLayoutManager;

import novel.shelf.base.adapter.HeaderFooterAdapter;
import novel.shelf.base.adapter.HeaderFooterHelper;

/**
 * header and footer positions take the full span count; other positions use the fallback lookup, or 1 without one.
 *
 */
public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final GridLayoutManager layoutManager;
    public final HeaderFooterHelper owner;
    /**
     * The grid's previous lookup, kept so content rows keep their former sizing; it may be null.
     */
    public final GridLayoutManager.SpanSizeLookup fallbackLookup;

    public GridSpanSizeLookup(HeaderFooterHelper owner, GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup fallbackLookup) {
        super();
        this.owner = owner;
        this.layoutManager = layoutManager;
        this.fallbackLookup = fallbackLookup;
    }

    @Override
    public int getSpanSize(int position) {
        GridLayoutManager.SpanSizeLookup layoutManagerSpanSizeLookup;
        HeaderFooterHelper owner = this.owner;
        GridLayoutManager layoutManager = this.layoutManager;
        layoutManagerSpanSizeLookup = this.fallbackLookup;

        int viewType;
        int itemType = 0;
        HeaderFooterAdapter adapter = owner.adapter;
        boolean enabled = adapter.headerFooterEnabled;
        int spanCount = 1;
        // With headerFooterEnabled false, every position gets span 1 and the fallback is never
        // consulted.
        if (enabled) {
            int headerCount = adapter.getHeaderCount();
            boolean isHeaderPosition = position < headerCount;
            if (isHeaderPosition && adapter.headerViews != null) {
                // Read as getItemViewType reads it, so both resolve the same type for a position.
                viewType = adapter.headerViews.keyAt(position);
                itemType = viewType;
            } else if (adapter.isFooterPosition(position) && adapter.footerViews != null) {
                int footerIndex = position - adapter.getHeaderCount() - adapter.getWrappedItemCount();
                viewType = adapter.footerViews.keyAt(footerIndex);
                itemType = viewType;
            } else if (adapter.wrappedAdapter != null) {
                viewType = adapter.wrappedAdapter.getItemViewType(position - adapter.getHeaderCount());
                itemType = viewType;
            }
            // Membership is tested by key, not by position. Example: headers are stored under
            // 100000 and 100001 on a 3-column grid. Position 1 resolves key 100001, which
            // headerViews holds, so the row spans 3. A content row whose type is neither a header
            // nor a footer key falls through.
            if (HeaderFooterAdapter.getHeaders(owner.adapter) != null
                    && HeaderFooterAdapter.getHeaders(owner.adapter).get(itemType, null) != null
                    || HeaderFooterAdapter.getFooters(owner.adapter) != null
                    && HeaderFooterAdapter.getFooters(owner.adapter).get(itemType, null) != null) {
                return layoutManager.getSpanCount();
            }
            if (layoutManagerSpanSizeLookup != null) {
                // Content rows take the previous lookup's answer for this position.
                return layoutManagerSpanSizeLookup.getSpanSize(position);
            }
        }
        return spanCount;
    }
}

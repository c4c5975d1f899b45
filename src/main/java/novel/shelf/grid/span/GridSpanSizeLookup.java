package novel.shelf.grid.span;

import androidx.novel.recyclerview.widget.GridLayoutManager;

import novel.shelf.base.adapter.HeaderFooterAdapter;
import novel.shelf.base.adapter.HeaderFooterHelper;
import support.recyclerview.BaseSpanSizeLookup;

/**
 * header and footer positions take the full span count; other positions use the fallback lookup, or 1 without one.
 *
 */
public final class GridSpanSizeLookup extends BaseSpanSizeLookup {

    public final GridLayoutManager layoutManager;
    public final HeaderFooterHelper owner;
    public final BaseSpanSizeLookup fallbackLookup;

    public GridSpanSizeLookup(HeaderFooterHelper owner, GridLayoutManager layoutManager, BaseSpanSizeLookup fallbackLookup) {
        super();
        this.owner = owner;
        this.layoutManager = layoutManager;
        this.fallbackLookup = fallbackLookup;
    }

    /**
     * Resolves the view type the same way HeaderFooterAdapter.getItemViewType does. Any type that
     * is a header or footer key then gets the full row.
     */
    @Override
    public int getSpanSize(int position) {
        BaseSpanSizeLookup layoutManagerSpanSizeLookup;
        HeaderFooterHelper owner = this.owner;
        GridLayoutManager layoutManager = this.layoutManager;
        // The fallback is the lookup that was on the layout manager before wrapping, and it
        // receives the outer adapter position.
        layoutManagerSpanSizeLookup = this.fallbackLookup;

        int viewType;
        int itemType = 0;
        HeaderFooterAdapter adapter = owner.adapter;
        boolean enabled = adapter.headerFooterEnabled;
        int spanCount = 1;
        // While header/footer handling is disabled, every position spans 1 and the fallback is
        // never asked.
        if (enabled) {
            int headerCount = adapter.getHeaderCount();
            boolean isHeaderPosition = position < headerCount;
            if (isHeaderPosition && adapter.headerViews != null) {
                // Compacts the array before reading keys directly, as getItemViewType also does,
                // so both resolve the same type for a position.
                if (adapter.headerViews.garbage) {
                    adapter.headerViews.gc();
                }
                viewType = adapter.headerViews.keys[position];
                itemType = viewType;
            } else if (adapter.isFooterPosition(position) && adapter.footerViews != null) {
                // Example: 2 headers and 10 wrapped items put position 13 at footer index 1.
                int footerIndex = position - adapter.getHeaderCount() - adapter.getWrappedItemCount();
                viewType = adapter.footerViews.keyAt(footerIndex);
                itemType = viewType;
            } else if (adapter.wrappedAdapter != null) {
                viewType = adapter.wrappedAdapter.getItemViewType(position - adapter.getHeaderCount());
                itemType = viewType;
            }
            // && binds tighter than ||, so this holds when itemType is a key in either the headers
            // or the footers.
            if (HeaderFooterAdapter.getHeaders(owner.adapter) != null
                    && HeaderFooterAdapter.getHeaders(owner.adapter).get(itemType, null) != null
                    || HeaderFooterAdapter.getFooters(owner.adapter) != null
                    && HeaderFooterAdapter.getFooters(owner.adapter).get(itemType, null) != null) {
                return layoutManager.mSpanCount;
            }
            if (layoutManagerSpanSizeLookup != null) {
                return layoutManagerSpanSizeLookup.getSpanSize(position);
            }
        }
        return spanCount;
    }
}

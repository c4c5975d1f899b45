/*
 * Final holder that only passes one adapter reference along.
 */
package novel.shelf.base.adapter;

/**
 * Hands a HeaderFooterAdapter to its GridSpanSizeLookup.
 */
public final class HeaderFooterHelper {
    public final HeaderFooterAdapter adapter;

    public HeaderFooterHelper(HeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Shelf row for an ad, holding its config and a selection flag.
 */
package novel.shelf.model;

import app.novel.shelfgroup.ItemData;
import novel.sdk.core.business.service.config.model.AdConfig;

/**
 * The ad row of the bookshelf.
 */
public class AdShelfItem extends ItemData {
    public boolean selected;
    public AdConfig adConfig;

    /**
     * Type 2 sets this row apart from book rows, which BookItem marks as type 0.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}

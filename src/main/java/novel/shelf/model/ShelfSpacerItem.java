/*
 * A list item that only reports the fixed item type 3 to whatever renders ItemData rows.
 */
package novel.shelf.model;

import app.novel.shelfgroup.ItemData;

/**
 * The empty top row that holds the place of the shelf ad container.
 */
public class ShelfSpacerItem extends ItemData {
    @Override
    public int getItemType() {
        return 3;
    }
}

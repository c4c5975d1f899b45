/*
 * A bookshelf row of type 1 that folds a group's books into one entry. It carries the group's
 * texts and cover urls for display, alongside the BookItem list. Only the two flags have setters;
 * the other fields are set directly.
 */
package app.novel.shelfgroup;

import java.util.ArrayList;
import java.util.List;

import novel.shelf.model.BookItem;

/**
 * A shelf group row: the books filed under one group, shown folded as one item.
 */
public class ExpandableItem extends ItemData {
    public String groupKey;
    public String groupName;
    public String desc;
    public String autoDesc;
    public String novelNum;
    public int floatNum;
    public String[] coverUrls;
    /**
     * Starts as an empty list, so it is never null unless reassigned.
     */
    public List<BookItem> bookItems = new ArrayList<>();
    public int selectedCount;
    public int foldState;

    public void setFoldState(int foldState) {
        this.foldState = foldState;
    }

    public void setNewFlag(boolean isNew) {
        // Writes the isNew flag inherited from ItemData.
        this.isNew = isNew;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}

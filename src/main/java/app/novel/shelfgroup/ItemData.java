/*
 * Each subclass returns one fixed type; ExpandableItem returns 1. A new row kind needs a number
 * that no other subclass uses.
 */
package app.novel.shelfgroup;

/**
 * One row of the bookshelf list: a book, a group, an ad or the top spacer. getItemType() is the
 * view type the shelf adapters build a row view for.
 */
public abstract class ItemData {
    public boolean isNew;

    /**
     * 0 book, 1 group, 2 ad, 3 spacer above the shelf ad container.
     */
    public abstract int getItemType();
}

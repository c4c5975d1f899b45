/*
 * A plain mutable record; a book in two groups holds groupIds such as "g1;g2".
 */
package app.novel.shelfgroup;

/**
 * One row of the group store: which groups a user's book is in.
 */
public class ShelfItem {
    public String uid;
    public String itemId;
    public String gid;
    /** The ids of the book's groups, joined by ";". */
    public String groupIds;
}

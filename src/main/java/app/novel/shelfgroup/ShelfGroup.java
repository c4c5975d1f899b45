/*
 * Name, id and description are fixed at construction. The books list starts empty and stays
 * mutable, so members are added to it after the group is built.
 */
package app.novel.shelfgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A shelf group saved on this device: its description, name, id and the gids of its books.
 */
public class ShelfGroup {
    public final String description;
    public final String name;
    public final String groupId;
    public final List<Long> books = new ArrayList<>();

    public ShelfGroup(String description, String name, String groupId) {
        this.description = description;
        this.name = name;
        this.groupId = groupId;
    }
}

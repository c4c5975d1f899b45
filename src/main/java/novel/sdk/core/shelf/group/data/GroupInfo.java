/*
 * A plain mutable holder with no checks: groupId may stay null, and both book lists start empty
 * rather than null.
 */
package novel.sdk.core.shelf.group.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One shelf group of a user, or a group recommended for the user's books (no id yet): its name,
 * description and books (ids and names).
 */
public class GroupInfo {
    public String groupId;
    public String name;
    public String description;
    public List<String> bookIds = new ArrayList<>();
    public List<String> bookNames = new ArrayList<>();
}

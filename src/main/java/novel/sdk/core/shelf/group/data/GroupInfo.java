package novel.sdk.core.shelf.group.data;

/**
 * One shelf group of a user.
 */
public class GroupInfo {
    public String groupId;
    public String name;
}

/*
 * An immutable event carrying only the gid; a subclass reuses it for removals.
 */
package novel.sdk.core.reader.event;

/** A book was put on the shelf (by its gid). */
public class BookShelfEvent {
    public final String gid;

    public BookShelfEvent(String gid) {
        this.gid = gid;
    }
}

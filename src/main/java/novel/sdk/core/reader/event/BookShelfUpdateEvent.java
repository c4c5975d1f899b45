/*
 * A subclass, so a handler matching BookShelfEvent by instanceof also gets these.
 */
package novel.sdk.core.reader.event;

/** A book was taken off the shelf (by its gid). */
public class BookShelfUpdateEvent extends BookShelfEvent {
    public BookShelfUpdateEvent(String gid) {
        super(gid);
    }
}

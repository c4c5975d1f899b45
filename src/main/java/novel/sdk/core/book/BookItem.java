/*
 * The constructor fixes the identity and detail fields. extra, downloadInfo, lastChapter, key and
 * slog stay mutable and keep their defaults until a caller sets them.
 */
package novel.sdk.core.book;

/**
 * A book a novel page asked to keep on the shelf (saveBookFromJson): its ids, details and where
 * its reading stands.
 */
public class BookItem {
    public final String gid;
    public final String name;
    public final int type;
    public final String free;
    public final String path;
    public final String cid;
    public final String cpsrc;
    public final String lastCid;
    public final String ctsrc;
    public final String author;
    public final String image;
    public final String newChapter;
    public final long updateTime;
    /**
     * The constructor does not set these fields, so they start null or false.
     */
    public String extra;
    public String downloadInfo;
    public boolean lastChapter;
    public String key;
    public String slog;

    public BookItem(String gid, String name, int type, String free, String path, String cid, String cpsrc,
            String lastCid, String ctsrc, String author, String image, String newChapter, long updateTime) {
        this.gid = gid;
        this.name = name;
        this.type = type;
        this.free = free;
        this.path = path;
        this.cid = cid;
        this.cpsrc = cpsrc;
        this.lastCid = lastCid;
        this.ctsrc = ctsrc;
        this.author = author;
        this.image = image;
        this.newChapter = newChapter;
        this.updateTime = updateTime;
    }

    /** The book and the chapter it stands at, as one key. */
    public String computeKey() {
        // Plain concatenation: gid "123" and cid "45" give "123_45"; a null part appears as the
        // text "null".
        return gid + "_" + cid;
    }
}

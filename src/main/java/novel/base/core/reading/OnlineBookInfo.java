/*
 * Holds an online book's data, unchanged after construction. DownloadCenter.startBookDownload
 * parses gid as a decimal long and reads author and image from extra as JSON text.
 */
package novel.base.core.reading;

/**
 * An online book to be read: gid, type, book type, source flag, start chapter index and id,
 * score, price and its extra JSON (author, image, cpsrc, from).
 */
public class OnlineBookInfo {
    public final String gid;
    public final String type;
    public final int bookType;
    public final int sourceFlag;
    public final int chapterIndex;
    public final String chapterId;
    public final float score;
    public final String price;
    /**
     * extra is raw JSON text, parsed only by whoever reads it, so a malformed value shows up only
     * then.
     */
    public final String extra;

    public OnlineBookInfo(String gid, String type, int bookType, int sourceFlag, int chapterIndex, String chapterId,
            float score, String price, String extra) {
        this.gid = gid;
        this.type = type;
        this.bookType = bookType;
        this.sourceFlag = sourceFlag;
        this.chapterIndex = chapterIndex;
        this.chapterId = chapterId;
        this.score = score;
        this.price = price;
        this.extra = extra;
    }
}

/*
 * A mutable row model. The no-arg constructor leaves every field at its default. The long
 * constructor fills only the stored columns it lists. Fields below downloadId are never set by
 * either constructor and must be assigned directly.
 */
package novel.sdk.core.model;

import app.novel.reader.book.info.DownloadBase;

/**
 * One row of the searchboxdownload table. -1 in needNew, viewProgress, chapterProgress and
 * downloadId means "not known"; such fields are not written by an update.
 */
public class BookInfo extends DownloadBase {
    /**
     * The book's key, shared by the row and the shelf.
     */
    public long gid;
    /** A book of another site opened in the reader (hijacked), and that site. */
    public boolean hijacked;
    public String hijackSource;
    public int bookType;
    public String bookName;
    public long needNewTime;
    public String newChapter;
    public String coverUrl;
    public long updateTime;
    public String viewPosition;
    public boolean unread;
    /**
     * Starts at -1 even through the no-arg constructor, so a freshly made BookInfo carries no
     * progress into an update.
     */
    public float viewProgress = -1;
    public String author;
    /**
     * The full constructor overwrites this with whatever the caller passes, so pass -1 there to
     * keep it out of an update.
     */
    public int needNew = -1;
    /**
     * Not a constructor parameter; null unless set afterwards.
     */
    public String currentChapter;
    public long readTime;
    public long accessTime;
    public String downloadInfo;
    public String lastCid;
    public String lastChapter;
    public String attachment;
    public String bookFree;
    public String txtId;
    public String uid;
    public String operateStatus;
    public long operateTime;
    public String currentCid;
    public float chapterProgress = -1;
    /**
     * Not among the full constructor's parameters, so it stays -1 unless set afterwards.
     */
    public long downloadId = -1;
    /** Where the book's content comes from, as the reader is told; not a stored column. */
    public int sourceFlag;
    /** Shelf facts of the book, as BookShelfManager shows them; not stored columns. */
    public int isEnd;
    public long size;
    public int chapterCount;
    public int bookStatus;
    /** The book's facts from the server that the shelf cache keeps; not stored columns. */
    public Float score = 0f;
    public String price;
    public String category;
    public long latestChapterTime;
    public String summary;
    public long wordCount;
    public int readChapterIndex;
    public int readOffset;
    public long addTime;
    public int downloadStatus;
    public String filePath;
    public String sourceUrl;
    public String tags;
    public int payType;
    public String discount;
    public String recommendReason;
    public String extJson;

    public BookInfo() {
    }

    /**
     * Parameters follow the field order from gid to chapterProgress but skip hijacked,
     * hijackSource, currentChapter and downloadId; those and everything from sourceFlag down keep
     * their defaults.
     */
    public BookInfo(long gid, int bookType, String bookName, long needNewTime, String newChapter,
            String coverUrl, long updateTime, String viewPosition, boolean unread, float viewProgress,
            String author, int needNew, long readTime, long accessTime, String downloadInfo,
            String lastCid, String lastChapter, String attachment, String bookFree, String txtId,
            String uid, String operateStatus, long operateTime, String currentCid,
            float chapterProgress) {
        this.gid = gid;
        this.bookType = bookType;
        this.bookName = bookName;
        this.needNewTime = needNewTime;
        this.newChapter = newChapter;
        this.coverUrl = coverUrl;
        this.updateTime = updateTime;
        this.viewPosition = viewPosition;
        this.unread = unread;
        this.viewProgress = viewProgress;
        this.author = author;
        this.needNew = needNew;
        this.readTime = readTime;
        this.accessTime = accessTime;
        this.downloadInfo = downloadInfo;
        this.lastCid = lastCid;
        this.lastChapter = lastChapter;
        this.attachment = attachment;
        this.bookFree = bookFree;
        this.txtId = txtId;
        this.uid = uid;
        this.operateStatus = operateStatus;
        this.operateTime = operateTime;
        this.currentCid = currentCid;
        this.chapterProgress = chapterProgress;
    }

    /**
     * Plain getter of the non-stored flag; 0 unless set.
     */
    public int getSourceFlag() {
        return sourceFlag;
    }
}

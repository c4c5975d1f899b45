/*
 * Extends BookInfo with shelf-only fields and three constructors for differently shaped rows. The
 * first passes the shared columns to BookInfo's constructor, then sets bookSrc and currentChapter
 * itself. The second assigns its fields one by one. The third delegates to the second with
 * downloadId -1 and then fills the columns the second skips.
 */
package app.novel.reader.book.info;

import novel.sdk.core.model.BookInfo;

/**
 * A book record with the columns that only shelf books carry.
 */
public class BookDetailInfo extends BookInfo {
    /**
     * bookSrc is set by all three argument constructors.
     */
    public String bookSrc;
    /** Time of the newest chapter; its distance to updateTime is stored as bookneednewtime. */
    public long latestTime;
    /**
     * Set only by the last constructor.
     */
    public String autoBuy;
    public int contentType;
    /**
     * offlineUrl, latestTime and the detail fields below are set by no constructor here; they keep
     * their defaults until assigned directly.
     */
    public String offlineUrl;
    public String extra1;
    /** The book's server detail that the shelf cache keeps; not stored columns. */
    public String detailUrl;
    public String shareUrl;
    public String copyright;
    public String publisher;
    public int ratingCount;

    /**
     * Every field keeps its default until the caller fills it.
     */
    public BookDetailInfo() {
    }

    /**
     * currentChapter and bookSrc are not among the super constructor's arguments, so they are set
     * after it returns.
     */
    public BookDetailInfo(long gid, int bookType, String bookName, long needNewTime, String newChapter,
            String coverUrl, long updateTime, String bookSrc, String viewPosition, boolean unread,
            float viewProgress, String author, int needNew, String currentChapter, long readTime,
            long accessTime, String downloadInfo, String lastCid, String lastChapter,
            String attachment, String bookFree, String txtId, String uid, String operateStatus,
            long operateTime, String currentCid, float chapterProgress) {
        super(gid, bookType, bookName, needNewTime, newChapter, coverUrl, updateTime, viewPosition,
                unread, viewProgress, author, needNew, readTime, accessTime, downloadInfo, lastCid,
                lastChapter, attachment, bookFree, txtId, uid, operateStatus, operateTime, currentCid,
                chapterProgress);
        this.bookSrc = bookSrc;
        this.currentChapter = currentChapter;
    }

    /**
     * Only the listed fields are assigned. Others, such as needNewTime, bookFree, uid, unread and
     * chapterProgress, keep their defaults unless a caller sets them.
     */
    public BookDetailInfo(long gid, String coverUrl, String bookName, String newChapter,
            long updateTime, String viewPosition, String bookSrc, long readTime, long accessTime,
            int needNew, int bookType, int contentType, long downloadId, String currentChapter,
            long operateTime, String currentCid, float viewProgress, String author, String extra1) {
        this.gid = gid;
        this.coverUrl = coverUrl;
        this.bookName = bookName;
        this.newChapter = newChapter;
        this.updateTime = updateTime;
        this.viewPosition = viewPosition;
        this.bookSrc = bookSrc;
        this.readTime = readTime;
        this.accessTime = accessTime;
        this.needNew = needNew;
        this.bookType = bookType;
        this.contentType = contentType;
        this.downloadId = downloadId;
        this.currentChapter = currentChapter;
        this.operateTime = operateTime;
        this.currentCid = currentCid;
        this.viewProgress = viewProgress;
        this.author = author;
        this.extra1 = extra1;
    }

    public BookDetailInfo(long gid, String coverUrl, String bookName, long needNewTime,
            String newChapter, long updateTime, String viewPosition, String bookSrc, long readTime,
            long accessTime, int needNew, int bookType, String bookFree, String txtId, String autoBuy,
            String uid, String operateStatus, long operateTime, String currentCid,
            float chapterProgress, float viewProgress, int contentType, String extra1,
            String currentChapter, String author) {
        // Delegates with -1 as downloadId, then sets the columns the shorter constructor leaves
        // unset.
        this(gid, coverUrl, bookName, newChapter, updateTime, viewPosition, bookSrc, readTime,
                accessTime, needNew, bookType, contentType, -1, currentChapter, operateTime,
                currentCid, viewProgress, author, extra1);
        this.needNewTime = needNewTime;
        this.bookFree = bookFree;
        this.txtId = txtId;
        this.autoBuy = autoBuy;
        this.uid = uid;
        this.operateStatus = operateStatus;
        this.chapterProgress = chapterProgress;
    }
}

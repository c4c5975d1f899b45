/*
 * A book record carrying its download's progress and status values. The constructors fill only the
 * BookInfo part; the download fields are assigned afterwards.
 */
package app.novel.reader.book.info;

import novel.sdk.core.model.BookInfo;

/**
 * A book record joined with its entry in the download provider.
 */
public class DownloadingBook extends BookInfo {
    /**
     * Bytes received so far and the expected total; 512 of 2048 means a quarter is done.
     */
    public long currentBytes;
    public long totalBytes;
    public String dataPath;
    public long lastMod;
    public int status;
    public int segmentStatus;
    public long statusTimestamp;
    /** Ids of downloads that belong to this one, joined by "_". */
    public String relatedIds;
    /** Extra of the shelf item built from this download; not a stored column. */
    public String extra;

    public DownloadingBook() {
    }

    /**
     * Every argument goes to BookInfo, so the download fields stay 0 or null until set.
     */
    public DownloadingBook(long gid, int bookType, String bookName, long needNewTime, String newChapter,
            String coverUrl, long updateTime, String viewPosition, boolean unread, float viewProgress,
            String author, int needNew, long readTime, long accessTime, String downloadInfo,
            String lastCid, String lastChapter, String attachment, String bookFree, String txtId,
            String uid, String operateStatus, long operateTime, String currentCid,
            float chapterProgress) {
        super(gid, bookType, bookName, needNewTime, newChapter, coverUrl, updateTime, viewPosition,
                unread, viewProgress, author, needNew, readTime, accessTime, downloadInfo, lastCid,
                lastChapter, attachment, bookFree, txtId, uid, operateStatus, operateTime, currentCid,
                chapterProgress);
    }
}

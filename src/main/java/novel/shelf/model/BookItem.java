/*
 * Holds every field a shelf book row shows or acts on: cover, title, read and download progress,
 * chapter positions and source data. The short constructor sets the display and download basics.
 * The long one chains to it and then fills the chapter, author and status fields. Fields that
 * neither constructor sets, such as downloading, bookStatus, url, selected and listener, start at
 * Java defaults and are assigned by callers.
 */
package novel.shelf.model;

import app.novel.shelfgroup.ItemData;
import novel.shelf.callback.ShelfListener;

/**
 * One book on the shelf, built by BookShelfManager from the download tasks and the book records.
 */
public class BookItem extends ItemData {
    public String cover;
    public String title;
    public String updateInfo;
    public String progressText;
    public String speed;
    public boolean isEnd;
    public long gid;
    /**
     * ItemComparator reads this to order rows, latest first.
     */
    public long lastReadTime;
    public long size;
    /** 0 done, 1 downloading, 2 paused, 3 any other download state. */
    public int downloadState;
    public boolean read;
    public int downloadPercent;
    public int chapterCount;
    public long downloadId;
    public String currentChapterName;
    public String extraInfo;
    public String author;
    public String source;
    public int localStatus;
    public float progress;
    public long chapterChangeTime;
    public String currentChapterId;
    public String lastChapterId;
    public String status;
    public String chapterCountText;
    public String lastChapterIndex;
    public String extra;
    public boolean downloading;
    public int bookStatus;
    public String txtId;
    public int kind;
    public int sourceType;
    public String url;
    /**
     * Selection state of this row, separate from AdShelfItem's own flag.
     */
    public boolean selected;
    /**
     * Assigned after construction, since neither constructor takes it.
     */
    public ShelfListener listener;

    /**
     * Leaves the chapter, author and status fields at null, 0 or 0f.
     */
    public BookItem(String cover, String title, String updateInfo, String progressText, String speed,
            boolean isEnd, long gid, long lastReadTime, long size, int downloadState, boolean read,
            int downloadPercent, int chapterCount, long downloadId) {
        this.cover = cover;
        this.title = title;
        this.updateInfo = updateInfo;
        this.progressText = progressText;
        this.speed = speed;
        this.isEnd = isEnd;
        this.gid = gid;
        this.lastReadTime = lastReadTime;
        this.size = size;
        this.downloadState = downloadState;
        this.read = read;
        this.downloadPercent = downloadPercent;
        this.chapterCount = chapterCount;
        this.downloadId = downloadId;
    }

    public BookItem(String cover, String title, String updateInfo, String progressText, String speed,
            boolean isEnd, long gid, long lastReadTime, long size, int downloadState, boolean read,
            int downloadPercent, int chapterCount, long downloadId, String currentChapterName,
            String extraInfo, String author, String source, int localStatus, float progress,
            long chapterChangeTime, String currentChapterId, String lastChapterId, String status,
            String chapterCountText, String lastChapterIndex, String extra) {
        // Calls the short constructor first, so both paths set the same basics in one place.
        this(cover, title, updateInfo, progressText, speed, isEnd, gid, lastReadTime, size,
                downloadState, read, downloadPercent, chapterCount, downloadId);
        this.currentChapterName = currentChapterName;
        this.extraInfo = extraInfo;
        this.author = author;
        this.source = source;
        this.localStatus = localStatus;
        this.progress = progress;
        this.chapterChangeTime = chapterChangeTime;
        this.currentChapterId = currentChapterId;
        this.lastChapterId = lastChapterId;
        this.status = status;
        this.chapterCountText = chapterCountText;
        this.lastChapterIndex = lastChapterIndex;
        this.extra = extra;
    }

    @Override
    public int getItemType() {
        // 0 marks a book row; AdShelfItem uses 2, and ItemComparator puts anything that is not a
        // BookItem last.
        return 0;
    }
}

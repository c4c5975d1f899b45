/*
 * A snapshot of a BookInfo stored in the shelf cache. It adds a cache timestamp, updateTime, which
 * Gson writes under the JSON name "cacheTime"; the merges in ShelfCacheManager compare this
 * timestamp.
 */
package novel.shelf.cache;

import com.google.gson.annotations.SerializedName;

import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.model.BookInfo;

/**
 * 书架缓存实体
 */
public class ShelfEntry extends BookInfo {

    /**
     * 更新时间 (the book's own updateTime is BookInfo's, so this one is stored as cacheTime)
     */
    @SerializedName("cacheTime")
    public long updateTime;

    /**
     * With a null argument every field keeps its default, including updateTime 0, unless the
     * caller sets it. Object-valued fields are assigned by reference, so the entry shares those
     * objects with the source book. updateTime is not copied here; callers set it after
     * construction.
     */
    public ShelfEntry(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        this.gid = bookInfo.gid;
        this.bookName = bookInfo.bookName;
        this.author = bookInfo.author;
        this.coverUrl = bookInfo.coverUrl;
        this.category = bookInfo.category;
        this.bookStatus = bookInfo.bookStatus;
        this.summary = bookInfo.summary;
        this.wordCount = bookInfo.wordCount;
        this.chapterCount = bookInfo.chapterCount;
        this.lastCid = bookInfo.lastCid;
        this.newChapter = bookInfo.newChapter;
        this.latestChapterTime = bookInfo.latestChapterTime;
        this.currentCid = bookInfo.currentCid;
        this.currentChapter = bookInfo.currentChapter;
        this.readChapterIndex = bookInfo.readChapterIndex;
        this.readOffset = bookInfo.readOffset;
        this.chapterProgress = bookInfo.chapterProgress;
        this.readTime = bookInfo.readTime;
        this.addTime = bookInfo.addTime;
        this.downloadStatus = bookInfo.downloadStatus;
        this.filePath = bookInfo.filePath;
        this.size = bookInfo.size;
        this.bookType = bookInfo.bookType;
        this.sourceUrl = bookInfo.sourceUrl;
        this.downloadInfo = bookInfo.downloadInfo;
        this.tags = bookInfo.tags;
        this.score = bookInfo.score;
        this.viewPosition = bookInfo.viewPosition;
        this.viewProgress = bookInfo.viewProgress;
        this.isEnd = bookInfo.isEnd;
        this.bookFree = bookInfo.bookFree;
        this.payType = bookInfo.payType;
        this.price = bookInfo.price;
        this.discount = bookInfo.discount;
        this.recommendReason = bookInfo.recommendReason;
        this.extJson = bookInfo.extJson;
        // The cast reads viewPosition through BookDetailInfo's static type. This gives a different
        // value from the copy above only if BookDetailInfo declares its own field of that name.
        if (bookInfo instanceof BookDetailInfo) {
            BookDetailInfo bookDetailInfo = (BookDetailInfo) bookInfo;
            this.viewPosition = bookDetailInfo.viewPosition;
        }
    }

}

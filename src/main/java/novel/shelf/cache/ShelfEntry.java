package novel.shelf.cache;

import com.reader.novel.data.book.BookDetailInfo;
import com.reader.novel.data.book.BookInfo;

/**
 * 书架缓存实体
 */
public class ShelfEntry extends BookInfo {

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * Copies bookInfo's fields into the cache entry. With a null argument every field keeps its
     * default. readPosition and readPercent come from the getters rather than the fields.
     * updateTime is not set here; ShelfCacheManager stamps it.
     */
    public ShelfEntry(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        this.bookId = bookInfo.bookId;
        this.bookName = bookInfo.bookName;
        this.author = bookInfo.author;
        this.coverUrl = bookInfo.coverUrl;
        this.category = bookInfo.category;
        this.status = bookInfo.status;
        this.summary = bookInfo.summary;
        this.wordCount = bookInfo.wordCount;
        this.chapterCount = bookInfo.chapterCount;
        this.latestChapterId = bookInfo.latestChapterId;
        this.latestChapterName = bookInfo.latestChapterName;
        this.latestChapterTime = bookInfo.latestChapterTime;
        this.readChapterId = bookInfo.readChapterId;
        this.readChapterName = bookInfo.readChapterName;
        this.readChapterIndex = bookInfo.readChapterIndex;
        this.readOffset = bookInfo.readOffset;
        this.readProgress = bookInfo.readProgress;
        this.lastReadTime = bookInfo.lastReadTime;
        this.addTime = bookInfo.addTime;
        this.downloadStatus = bookInfo.downloadStatus;
        this.filePath = bookInfo.filePath;
        this.fileSize = bookInfo.fileSize;
        this.sourceType = bookInfo.sourceType;
        this.sourceUrl = bookInfo.sourceUrl;
        this.extraInfo = bookInfo.extraInfo;
        this.tags = bookInfo.tags;
        this.score = bookInfo.score;
        this.readPosition = bookInfo.getReadPosition();
        this.readPercent = bookInfo.getReadPercent();
        this.finishStatus = bookInfo.finishStatus;
        this.freeStatus = bookInfo.freeStatus;
        this.payType = bookInfo.payType;
        this.price = bookInfo.price;
        this.discount = bookInfo.discount;
        this.recommendReason = bookInfo.recommendReason;
        this.extJson = bookInfo.extJson;
        // For a BookDetailInfo, detailReadPosition overrides the value taken from
        // getReadPosition().
        if (bookInfo instanceof BookDetailInfo) {
            BookDetailInfo bookDetailInfo = (BookDetailInfo) bookInfo;
            long syncTime = bookDetailInfo.syncTime;
            this.readPosition = bookDetailInfo.detailReadPosition;
            String str = bookDetailInfo.detailUrl;
            String str2 = bookDetailInfo.shareUrl;
            String str3 = bookDetailInfo.copyright;
            String str4 = bookDetailInfo.publisher;
            int i = bookDetailInfo.ratingCount;
        }
    }

}

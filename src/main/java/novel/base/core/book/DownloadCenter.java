/*
 * Turns a shelf book's fields into a NovelBookInfo and opens it through
 * BookshelfUtils.openBookReader, always from FROM_MEDIA_SHELF. The two entries differ only in
 * where author and cover come from: the params' fields, or the JSON in OnlineBookInfo.extra.
 */
package novel.base.core.book;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import org.json.JSONObject;

import app.novel.bookshelf.BookshelfUtils;
import novel.base.core.reading.OnlineBookInfo;

/**
 * Opens shelf books in the reader, through the SDK's own reader entry.
 */
public class DownloadCenter {
    public static final DownloadCenter instance = new DownloadCenter();

    public static DownloadCenter getInstance() {
        return instance;
    }

    /**
     * Opens the book the params name; withDetail routes to the shelf page first.
     */
    public void startNovelDownload(Context context, NovelDownloadParams params, boolean withDetail) {
        NovelBookInfo book = new NovelBookInfo();
        // parseLong throws NumberFormatException when gid is null or not decimal, and the reader
        // is then not opened.
        book.setGid(Long.parseLong(params.gid));
        book.setName(params.name);
        book.setAuthor(params.author);
        book.setCoverUrl(params.image);
        BookshelfUtils.openBookReader(context, book, NovelExternalApi.ExtConstants.FROM_MEDIA_SHELF, withDetail);
    }

    /**
     * Opens an online book; its author and cover come from its extra JSON.
     */
    public void startBookDownload(Context context, OnlineBookInfo info, boolean withDetail) {
        NovelBookInfo book = new NovelBookInfo();
        // The name is not set on this path; only gid, author and cover are.
        book.setGid(Long.parseLong(info.gid));
        try {
            // Any failure here, such as extra being missing or not JSON, is printed. The book
            // still opens, without author or cover.
            JSONObject extra = new JSONObject(info.extra);
            // optString gives "" when a key is absent, so a missing author or image is set as an
            // empty string.
            book.setAuthor(extra.optString("author"));
            book.setCoverUrl(extra.optString("image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BookshelfUtils.openBookReader(context, book, NovelExternalApi.ExtConstants.FROM_MEDIA_SHELF, withDetail);
    }
}

// Stand-in for the FBReader engine's book (the e-book engine is not served): the open novel's id,
// title and author, and the local txt file it is read from, if any.
package org.geometerplus.fbreader.book;

import org.json.JSONObject;

import app.novel.reader.core.BookInfo;
import engine.core.book.model.chapter.BookReadType;

public class Book {
    private final String novelId;
    public String title;
    public String author;
    public String coverUrl;
    /** The txt file of a local book; null for an online one. */
    public String path;
    /** When the book was last updated, in seconds; 0 while unknown. */
    public long updated;

    public Book(String novelId) {
        this.novelId = novelId;
    }

    public String getNovelId() {
        return novelId;
    }

    public String getDisplayName() {
        return title;
    }

    public BookReadType getReadType() {
        return path != null ? BookReadType.LOCAL_TXT : BookReadType.ONLINE_TXT;
    }

    /** Takes what the book's catalogue tells (name, author, last update) where the book has it not. */
    public void adopt(JSONObject info) {
        if (info != null) {
            title = title == null || title.isEmpty() ? info.optString("name", title) : title;
            author = author == null || author.isEmpty() ? info.optString("author", author) : author;
            updated = info.optLong("last_update_time", updated);
        }
    }

    /** The book as the reader's menus and plugin see it. */
    public BookInfo createBookInfo() {
        BookInfo info = new BookInfo();
        info.bookId = novelId;
        info.title = title;
        info.type = path != null ? 4 : 1;
        try {
            info.extraInfo = new JSONObject().put("author", author).put("cover_image_url", coverUrl)
                    .put("last_update_time", updated > 0 ? updated : null).toString();
        } catch (Exception e) {
            info.extraInfo = "{}";
        }
        return info;
    }
}

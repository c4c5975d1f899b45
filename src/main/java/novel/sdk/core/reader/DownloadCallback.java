/*
 * Keeps the receiver, the book and the percentage. At download start it builds a small JSON of the
 * book's gid, name and free flag, which NovelInterfaceProxySubject saves through the receiver's
 * context.
 */
package novel.sdk.core.reader;

import org.json.JSONObject;

import com.baidu.searchbox.discovery.novel.NovelInterfaceProxySubject;
import com.baidu.searchbox.story.NovelCoreDownloadStoryReceiver;

import novel.sdk.core.model.BookInfo;

/**
 * The book of a story-download broadcast that is not on the shelf: its download's start puts it
 * there. coverReadPercentage: the broadcast's saveContent choice (1 when absent or "1", else 2).
 */
public class DownloadCallback {
    public final NovelCoreDownloadStoryReceiver receiver;
    public final BookInfo book;
    public final int coverReadPercentage;

    public DownloadCallback(NovelCoreDownloadStoryReceiver receiver, BookInfo book, int coverReadPercentage) {
        this.receiver = receiver;
        this.book = book;
        this.coverReadPercentage = coverReadPercentage;
    }

    /** Puts the book on the shelf; false when it could not be. */
    public boolean onDownloadStart() {
        try {
            // gid is sent as a string. org.json's put with a null value drops that key, so only
            // "gid" is sure to be present.
            JSONObject json = new JSONObject().put("gid", String.valueOf(book.gid)).put("name", book.bookName)
                    .put("free", book.bookFree);
            return new NovelInterfaceProxySubject(receiver.context).saveBookFromJson(json.toString());
        } catch (Exception e) {
            // Any failure, whether building the JSON or saving, comes out as false rather than an
            // exception.
            return false;
        }
    }
}

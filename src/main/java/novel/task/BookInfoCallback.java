/*
 * Converts the RecommendBook list passed to onSuccess into NovelBookInfo records and hands them to
 * the listener. A failed request also reaches the listener, with null, so callers see a single
 * callback style for both outcomes.
 */
package novel.task;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;

import java.util.ArrayList;
import java.util.List;

import novel.sdk.reader.book.model.RecommendBook;
import novel.sdk.reader.book.task.base.RequestCallback;

public final class BookInfoCallback implements RequestCallback {
    public final BookInfoListener listener;

    public BookInfoCallback(BookInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        // Unchecked cast: the success object must be a List of RecommendBook, or a
        // ClassCastException is thrown here.
        List<RecommendBook> books = (List<RecommendBook>) o;
        // A null or empty input leaves this null, so the listener gets null rather than an empty
        // list, just as on failure.
        List<NovelBookInfo> bookInfos = null;
        if (books != null && books.size() > 0) {
            int size = books.size();
            bookInfos = new ArrayList<NovelBookInfo>(size);
            for (int i = 0; i < size; i++) {
                RecommendBook book = books.get(i);
                NovelBookInfo bookInfo = new NovelBookInfo();
                bookInfo.setName(book.name);
                bookInfo.setAuthor(book.author);
                bookInfo.setCoverUrl(book.coverUrl);
                bookInfo.setGid(book.gid);
                // Every converted book gets the same fixed display text, whatever the source data
                // holds.
                bookInfo.setDisplayText("立即阅读");
                bookInfo.setCategory(book.category);
                bookInfo.setTitle(book.title);
                bookInfo.setPics(book.pics);
                bookInfos.add(bookInfo);
            }
        }
        // With no listener, the converted list is simply dropped.
        if (listener != null) {
            listener.onBooksLoaded(bookInfos);
        }
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onBooksLoaded(null);
        }
    }
}

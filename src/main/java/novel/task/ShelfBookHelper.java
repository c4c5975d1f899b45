/*
 * Static shelf helpers. One deletes a book's local rows through BookInfoManager. The other builds
 * an anonymous "bookshelf" request whose parser maps each JSON item of the reply to a
 * BookDetailInfo. The request's callback sends success to onLoad and failure to onFail. A request
 * that execute reports as not started also goes to onFail, so the caller always hears one outcome.
 */
package novel.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.download.db.BookInfoManager;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.reader.book.task.base.Request;
import novel.sdk.reader.book.task.base.RequestCallback;
import novel.sdk.reader.book.task.base.RequestParam;
import novel.sdk.reader.book.task.base.Response;
import novel.sdk.reader.book.task.base.ResponseParser;
import novel.sdk.reader.book.task.base.UrlRequestBase;

/**
 * Shelf changes made while nobody is logged in, when there is no account to sync them to.
 */
public class ShelfBookHelper {
    /**
     * Removes the book's rows from the local table.
     */
    public static void removeBook(long gid) {
        BookInfoManager.getInstance().deleteByGids(gid);
    }

    /**
     * Asks the novel server for the user's shelf (action "bookshelf"). onLoad gets the books as a
     * List of BookDetailInfo; onFail hears a failed request, or one that could not start.
     */
    public static void fetchShelfBooks(Context context, final RequestCallback onLoad, final RequestCallback onFail,
            boolean needRecommend, boolean refresh, String source) {
        UrlRequestBase<List<BookDetailInfo>> request = new UrlRequestBase<List<BookDetailInfo>>("bookshelf", 0) {
            @Override
            public List<RequestParam<?>> getParams() {
                // The request adds no parameters of its own; emptyList is immutable, so callers of
                // getParams must not add to it.
                return Collections.emptyList();
            }

            @Override
            public ResponseParser<List<BookDetailInfo>> getResponseParser() {
                return new ResponseParser<List<BookDetailInfo>>() {
                    @Override
                    public List<BookDetailInfo> parseResponse(Request request, Response response) {
                        List<BookDetailInfo> books = new ArrayList<>();
                        for (Object item : response.dataList) {
                            // Items that are not JSON objects are skipped, so the result can be
                            // shorter than dataList; an empty dataList gives an empty list.
                            if (!(item instanceof JSONObject)) continue;
                            JSONObject json = (JSONObject) item;
                            BookDetailInfo book = new BookDetailInfo();
                            // The opt getters do not throw on absent keys: a missing gid becomes
                            // 0, and missing string fields become empty strings.
                            book.gid = json.optLong("gid");
                            book.bookName = json.optString("name");
                            book.coverUrl = json.optString("coverUrl");
                            book.author = json.optString("author");
                            // Progress falls back to -1 when absent or not a number, which keeps
                            // it apart from a real 0 progress; the double is narrowed to float.
                            book.viewProgress = (float) json.optDouble("progress", -1);
                            book.currentCid = json.optString("currentChapterId");
                            book.currentChapter = json.optString("currentChapterName");
                            books.add(book);
                        }
                        return books;
                    }
                };
            }
        };
        // Each outcome goes to its own callback, so onLoad must be non-null for a success and
        // onFail for a failure.
        request.callback = new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoad.onSuccess(result);
            }

            @Override
            public void onFailure() {
                onFail.onFailure();
            }
        };
        // When execute returns false, onFail is called directly, so a request that never started
        // still reaches the caller as a failure.
        if (!request.execute()) {
            onFail.onFailure();
        }
    }
}

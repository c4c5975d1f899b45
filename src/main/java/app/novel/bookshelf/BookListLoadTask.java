/*
 * Worker-thread body posted by BookshelfUtils.loadBookListAsync. It picks a data source from the
 * action string, and each branch ends by handing a list to the service, either directly or through
 * a recommend or shelf callback. For history, the last-read book is returned as a one-item list
 * labelled for resuming. When there is no last-read book, a page of recommendations is sent in its
 * place.
 */
package app.novel.bookshelf;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import java.util.ArrayList;
import java.util.List;

import novel.task.RecommendTask;

/** 异步加载书籍列表任务 */
public final class BookListLoadTask implements Runnable {
    public final String action;
    public final NovelExternalApi.IBookInfoListService service;
    public final Context context;
    public final int sourceType;

    public BookListLoadTask(String action, NovelExternalApi.IBookInfoListService service, Context context, int sourceType) {
        this.action = action;
        this.service = service;
        this.context = context;
        this.sourceType = sourceType;
    }

    @Override
    public void run() {
        if ("media_history".equals(action)) {
            NovelExternalApi.IBookInfoListService bookInfoListService = service;
            NovelBookInfo currentBook = BookshelfUtils.getCurrentBook();
            if (currentBook != null) {
                currentBook.setDisplayText("继续阅读");
                List<NovelBookInfo> books = new ArrayList<>(1);
                books.add(currentBook);
                BookshelfUtils.dispatchBookList(books, bookInfoListService);
            } else {
                // Page 1 is always requested here, whatever page the caller asked for;
                // HistoryBookListCallback forwards whatever arrives through dispatchBookList.
                RecommendTask.requestRecommend(1, new HistoryBookListCallback(bookInfoListService));
            }
        } else if ("media_bookshelf".equals(action)) {
            BookshelfUtils.loadShelfBooks(this.context, this.sourceType, this.service);
        } else if ("media_recommend".equals(action)) {
            BookshelfUtils.loadRecommendBooks(this.sourceType, this.service);
        } else {
            // Any other action, including null because equals is called on the literals, gets a
            // null list at once.
            this.service.getNovelBookInfoList(null);
        }
    }
}

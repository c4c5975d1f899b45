package app.novel.bookshelf;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import java.util.List;

import novel.task.BookInfoListener;

/**
 * 无阅读历史时，数据加载完成后返回列表。
 */
public final class HistoryBookListCallback implements BookInfoListener {
    public final NovelExternalApi.IBookInfoListService service;

    /**
     * Used only when there is no last-read book: recommendations are delivered as the history
     * result, posted through TaskExecutor.
     */
    @Override
    public void onBooksLoaded(List<NovelBookInfo> books) {
        BookshelfUtils.dispatchBookList(books, service);
    }

    public HistoryBookListCallback(NovelExternalApi.IBookInfoListService service) {
        this.service = service;
    }
}

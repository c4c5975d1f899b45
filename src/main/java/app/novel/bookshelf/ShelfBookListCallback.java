package app.novel.bookshelf;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import java.util.List;

import novel.task.BookInfoListener;

/**
 * 推荐数据加载完成后返回列表。
 */
public final class ShelfBookListCallback implements BookInfoListener {
    public final NovelExternalApi.IBookInfoListService service;

    /**
     * Forwards the list as received, including null or empty; delivery is posted through
     * TaskExecutor, not made inline.
     */
    @Override
    public void onBooksLoaded(List<NovelBookInfo> books) {
        BookshelfUtils.dispatchBookList(books, service);
    }

    public ShelfBookListCallback(NovelExternalApi.IBookInfoListService service) {
        this.service = service;
    }
}

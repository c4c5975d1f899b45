/*
 * Runnable posted by BookshelfUtils.dispatchBookList that delivers a prepared book list, which may
 * be null, to the service's getNovelBookInfoList when it runs.
 */
package app.novel.bookshelf;

import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import java.util.List;

/** 异步通知列表结果任务 */
public final class BookListNotifyTask implements Runnable {
    public final NovelExternalApi.IBookInfoListService service;
    public final List books;

    public BookListNotifyTask(NovelExternalApi.IBookInfoListService service, List books) {
        this.service = service;
        this.books = books;
    }

    @Override
    public void run() {
        NovelExternalApi.IBookInfoListService service = this.service;
        // A null service turns the run into a no-op, so the list is dropped.
        if (service != null) {
            service.getNovelBookInfoList(this.books);
        }
    }
}

/*
 * Adapts a list callback service into the BookListListener that
 * BookShelfManager.loadBooksWithCallback takes; the shown code only stores the service.
 */
package app.novel.bookshelf;

import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import novel.shelf.BookListListener;

/** 书架访问监听器 */
public final class BookListServiceHolder implements BookListListener {
    public final NovelExternalApi.IBookInfoListService service;

    public BookListServiceHolder(NovelExternalApi.IBookInfoListService service) {
        this.service = service;
    }
}

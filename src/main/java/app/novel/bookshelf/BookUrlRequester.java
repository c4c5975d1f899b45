/*
 * Holds the URL callback service and forwards a URL result to it; fetchBookUrl wraps it in a
 * UrlResultAdapter and also calls it directly with null.
 */
package app.novel.bookshelf;

import com.baidu.searchbox.novelcoreinterface.IBookInfoUrlService;

/** 封装请求书籍 URL 的过程 */
public final class BookUrlRequester {
    public final IBookInfoUrlService urlService;

    public BookUrlRequester(IBookInfoUrlService urlService) {
        this.urlService = urlService;
    }

    public void requestBookUrl(String url) {
        IBookInfoUrlService service = urlService;
        // A null service silently drops the result.
        if (service != null) {
            service.getNovelBookInfoUrl(url);
        }
    }
}

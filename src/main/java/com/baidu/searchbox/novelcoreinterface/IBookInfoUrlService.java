/*
 * A one-method callback through which a book-info url reaches the host.
 */
package com.baidu.searchbox.novelcoreinterface;

/**
 * Host callback of NovelExternalApi.getMeizuBookInfoList: receives the book's url, or null when
 * the request never started.
 */
public interface IBookInfoUrlService {
    void getNovelBookInfoUrl(String url);
}

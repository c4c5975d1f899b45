/*
 * Receives loaded book records; the callers shown pass null on failure or when there are no books.
 */
package novel.task;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;

import java.util.List;

public interface BookInfoListener {
    void onBooksLoaded(List<NovelBookInfo> bookInfoList);
}

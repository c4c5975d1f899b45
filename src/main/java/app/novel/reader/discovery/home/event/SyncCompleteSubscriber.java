/*
 * Ignores the event object and refreshes only the tab's book list through its static helper; the
 * header is left as it is.
 */
package app.novel.reader.discovery.home.event;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import novel.core.event.EventCallback;

/** A sync finished: the bookshelf lists the books again. */
public class SyncCompleteSubscriber implements EventCallback {
    public final NovelBookShelfTab tab;

    public SyncCompleteSubscriber(NovelBookShelfTab tab) {
        this.tab = tab;
    }

    @Override
    public void onEvent(Object event) {
        NovelBookShelfTab.refreshBookListFor(tab);
    }
}

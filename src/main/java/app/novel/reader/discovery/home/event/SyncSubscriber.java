/*
 * Does the same as the sync-complete subscriber: the event is ignored and only the tab's book list
 * is refreshed through its static helper.
 */
package app.novel.reader.discovery.home.event;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import novel.core.event.EventCallback;

/** The shelf's books changed: the bookshelf lists them again. */
public class SyncSubscriber implements EventCallback {
    public final NovelBookShelfTab tab;

    public SyncSubscriber(NovelBookShelfTab tab) {
        this.tab = tab;
    }

    @Override
    public void onEvent(Object event) {
        NovelBookShelfTab.refreshBookListFor(tab);
    }
}

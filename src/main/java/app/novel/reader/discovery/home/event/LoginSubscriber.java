/*
 * Ignores the event object and refreshes the shelf tab through its static helpers, the header
 * first and then the book list.
 */
package app.novel.reader.discovery.home.event;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import novel.core.event.EventCallback;

/** A login or logout: the bookshelf shows that user's books and header. */
public class LoginSubscriber implements EventCallback {
    public final NovelBookShelfTab tab;

    public LoginSubscriber(NovelBookShelfTab tab) {
        this.tab = tab;
    }

    @Override
    public void onEvent(Object event) {
        NovelBookShelfTab.refreshListHeaderFor(tab);
        NovelBookShelfTab.refreshBookListFor(tab);
    }
}

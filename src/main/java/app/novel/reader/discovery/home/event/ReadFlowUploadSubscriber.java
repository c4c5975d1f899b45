/*
 * Ignores the event object and refreshes only the tab's list header through its static helper; the
 * book list is left as it is.
 */
package app.novel.reader.discovery.home.event;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import novel.core.event.EventCallback;

/** The reading flow was uploaded: the header is read again. */
public class ReadFlowUploadSubscriber implements EventCallback {
    public final NovelBookShelfTab tab;

    public ReadFlowUploadSubscriber(NovelBookShelfTab tab) {
        this.tab = tab;
    }

    @Override
    public void onEvent(Object event) {
        NovelBookShelfTab.refreshListHeaderFor(tab);
    }
}

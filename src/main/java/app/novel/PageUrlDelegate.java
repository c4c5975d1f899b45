/*
 * Event reports and URL lookups go to the PageCallback stored inside the dispatcher, read on each
 * call rather than copied when this object is built.
 */
package app.novel;

import app.novel.handler.NovelDispatchAdapter;
import app.sdk.reader.novel.scheme.NovelDispatcher;
import app.sdk.reader.router.PageCallback;

/**
 * Forwards all calls to the callback held by the dispatcher.
 */
public final class PageUrlDelegate implements PageCallback {
    /**
     * Must be a NovelDispatchAdapter; any other dispatcher type makes both methods throw
     * ClassCastException.
     */
    public final NovelDispatcher target;
    
    public PageUrlDelegate(NovelDispatcher target) {
        this.target = target;
    }
    
    @Override
    public void onEvent(String id, String value) {
        ((NovelDispatchAdapter) target).listener.onEvent(id, value);
    }

    @Override
    public String getCurrentPageUrl() {
        return ((NovelDispatchAdapter) target).listener.getCurrentPageUrl();
    }
}

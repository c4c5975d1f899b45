/*
 * Dispatcher that carries the page callback for a novel launch, so delegates can later reach it by
 * casting the dispatcher back to this type.
 */
package app.novel.handler;

import app.sdk.reader.novel.scheme.NovelDispatcher;
import app.sdk.reader.router.PageCallback;

public class NovelDispatchAdapter implements NovelDispatcher {
    
    public final PageCallback listener;
    
    public NovelDispatchAdapter(NovelSchemeHandler handler, PageCallback listener) {
        this.listener = listener;
    }
}

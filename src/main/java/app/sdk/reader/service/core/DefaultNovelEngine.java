/*
 * Default engine that routes a request's url through ActivityRouter and reports the outcome to the
 * dispatcher.
 */
package app.sdk.reader.service.core;

import android.content.Context;

import app.novel.PageEventDelegate;
import app.novel.handler.NovelDispatchAdapter;
import app.novel.request.NovelRequestAdapter;
import app.sdk.reader.novel.engine.NovelEngine;
import router.activity.core.launch.ActivityRouter;

/** Opens a link's screen through the SDK's router, and tells the asking page ("open": true or false). */
public class DefaultNovelEngine implements NovelEngine {
    public boolean launch(Context context, NovelRequestAdapter request, NovelDispatchAdapter dispatcher) {
        // A disabled request is never routed and counts as not opened.
        boolean opened = request.isEnabled() && ActivityRouter.open(context, request.getUrl());
        if (dispatcher != null) {
            // Sent for success and failure alike, as "true" or "false"; a null dispatcher is
            // skipped.
            new PageEventDelegate(dispatcher).onEvent("open", String.valueOf(opened));
        }
        return opened;
    }
}

/*
 * Routes a novel request to the engine obtained from the static service provider. handle wraps the
 * request and the optional callback, then starts the engine; it returns false without launching
 * when no engine is available. Handler classes are looked up per scheme in a static map shared by
 * every instance.
 */
package app.novel.handler;

import android.content.Context;

import java.util.HashMap;

import app.reader.ServiceBase;
import app.sdk.reader.novel.engine.NovelEngine;
import app.sdk.reader.novel.engine.NovelServices;
import app.novel.request.NovelRequestAdapter;
import app.sdk.reader.router.NovelRequest;
import app.sdk.reader.router.PageCallback;
import app.sdk.reader.router.PageHandler;
import app.sdk.reader.router.SchemeHandler;
import app.sdk.reader.service.core.DefaultNovelEngine;
import app.sdk.reader.service.core.NovelServiceProvider;

public class NovelSchemeHandler extends SchemeHandler implements ServiceBase {
    
    /**
     * Starts empty in the static block; getHandlerClass returns null for any scheme not put here.
     */
    public static HashMap<String, Class<? extends SchemeHandler>> handlerClasses;
    
    @Override
    public Class<? extends PageHandler> getHandlerClass(String scheme) {
        return handlerClasses.get(scheme);
    }
    
    @Override
    public String getName() {
        return "novel";
    }

    @Override
    public boolean handle(Context context, NovelRequest request, PageCallback callback) {
        NovelRequestAdapter requestAdapter = new NovelRequestAdapter(request);
        NovelServiceProvider provider = NovelServices.provider;
        NovelEngine engine = provider == null ? null : provider.getEngine();
        // A missing provider and a provider without an engine both end here, so nothing is
        // launched.
        if (engine == null) {
            return false;
        }
        // No callback means a null dispatcher is passed, so the engine gets no route back to the
        // page; the engine itself must be a DefaultNovelEngine or the cast below throws.
        NovelDispatchAdapter dispatcher = callback != null ? new NovelDispatchAdapter(this, callback) : null;
        ((DefaultNovelEngine) engine).launch(context, requestAdapter, dispatcher);
        return false;
    }

    static {
        handlerClasses = new HashMap<>();
    }
}

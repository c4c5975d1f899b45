/*
 * Abstract handler that maps a scheme to a handler class and processes requests with a context and
 * a callback.
 */
package app.sdk.reader.router;

import android.content.Context;

/** A handler of one scheme's links, with the handlers of its sub-schemes. */
public abstract class SchemeHandler extends PageHandler {
    public abstract Class<? extends PageHandler> getHandlerClass(String scheme);

    /** True when the link was taken care of. */
    public abstract boolean handle(Context context, NovelRequest request, PageCallback callback);
}

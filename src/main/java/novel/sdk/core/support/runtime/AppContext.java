/*
 * One shared instance whose executor starts as a new ContextBinder and may be swapped; volatile
 * makes a swap visible across threads.
 */
package novel.sdk.core.support.runtime;

import novel.sdk.core.host.context.ContextBinder;
import novel.sdk.core.stat.report.Initializable;

/** The SDK's runtime: the sender of the reader's statistics. */
public class AppContext {
    public static final AppContext instance = new AppContext();
    public volatile Initializable executor = new ContextBinder();

    public static AppContext getInstance() {
        return instance;
    }
}

/*
 * A single shared instance turns a JSON action into a route: only its "scheme" string is read and
 * handed to ActivityRouter.
 */
package novel.sdk.core.host.app;

import android.content.Context;

import router.activity.core.launch.ActivityRouter;

/** The SDK's runner of scheme actions from its pages and guides. */
public class AppContext {
    public static final AppContext instance = new AppContext();

    public static AppContext getInstance() {
        return instance;
    }

    /** Opens the action's "scheme" link; false when it names no screen. */
    public boolean openScheme(Context context, org.json.JSONObject action) {
        // action must be non-null. Keys other than "scheme" are ignored, and the router alone
        // decides whether the link opens.
        return ActivityRouter.open(context, action.optString("scheme"));
    }
}

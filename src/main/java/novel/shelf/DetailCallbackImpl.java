/*
 * A DetailListener that asks BookShelfManager to show the limited-free tip once a book's reading
 * url arrives. It uses the gid, context and login flag given at construction.
 */
package novel.shelf;

import android.content.Context;

/**
 * Shows the limited-free tip of a book once its url is loaded.
 */
public class DetailCallbackImpl implements DetailListener {
    public final BookShelfManager manager;
    public final long gid;
    public final Context context;
    public final boolean showLogin;

    public DetailCallbackImpl(BookShelfManager manager, long gid, Context context, boolean showLogin) {
        this.manager = manager;
        this.gid = gid;
        this.context = context;
        this.showLogin = showLogin;
    }

    @Override
    public void onDetailLoaded(long gid, String url) {
        // A null url, from a failed or empty reply, shows nothing.
        if (url != null) {
            // Passes the gid stored at construction, not the one handed to this method.
            BookShelfManager.showTempFreeTipFor(manager, context, this.gid, showLogin);
        }
    }
}

/*
 * Keeps ActivityRouter's top-activity reference current from lifecycle events: it is set on resume
 * and cleared on destroy, and all other events are ignored.
 */
package app.novel.bookshelf.prefs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import router.activity.core.launch.ActivityRouter;

/**
 * Follows the host's activities so that ActivityRouter.getTopActivity() gives the one in front.
 */
public class ReaderCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A weak reference is used, so the router does not keep a finished activity alive.
        ActivityRouter.topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is still the top one, so a
        // reference already moved to a newer resumed activity is kept.
        if (ActivityRouter.getTopActivity() == activity) {
            ActivityRouter.topActivity = null;
        }
    }
}

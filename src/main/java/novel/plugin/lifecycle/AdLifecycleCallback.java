/*
 * Every hook does nothing by default, so a subclass overrides only the events it needs.
 */
package novel.plugin.lifecycle;

import android.content.Context;

/**
 * What an ad view does when its screen resumes, pauses, or shows it.
 */
public abstract class AdLifecycleCallback {
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onShow(Context context) {
    }
}

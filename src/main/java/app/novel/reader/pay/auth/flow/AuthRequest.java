/*
 * Immutable pair of the asking activity and an optional key. It is passed to AuthTaskSync, which
 * reads the activity.
 */
package app.novel.reader.pay.auth.flow;

import android.app.Activity;

/** A purchase of the ad-free authorization asked from a screen: the reader's (no key) or the shelf's (its key). */
public class AuthRequest {
    public final Activity activity;
    public final String key;

    public AuthRequest(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
}

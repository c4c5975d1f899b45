/*
 * Holds the dialog's activity. A confirm runs the purchase on the calling thread with no key, and
 * that activity is finished once the purchase answers.
 */
package app.novel.reader.pay.auth.flow;

import android.app.Activity;

/** The remaining-time dialog's screen: its confirm buys more ad-free time. */
public class AuthCallback {
    public final Activity activity;

    public AuthCallback(Activity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        new AuthTaskSync(new AuthRequest(activity, null)).run();
    }
}

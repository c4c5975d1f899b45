/*
 * Holds only the activity it is built with and has no behaviour of its own.
 */
package app.novel.reader.pay.auth.flow;

import android.app.Activity;

/** The rules dialog's screen, closed with the dialog. */
public class AuthRuleCallback {
    public final Activity activity;

    public AuthRuleCallback(Activity activity) {
        this.activity = activity;
    }
}

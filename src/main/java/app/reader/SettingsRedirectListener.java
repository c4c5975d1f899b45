/*
 * Dialog button handler that builds an implicit intent for the about-settings action and starts it
 * through the owner, then finishes the given Activity, which is a separate object from the one
 * that launches the intent.
 */
package app.reader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.searchbox.SchemeNotSupportDialogActivity;

public class SettingsRedirectListener implements DialogInterface.OnClickListener {
    public final SchemeNotSupportDialogActivity.a owner; // owner
    public final Activity activity;                      // Activity da chiudere

    public SettingsRedirectListener(SchemeNotSupportDialogActivity.a owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.searchbox.action.ABOUT_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // Launching happens before finish(), so the Activity is still alive when the settings
        // screen is requested.
        owner.startActivity(intent);
        activity.finish();
    }
}

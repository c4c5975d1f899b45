/*
 * Handles a tap on an ad's download notification. It rebuilds the download task from the intent's
 * adId, logId and packageName extras, then opens the app if it is installed, or installs a
 * finished download, and otherwise does nothing.
 */
package com.meltara.speech.voicereadsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.speech.util2.AdDownloadTask;

/** A tap on an app's download notification: opens the app once installed, else installs the finished download. */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdDownloadTask task = AdDownloadTask.getInstance(context, intent.getStringExtra("adId"),
                intent.getStringExtra("logId"), intent.getStringExtra("packageName"));
        if (task.isAppInstalled()) {
            task.openApp(false, null);
        } else if (task.isReadyToInstall()) {
            task.installNow();
        }
    }
}

/*
 * Builds broadcast intents for download notifications and pushes progress updates into keyed
 * notifications. Each download is keyed by the hash of packageName + token. updateProgress reads
 * the builder and subtext stored under that key in builders and contentTexts and posts through the
 * static notificationManager, which must be set before any update.
 */
package com.meltara.speech.util2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.meltara.speech.voicereadsdk.receiver.NotificationBroadcastReceiver;

import java.util.HashMap;

public class NotificationHelper {

    public static NotificationManager notificationManager;
    public static Context appContext;
    public static HashMap<Integer, NotificationCompat.Builder> builders = new HashMap<>();
    public static HashMap<Integer, String> contentTexts = new HashMap<>();

    @SuppressLint({"NewApi", "WrongConstant"})
    public static PendingIntent buildPendingIntent(String token, int id, Context context, String adId,
                                            String logId, String tagId, String packageName) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.putExtra("MediaPackageName", context.getPackageName());
        intent.putExtra("token", token);
        intent.putExtra("adId", adId);
        intent.putExtra("notifyId", id);
        intent.putExtra("logId", logId);
        intent.putExtra("tagId", tagId);
        intent.putExtra("packageName", packageName);

        int flag = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The notify id is the request code, so each id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one; FLAG_IMMUTABLE is added from
        // API 23.
        return PendingIntent
                .getBroadcast(context, id, intent, flag
                        | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static HashMap<Integer, Integer> progressMap = new HashMap<>();

    public static void updateProgress(String token, String packageName, int progress, int logId, int id) {
        final int finalKey = (packageName + token).hashCode();
        Integer lastProgress = progressMap.get(finalKey);
        // The first call for a key only records 0 and shows nothing; after that a call posts only
        // when progress changed, e.g. three calls with 10 record 0, post 10, then do nothing. A
        // value of 100 always posts and clears the key.
        if (lastProgress != null && lastProgress != progress || progress == 100) {
            progressMap.put(finalKey, progress);
            if (progress == 100) { // 这次更新之后完成，不再统计这个进度
                progressMap.remove(finalKey);
            }
            // 只统计进度有变化或者完成才更新
            NotificationCompat.Builder builder = builders.get(finalKey);
            if (builder == null) return;
            builder.setProgress(100, progress, false);
            builder.setContentText(progress + "%");
            if (progress == 100) {
                // At 100 the stored subtext, or an empty one, is shown, and the title depends on
                // whether the package is now installed, which needs appContext.
                builder.setSubText(contentTexts.get(finalKey) == null ? "" : contentTexts.get(finalKey));
                builder.setContentTitle(appContext != null
                        && ApkInstallUtils.isAppInstalled(appContext, packageName) ? "安装完成，点我试玩" : "下载完成，点击安装");
            }
            // new Handler() binds to the calling thread's Looper, and the final update waits 1000
            // ms; assigning flags replaces any the builder set and leaves the notification
            // ongoing.
            new Handler().postDelayed(() -> {
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.sound = null;
                notificationManager.notify(finalKey, notification);
            }, progress == 100 ? 1000 : 0); // 百分之百时延迟1s
        } else if (lastProgress == null) {
            progressMap.put(finalKey, 0);
        }

    }

}

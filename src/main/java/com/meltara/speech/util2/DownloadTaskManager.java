/*
 * Starts file downloads with FileDownloader, shows a progress notification through
 * NotificationHelper's static maps, and passes progress and completion to a single listener. Each
 * task id is saved in SharedPreferences under DownloadKeys.key(savePath), so the status queries
 * can later ask FileDownloader about a download by its save path alone. Download errors are
 * reported through EventReporter along with the ad and slot identifiers. pageTag is read when
 * startDownload builds the notification intent, so it should be set beforehand; listener is read
 * at every callback.
 */
package com.meltara.speech.util2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.meltara.speech.request.EventReporter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.io.File;

public class DownloadTaskManager {

    public Context context;
    public BaseDownloadTask currentTask;
    /**
     * Holds the save-path to task-id entries, which persist across process restarts.
     */
    public final SharedPreferences prefs;


    public DownloadTaskManager(Context context) {
        // Only the application context is kept, so the manager does not hold on to an Activity.
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("xlx_voice_download_ids", Context.MODE_PRIVATE);
        // FileDownloader has to be set up before any getImpl call below.
        FileDownloader.setup(this.context);
    }
    public interface DownloadListener2 {
        void onProgress(int progress);
        void onCompleted(String filePath);
    }
    public DownloadListener2 listener;

    public int getDownloadStatus(String savePath) {
        // -1 means no id has been recorded for this path, either because no download was started
        // here or because the preferences were cleared.
        int downloadId = prefs.getInt(DownloadKeys.key(savePath), -1);
        if (downloadId != -1) {
            return FileDownloader.getImpl().getStatus(downloadId, savePath);
        }
        return -1; // 未开始
    }

    /**
     * For example, fileName "app" with extension ".apk" gives <external files>/Download/app.apk.
     * The cache directory is used when getExternalFilesDir returns null, such as when external
     * storage is unavailable.
     */
    public String buildSavePath(String fileName, String extension) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            return dir.getAbsolutePath() + File.separator + fileName + extension;
        } else {
            dir = context.getCacheDir();
            return dir.getAbsolutePath() + File.separator + fileName + extension;
        }
    }
    public boolean isDownloading(String savePath) {
        int status = getDownloadStatus(savePath);
        // Only these four states count as in flight. Paused, error, completed and the -1 "not
        // started" value all return false.
        return status == FileDownloadStatus.pending ||
                status == FileDownloadStatus.started ||
                status == FileDownloadStatus.connected ||
                status == FileDownloadStatus.progress;
    }
    public boolean isCompleted(String savePath) {
        return getDownloadStatus(savePath) == FileDownloadStatus.completed;
    }
    /**
     * Lets the error report pass empty strings instead of nulls.
     */
    public final String emptyIfNull(String str) {
        return str == null ? "" : str;
    }
    public DownloadInfo startDownload(DownloadInfo downloadInfo) {
        BaseDownloadTask task = FileDownloader.getImpl().create(downloadInfo.getUrl());
        // Sends the WebView's default User-Agent when one is available; otherwise the library's
        // own header is used.
        if (!TextUtils.isEmpty(WebSettings.getDefaultUserAgent(context))) {
            task.addHeader("User-Agent", WebSettings.getDefaultUserAgent(context));
        }
        task.setPath(downloadInfo.getSavePath());
        Context appContext = context;
        String title = downloadInfo.getTitle();
        String adId = downloadInfo.getAdId();
        String logId = downloadInfo.getLogId();
        String tagId = downloadInfo.getTagId();
        String packageName = downloadInfo.getPackageName();
        // 下载进度通知
        if (appContext != null && title != null) {
            NotificationHelper.appContext = appContext;
            // The id is derived from packageName followed by logId. The later updateProgress calls
            // receive the same two values from downloadInfo. A null part is concatenated as the
            // text "null".
            int notificationId = (packageName + logId).hashCode();
            NotificationHelper.contentTexts.put(notificationId, title);
            NotificationHelper.progressMap.put(notificationId, 0);
            NotificationHelper.notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "channelId");
            builder.setContentTitle(title).setProgress(100, 0, false)
                    .setSmallIcon(R.drawable.xlx_voice_notification_icon).setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true).setVibrate(new long[]{0L}).setDefaults(8).setSound(null).setAutoCancel(true);
            Notification notification = builder.build();
            notification.flags = 2;
            // On API 26 and above, the "channelId" channel the builder names is created before the
            // first notify call.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("channelId", "下载通知", 1);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0L});
                NotificationHelper.notificationManager.createNotificationChannel(channel);
            }
            builder.setContentIntent(NotificationHelper.buildPendingIntent(pageTag, notificationId, appContext, adId, logId, tagId, packageName));
            // The builder is stored under the same id, so later progress updates can rebuild the
            // notification from it.
            NotificationHelper.builders.put(notificationId, builder);
            NotificationHelper.notificationManager.notify(notificationId, notification);
        }
        (currentTask = task.setListener(new FileDownloadLargeFileListener(){

            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if (listener != null) {
                    // Dividing as a double avoids long overflow: 512 of 2048 bytes gives 25. A
                    // negative result is clamped to 0.
                    int progress = (int)(soFarBytes * 100.0 / totalBytes);
                    listener.onProgress(progress < 0 ? 0 : progress);
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if (listener != null) {
                    // A percentage is only computed when the total size is known. Both the
                    // notification update and the listener call happen only while a listener is
                    // set.
                    if (totalBytes > 0) {
                        int progress = (int)(soFarBytes * 100.0 / totalBytes);
                        listener.onProgress(progress);
                        NotificationHelper.updateProgress(downloadInfo.getLogId(), downloadInfo.getPackageName(), progress, (int)soFarBytes, (int)totalBytes);
                    } else {
                        listener.onProgress(0);
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (listener != null) {
                    // Passes the final file path, then sets the notification to 100.
                    listener.onCompleted(task.getTargetFilePath());
                    NotificationHelper.updateProgress(downloadInfo.getLogId(), downloadInfo.getPackageName(), 100, 100, 100);

                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // 上报下载失败
                try {
                    // Each SDK value is null-checked and replaced with an empty string, and the
                    // report is sent with code 3. The surrounding catch keeps any failure in
                    // building or sending the report inside this callback.
                    UploadErrorData uploadErrorData = new UploadErrorData(downloadInfo != null ? downloadInfo.getAdId() : "",
                            emptyIfNull(SpeechVoiceSdk.getAdManger().getVoiceConfig() != null ? SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppId() : ""),
                            emptyIfNull(SpeechVoiceSdk.getAdManger().getAdSlot() != null ? SpeechVoiceSdk.getAdManger().getAdSlot().getResourceId() : ""),
                            emptyIfNull(SpeechVoiceSdk.getAdManger().getAdSlot() != null ? SpeechVoiceSdk.getAdManger().getAdSlot().getUserId() : ""),
                            emptyIfNull(SpeechVoiceSdk.getAdManger().getAdSlot() != null ? SpeechVoiceSdk.getAdManger().getAdSlot().getMediaUserId() : ""),
                            task != null ? task.getUrl() : "",
                            3);
                    EventReporter.uploadErrorData(uploadErrorData);
                } catch (Throwable throwable) {
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        })).start();
        SharedPreferences.Editor editor = prefs.edit();
        // The id is saved only after start. A new download to the same path overwrites the entry,
        // so the status queries always refer to the latest task.
        editor.putInt(DownloadKeys.key(downloadInfo.getSavePath()), currentTask.getId());
        editor.apply();
        return downloadInfo;
    }
    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * Passed to NotificationHelper.buildPendingIntent as the notification's page tag.
     */
    public String pageTag;
}

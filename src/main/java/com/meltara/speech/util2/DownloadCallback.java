/*
 * Passes DownloadTaskManager events on to an AdDownloadTask, and is attached as apkStore.listener
 * when the task gets its first listener. Progress goes to every listener. On completion it sends
 * both completion reports, stores the file's md5 on the owner, then runs finishAction or installs
 * at once, and only after that tells the listeners.
 */
package com.meltara.speech.util2;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.net.EmptyCallback;

import java.io.File;
import java.util.Collections;

public class DownloadCallback implements DownloadTaskManager.DownloadListener2
{

    public final AdDownloadTask owner;

    public DownloadCallback(AdDownloadTask adDownloadTask) {
        this.owner = adDownloadTask;
    }

    @Override
    public void onProgress(int progress) {
        for (AdDownloadTask.DownloadListener2 l : owner.listeners) {
            l.onProgress(progress);
        }
    }

    @Override
    public void onCompleted(String filePath) {
        // 发送下载完毕上报
        ApiClient.Holder.INSTANCE.reportDownloadComplete(owner.sessionKey, owner.logId, owner.tagId, owner.packageName)
                .enqueue(new EmptyCallback<>());
        EventTracker.report(owner.sessionKey, "download_complete_monitor", Collections.singletonMap("pkage", owner.packageName));
        String md5;
        try {
            md5 = DownloadKeys.md5(new File(filePath));
        } catch (Exception e) {
            md5 = null;
        }
        // A failed hash stores null, so the later comparison in PackageAddedReceiver reports no
        // match.
        owner.downloadMd5 = md5;
        if (owner.finishAction != null) {
            owner.finishAction.run();
        } else {
            owner.installNow();
        }

        // Listeners receive onDownloadComplete only after finishAction or the install has already
        // been started.
        for (AdDownloadTask.DownloadListener2 l : owner.listeners) {
            l.onDownloadComplete();
        }

    }
}

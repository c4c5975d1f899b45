/*
 * Manages the download, install and launch of one ad-promoted APK per pair of ad id and package
 * name, and reports each step to EventTracker, EventReporter and ApiClient. A click goes through
 * handleAdClick, which chooses to open the app, install the saved file or start a download,
 * depending on the current state. When the first listener is added, a DownloadCallback is attached
 * to the DownloadTaskManager. On completion that callback records the file's md5 and runs
 * finishAction or installNow. PackageAddedReceiver then hashes the installed APK, reports whether
 * it matches the downloaded file, and notifies listeners. Whether the listener list is empty
 * decides when the callback and the install receiver are set up and torn down, and the two report
 * flags are reset along with it.
 */
package com.meltara.speech.util2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.request.EventReporter;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdDownloadTask
{

    /** key: adId&packageName */
    public static Map<String, WeakReference<AdDownloadTask>> instances = new ConcurrentHashMap<>();

    public final Context          context;
    public final String           packageName;
    public final String           appKey;
    public       PackageAddedReceiver receiver;
    /**
     * Every status query passes getApkPath plus ".apk" to buildSavePath, so all checks in this
     * class refer to the same file.
     */
    public       DownloadTaskManager  apkStore;
    /**
     * When set, it runs instead of installNow once a download completes. It is cleared when the
     * last listener is removed.
     */
    public       Runnable             finishAction;
    public       String               sessionKey;
    public       String               logId = "";
    public       String               tagId = "";
    /**
     * When true and no listener is attached, install registers the package receiver, and the
     * receiver unregisters itself after the matching package arrives.
     */
    public       boolean              landing = false;
    public       List<DownloadListener2> listeners = new ArrayList<>();
    /** 是否已上报有效展示 */
    public boolean statsReported = false;
    /** 是否已上报点击 */
    public boolean showReported = false;
    /** 下载包 md5 */
    public String downloadMd5 = "";
    /** 安装包 md5 */
    public String installMd5 = "";

    /**
     * Only the application context is kept, because the task can be held by the static map for
     * longer than any one screen. getInstance passes the ad id as appKey. The token from
     * SpeechPrefs also goes through setSessionKey into apkStore.pageTag.
     */
    public AdDownloadTask(Context context, String appKey, String logId, String packageName) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.packageName = packageName;
        this.logId = logId;
        apkStore = new DownloadTaskManager(context);
        receiver = new PackageAddedReceiver();
        setSessionKey(SpeechPrefs.getToken());
    }

    /**
     * Example: adId "42" with package "com.a.b" gives the key "42&com.a.b". A later call with the
     * same pair returns the cached task and ignores the context and logId it is given.
     */
    public static AdDownloadTask getInstance(Context context, String adId, String logId, String packageName) {
        String key = adId + "&" + packageName;
        WeakReference<AdDownloadTask> ref = instances.get(key);
        AdDownloadTask task;
        if (ref == null || (task = ref.get()) == null) {
            task = new AdDownloadTask(context, adId, logId, packageName);
            instances.put(key, new WeakReference<>(task));
        }
        return task;
    }

    /**
     * appKey is directly followed by the md5 of the package name, with no separator. buildSavePath
     * adds the ".apk" extension to this name.
     */
    public final String getApkPath() {
        return appKey + DownloadKeys.md5(packageName);
    }

    public void setLanding(boolean landing) {
        this.landing = landing;
    }

    /**
     * Also writes the key into apkStore.pageTag, so the two stay equal after any later change.
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        apkStore.pageTag = sessionKey;
    }

    public boolean isDownloadComplete() {
        return apkStore.getDownloadStatus(apkStore.buildSavePath(getApkPath(), ".apk")) == -2;
    }

    // 是否正在下载
    public boolean isApkDownloaded() {
        return apkStore.isDownloading(apkStore.buildSavePath(getApkPath(), ".apk"));
    }

    /**
     * Needs both the file on disk and a status of -3 or 0. A present file with any other status
     * counts as not ready.
     */
    public boolean isReadyToInstall() {
        String savePath = apkStore.buildSavePath(getApkPath(), ".apk");
        int status = apkStore.getDownloadStatus(savePath);
        return new File(savePath).exists() && (status == -3 || status == 0);
    }

    /** 是否存在本地文件 */
    public boolean hasLocalApk() {
        // True if any one of the four checks holds, so a file on disk is enough on its own,
        // whatever its status.
        String apkPath = apkStore.buildSavePath(getApkPath(), ".apk");
        return new File(apkPath).exists()
                || apkStore.isDownloading(apkPath)
                || apkStore.getDownloadStatus(apkPath) == -3
                || apkStore.getDownloadStatus(apkPath) == -2;
    }

    public boolean isAppInstalled() {
        return ApkInstallUtils.isAppInstalled(context, packageName);
    }

    /**
     * Pauses only apkStore.currentTask. The pause event and the onDownloadPause callbacks fire
     * even when no task was running.
     */
    public void pauseDownload(){
        if(apkStore.currentTask!=null){
            apkStore.currentTask.pause();
        }
        EventTracker.report(sessionKey, "download_pause_monitor", (Object) "");
        for (AdDownloadTask.DownloadListener2 l : listeners) {
            l.onDownloadPause();
        }
    }

    public interface DownloadListener2 {
        void onProgress(int progress);
        void onDownloadComplete();
        void onInstalled(String packageName);
        void onDownloadPause();
    }

    /**
     * Only the first listener attaches DownloadCallback and the install receiver; later ones are
     * just appended. Nothing prevents duplicates, so a listener added twice gets every callback
     * twice.
     */
    public void addListener(DownloadListener2 l) {
        if (listeners.isEmpty()) {
            DownloadTaskManager manager = apkStore;
            manager.listener = new DownloadCallback(this);
            registerInstallReceiver();
        }
        listeners.add(l);
    }

    /**
     * Both report flags are reset on every call, even if the listener was not in the list, so the
     * next click or download reports again. Teardown runs only when this call emptied the list,
     * and any failure while unregistering is swallowed.
     */
    public void removeListener(DownloadListener2 l) {
        boolean contains = listeners.remove(l);
        showReported = false;
        statsReported = false;
        if (contains && listeners.isEmpty()) {
            finishAction = null;
            try {
                unregisterInstallReceiver();
            } catch (Throwable e) {
            }
        }
    }

    /** 注册安装广播 */
    public final void registerInstallReceiver() {
        // The registered flag stops a second registration, and unregisterInstallReceiver checks
        // the same flag before unregistering.
        if (!receiver.registered) {
            receiver.registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterInstallReceiver() {
        if (receiver.registered) {
            receiver.registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * The URL intent is used only when isUrlScheme is set and some activity resolves it; otherwise
     * the launch intent for packageName is used. FLAG_ACTIVITY_NEW_TASK is required because
     * context is the application context. If no launch intent exists, the NullPointerException is
     * caught and printed, and nothing opens.
     */
    public void openApp(boolean isUrlScheme, String adUrl) {
        try {
            if (isUrlScheme) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse(adUrl));
                if (urlIntent.resolveActivity(context.getPackageManager()) != null) {
                    // 启动APP
                    urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(urlIntent);
                    return;
                }
            }
            PackageManager pm = context.getPackageManager();
            // 获取要打开的应用程序的包名
            String packageName = this.packageName;
            Intent openIntent = pm.getLaunchIntentForPackage(packageName);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * statsReported is read before it is set, so reportTagShow fires once until removeListener
     * clears the flag. logId and tagId are always overwritten from downloadInfo, but a new
     * transfer starts only when none is running for the save path.
     */
    public void startDownload(DownloadInfo downloadInfo) {
        logId = downloadInfo.getLogId();
        tagId = downloadInfo.getTagId();
        boolean showMarked = statsReported;
        statsReported = true;
        if (!showMarked) {
            EventReporter.reportTagShow(logId, tagId);
        }
        String savePath = apkStore.buildSavePath(getApkPath(), ".apk");
        if (!isApkDownloaded()) {
            downloadInfo.setSavePath(savePath);
            apkStore.startDownload(downloadInfo);
        }
    }


    /**
     * Registered for every PACKAGE_ADDED broadcast with the "package" scheme, but it acts only on
     * the package this task manages.
     */
    public class PackageAddedReceiver extends BroadcastReceiver {
        public boolean registered;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // The data string normally has the form "package:com.x". The prefix is stripped;
                // any other string is compared unchanged.
                String dataAuth = intent.getDataString();
                String packageName;
                if (!TextUtils.isEmpty(dataAuth) && dataAuth.startsWith("package:")) {
                    packageName = dataAuth.substring("package:".length());
                } else {
                    packageName = dataAuth;
                }
                if (TextUtils.equals(AdDownloadTask.this.packageName, packageName)) {
                    // 获取安装包 md5，与下载包 md5 对比
                    try {
                        PackageManager pm = context.getPackageManager();
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(AdDownloadTask.this.packageName, PackageManager.GET_META_DATA);
                        String sourceDir;
                        // Prefers publicSourceDir and falls back to sourceDir. If the lookup or
                        // hashing throws, installMd5 keeps its previous value, which starts as "".
                        if (!TextUtils.isEmpty(applicationInfo.publicSourceDir)) {
                            sourceDir = applicationInfo.publicSourceDir;
                        } else {
                            sourceDir = applicationInfo.sourceDir;
                        }
                        installMd5 = DownloadKeys.md5(new File(sourceDir));
                    } catch (Throwable e) {
                    }
                    // 安装成功发送安装成功上报
                    EventReporter.reportAppInstall(sessionKey, logId, tagId,
                            AdDownloadTask.this.packageName,
                            downloadMd5,
                            installMd5,
                            TextUtils.equals(downloadMd5, installMd5));
                    // The equality flag compares downloadMd5, set by install or
                    // DownloadCallback.onCompleted, with installMd5. A null download hash against
                    // any computed hash gives false.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("pkage", AdDownloadTask.this.packageName);
                    hashMap.put("downloadAppMd5", downloadMd5);
                    hashMap.put("installAppMd5", installMd5);
                    hashMap.put("isMd5Equals", TextUtils.equals(downloadMd5, installMd5));
                    EventTracker.report(sessionKey, "landing_install_monitor", hashMap);
                    for (DownloadListener2 l : listeners) {
                        l.onInstalled(AdDownloadTask.this.packageName);
                    }
                    // Unregisters itself only in landing mode with no listeners attached.
                    // Otherwise removeListener does the unregistering when the last listener
                    // leaves.
                    if (listeners.isEmpty() && landing) {
                        // 注销安装广播接收
                        unregisterInstallReceiver();
                    }
                    // 通知进度置为 100
                    NotificationHelper.updateProgress(logId, AdDownloadTask.this.packageName, 100, 100, 100);
                }
            }
        }
    }

    /**
     * A running download turns the click into an optional pause and nothing more. Otherwise the
     * first click reports eventName and uploads app info once, and logId and tagId are filled only
     * when empty. The click then opens the installed app, installs a ready file, or builds a
     * DownloadInfo from adDetailResult and starts a download.
     */
    public void handleAdClick(SingleAdDetailResult adDetailResult, String eventName) {
        boolean apkDownloaded = isApkDownloaded();
        if(apkDownloaded){
            if (adDetailResult.isNeedDownloadPause) {
                pauseDownload();
            }
            return;
        }
        if (!showReported) {
            EventTracker.report(sessionKey, eventName, Collections.singletonMap("adId", appKey));
            EventReporter.uploadAppInfo(BaseAppInfo.createFromSingleAdDetail(adDetailResult));
            showReported = true;
        }
        logId = TextUtils.isEmpty(logId) ? adDetailResult.logId : logId;
        tagId = TextUtils.isEmpty(tagId) ? adDetailResult.tagId : tagId;
        if (isAppInstalled()) {
            this.openApp(adDetailResult.isUrlScheme, adDetailResult.adUrl);
        } else if (isReadyToInstall()) {
            this.installNow();
        } else {//开始下载
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setTitle(adDetailResult.adName);
            downloadInfo.setUrl(adDetailResult.downloadUrl);
            downloadInfo.setDescription(adDetailResult.adContent);
            downloadInfo.setAdId(adDetailResult.adId);
            downloadInfo.setPackageName(adDetailResult.packageName);
            // logId comes straight from adDetailResult, while tagId keeps any value the task
            // already had. startDownload then copies both back into the task.
            downloadInfo.setLogId(adDetailResult.logId);
            downloadInfo.setTagId(tagId);
            this.startDownload(downloadInfo);
        }
    }

    public void handleDownloadClick(SingleAdDetailResult adDetailResult, boolean landing) {
        // The landing flag only chooses the event name reported on the first click.
        handleAdClick(adDetailResult, landing?"landing_download_click":"confirm_download_click");
    }

    /**
     * 不经过 Activity 直接安装
     *
     * @return 总是 true
     */
    public boolean installNow() {
        // Passing no Activity means install always takes the ApkInstallUtils.installApk path.
        install(null, false);
        return true;
    }

    /**
     * 开始安装已下载的 APK
     *
     * @return 总是 true
     */
    public boolean install(Activity activity, boolean quiet) {
        // The saved file is hashed before installing so the receiver can later compare it; a
        // failed hash stores null. The system installer with a returned result is used only when
        // quiet is set, an activity is given and the file exists. In every case the install-start
        // report is sent, even when the file was missing and nothing was launched.
        EventTracker.report(sessionKey, "install_start_monitor", Collections.singletonMap("pkage", packageName));
        String savePath = apkStore.buildSavePath(getApkPath(), ".apk");
        String md5;
        try {
            md5 = DownloadKeys.md5(new File(savePath));
        } catch (Exception e) {
            md5 = null;
        }
        downloadMd5 = md5;
        if (quiet && activity != null) {
            String packageName = this.packageName;
            File file = new File(savePath);
            if (file.exists()) {
                // 通过系统安装界面安装并接收结果
                try {
                    Intent intent = ApkInstallUtils.buildInstallIntent(activity, savePath);
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, packageName);
                    activity.startActivityForResult(intent, 4978);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            ApkInstallUtils.installApk(context, savePath);
        }
        // 安装上报
        ApiClient.Holder.INSTANCE.reportInstallStart(sessionKey, logId, tagId, packageName)
                .enqueue(new EmptyCallback<>());
        // In the landing flow no listener was added to register the receiver, so it is registered
        // here to catch the install.
        if (listeners.isEmpty() && landing) {
            // 注册安装监听
            registerInstallReceiver();
        }
        return true;
    }

    /**
     * Subclasses may skip onDownloadPause; the other three callbacks stay abstract.
     */
    public abstract static class EmptyDownloadListener implements DownloadListener2 {

        @Override
        public void onDownloadPause() {

        }
    }
}

/*
 * Routes the two user actions on an ad landing page: the back press and the download button. A
 * back press is tracked, then either opens LandingBackDialog or exits through ExitHelper's stats
 * singleton. A download click takes the first path that applies: a direct ad click when
 * installation checking is on and the app is already installed, a web-view download when the
 * server's page result asks for one, an app-info page for H5-style app info when no APK is on
 * disk, and otherwise the download task's own click handling.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.content.Intent;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.dialog.LandingBackDialog;
import com.meltara.speech.request.EventReporter;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoStyle2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

public class AdJumpHelper {
    /**
     * With showIntent false the call does nothing and tracks nothing. The dialog is shown only
     * when no APK is already on disk and the server's landingBackShow flag is set; every other
     * case exits straight away.
     */
    public static void handleLandingBack(Context context, boolean showIntent, AdDownloadTask downloadTask, SingleAdDetailResult singleAdDetailResult) {
        // 返回点击
        if (showIntent) {
            EventTracker.track("landing_back_click");
            if (!downloadTask.hasLocalApk() && singleAdDetailResult.landingBackShow.isShow) {
                LandingBackDialog dialog = new LandingBackDialog(context, downloadTask, singleAdDetailResult);
                dialog.show();
            } else {
                ExitHelper.StatsHelper.INSTANCE.exit();
            }
        }
    }

    public static void handleDownloadClick(Context context, AdDownloadTask downloadTask, OverPageResult overPageResult, SingleAdDetailResult singleAdDetailResult) {
        // Defaults: the app-info page may be shown, the installed check is off, and the click is
        // labelled "landing_download_click".
        handleDownloadClick(context, downloadTask, overPageResult, singleAdDetailResult, false, false, "landing_download_click");
    }

    public static void handleDownloadClick(Context context, AdDownloadTask downloadTask, OverPageResult overPageResult, SingleAdDetailResult singleAdDetailResult,
            boolean skipAppInfoPage, boolean checkInstalled, String label) {
        // This check runs only when the caller asks for it, and an installed app skips every path
        // below, including the web download.
        if (checkInstalled && downloadTask.isAppInstalled()) {
            downloadTask.handleAdClick(singleAdDetailResult, label);
            return;
        }

        // 根据接口返回的下载方式，走网页下载
        if (overPageResult != null && overPageResult.getDownloadMethod() == 1) {
            // 走webView下载
            EventReporter.uploadAppInfo(BaseAppInfo.createFromSingleAdDetail(singleAdDetailResult));
            // A download method of 1 means a web download. The app info is uploaded first, then
            // the download URL opens in SpeechWebViewActivity. skipAppInfoPage has no effect on
            // this branch.
            SpeechWebViewActivity.start(context, overPageResult.getDownloadUrl(), singleAdDetailResult, "", "", true);
            return;
        }

        // With skipAppInfoPage true, a click that passes the two checks above goes straight to
        // handleAdClick. h5AppInfo needs a non-null page result, non-null app info,
        // hasAdvertAppInfo set and a show type of exactly "h5".
        if (!skipAppInfoPage) {
            // 应用信息是否为 H5 样式
            boolean h5AppInfo = overPageResult != null
                    && overPageResult.getAdvertAppInfo() != null
                    && overPageResult.getAdvertAppInfo().hasAdvertAppInfo
                    && "h5".equals(overPageResult.getAdvertAppInfo().adAppInfoShowType);


            // H5 应用信息且本地不存在APK，则显示应用信息页
            if (h5AppInfo && !downloadTask.hasLocalApk()) {
                // Page type 2 opens the server-given URL in a transparent web view with its
                // download button hidden. Any other value opens the native style-2 app-info
                // activity.
                if (overPageResult.getAdvertAppInfo().appInfoPageType == 2) {
                    // 跳转弹窗链接
                    Intent intent = new Intent(context, SpeechWebViewActivity.class);
                    intent.putExtra("url", overPageResult.getAdvertAppInfo().appInfoPageUrl);
                    intent.putExtra("hindDownloadButton", true);
                    intent.putExtra("EXTRA_TRANSPARENT", true);
                    intent.putExtra("data", singleAdDetailResult);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SpeechVoiceAppInfoStyle2Activity.class);
                    intent.putExtra("data", singleAdDetailResult);
                    intent.putExtra("isFinish", true);
                    context.startActivity(intent);
                }
                // Returns without starting a download, so the opened page handles whatever the
                // user does next.
                return;
            }
        }
        // Reached when skipAppInfoPage is true or the H5 app-info page does not apply.
        downloadTask.handleAdClick(singleAdDetailResult, label);
    }

}

/*
 * Acts on a RetryInstallResult for an ad's app. If adId is nonzero and the package has no launch
 * intent, it gets the ad's AdDownloadTask. When that task is ready to install, showType 1 shows a
 * dialog, 2 starts the install directly and 3 overlays a banner on the window root, and types 2
 * and 3 record a tracking event. When the task is not ready, canNotInstall is reported with the
 * logId. If the package is already launchable, an app-install report and a monitor event are sent
 * instead.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.request.EventReporter;
import com.meltara.speech.dialog.RetryInstallDialog;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import java.util.Collections;
import java.util.HashMap;

public class RetryInstallHelper {

    public static void showRetryInstall(Context context, RetryInstallResult retryInstallResult, View view) {
        // An adId of 0 skips all handling.
        if (retryInstallResult.getAdId() != 0) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(retryInstallResult.getPackageName());
            if (intent == null) {
                final AdDownloadTask retainHelper = AdDownloadTask.getInstance(context, String.valueOf(retryInstallResult.getAdId()), String.valueOf(retryInstallResult.getLogId()), retryInstallResult.getPackageName());
                if (retainHelper.isReadyToInstall()) {
                    // Any showType other than 1, 2 or 3 does nothing even when the APK is ready.
                    if (retryInstallResult.getShowType() == 1) {
                        RetryInstallDialog dialog = new RetryInstallDialog(context, retryInstallResult);
                        dialog.show();
                    } else if (retryInstallResult.getShowType() == 2) {
                        retainHelper.installNow();
                        HashMap<String, Object> params = new HashMap<>();
                        // landingretain_type is 1 for the direct install and 2 for the banner; the
                        // dialog path records no event here.
                        params.put("landingretain_type", 1);
                        params.put("adId", retryInstallResult.getAdId());
                        EventTracker.track("landingretain_page_view", params);
                    } else if (retryInstallResult.getShowType() == 3) {
                        // The banner goes onto the root view of the given view, so that view must
                        // be attached to a window. If the root is not a ViewGroup, nothing is
                        // shown or tracked.
                        View rootView = view.getRootView();
                        if (rootView instanceof ViewGroup) {
                            ViewGroup decor = (ViewGroup) rootView;
                            // Inflated against decor only to resolve layout params, not attached.
                            // The addView call below places it with explicit margins.
                            ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xlx_voice_layout_retry_install, decor, false);
                            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            int margin = context.getResources().getDimensionPixelOffset(R.dimen.xlx_voice_dp_5);
                            // Full width with 5dp side margins. The top margin adds the status bar
                            // height so the banner sits below the status bar.
                            mlp.setMargins(margin, StatusBarUtils.getStatusBarHeight(context) + margin, margin, 0);
                            decor.addView(layout, mlp);
                            layout.findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new CloseClickListener(decor, layout));
                            ImageView ivIcon = (ImageView) layout.findViewById(R.id.xlx_voice_iv_icon);
                            String appIcon = retryInstallResult.getSponsorLogo();
                            VoiceImageLoader.getImageLoader().loadImage(context, appIcon, ivIcon);
                            // The tips text set next is HTML passed through Html.fromHtml, with
                            // the sponsor name in a colored font tag.
                            layout.findViewById(R.id.xlx_voice_tv_install).setOnClickListener(new InstallClickListener(retainHelper));
                            ((TextView) layout.findViewById(R.id.xlx_voice_tv_retry_tips)).setText(
                                    Html.fromHtml(
                                            String.format(
                                                    "<font color='#FF295B'>“%s”</font>已下载完成！<br>请点击安装，前往试玩</font>",
                                                    retryInstallResult.getSponsorName()
                                            )
                                    )
                            );
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("landingretain_type", 2);
                            params.put("adId", retryInstallResult.getAdId());
                            EventTracker.track("landingretain_page_view", params);
                        }
                    }
                } else {
                    ApiClient apiClient = ApiClient.Holder.INSTANCE;
                    int logId = retryInstallResult.getLogId();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("logId", logId);
                    // The request is queued with an EmptyCallback, and its result is not used
                    // here.
                    apiClient.apiService.canNotInstall(apiClient.createRequestBody(params)).enqueue(new EmptyCallback<>());
                }
            } else {
                // 该包名已安装，安装成功上报
                String logId = String.valueOf(retryInstallResult.getLogId());
                String packageName = retryInstallResult.getPackageName();
                // The logId is sent as a string, and the token comes from SpeechPrefs.
                EventReporter.reportAppInstall(SpeechPrefs.getToken(), logId, "", packageName, "", "", true);
                EventTracker.track("landing_install_monitor", Collections.singletonMap("pkage", retryInstallResult.getPackageName()));
            }
        }
    }

}

/*
 * Chrome client for the general web activity: it accepts JavaScript alerts silently, grants
 * microphone capture on request and shows the page title in the title bar. A non-empty customTitle
 * on the activity takes priority, so page titles are applied only while customTitle is empty.
 */
package com.meltara.speech.listener;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

public class WebTitleChromeClient extends WebChromeClient {

    public final SpeechWebViewActivity activity;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming and returning true means no dialog shows and the page's script resumes.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(activity.customTitle)){
            activity.titleBar.setTitle(title);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Audio capture is granted only on API 21 or later, and only that resource; other
        // resources in the request are left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] requestedResources = request.getResources();
            for (String r : requestedResources) {
                if (TextUtils.equals(r,PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                }
            }
        }
    }

    public WebTitleChromeClient(SpeechWebViewActivity activity) {
        this.activity = activity;
    }

}

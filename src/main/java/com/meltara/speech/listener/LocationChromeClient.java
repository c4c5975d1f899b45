/*
 * Chrome client for the location web activity: it accepts JavaScript alerts without a dialog,
 * copies non-empty page titles into the activity's title bar, and grants microphone capture when a
 * page asks.
 */
package com.meltara.speech.listener;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class LocationChromeClient extends WebChromeClient {

    public final SpeechWebLocationActivity activity;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming and returning true tells WebView the alert is handled, so no dialog appears
        // and the page's script continues.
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
        if (!TextUtils.isEmpty(title)){
            activity.titleBar.setTitle(title);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // PermissionRequest exists from API 21; below that the request gets no answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] requestedResources = request.getResources();
            for (String r : requestedResources) {
                if (TextUtils.equals(r, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    // Only audio capture is granted; other resources in the same request are left
                    // out, and a request without audio is not answered here.
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                }
            }
        }
    }

    public LocationChromeClient(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

}

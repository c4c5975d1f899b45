// Stand-in for the Baidu Mobads ad SDK (an ad service, not served): loads one native feed ad, a
// data object whose views the caller lays out.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;

public class BaiduNativeManager {
    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        PlaceholderAd.post(() -> listener.onNativeLoad(
                Collections.singletonList(new XAdNativeResponse())));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int errorCode, String message);

        void onNoAd(int errorCode, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}

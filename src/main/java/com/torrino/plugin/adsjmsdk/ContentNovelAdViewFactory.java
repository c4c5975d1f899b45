/*
 * Creates a new content-novel platform view whenever Flutter embeds one. It reads the ad id from
 * the creation arguments and passes it on together with the stored activity and messenger.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class ContentNovelAdViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public Activity mActivity;

    public ContentNovelAdViewFactory(BinaryMessenger messenger, Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mActivity = activity;
    }


    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // StandardMessageCodec delivers the args as a map. If no map is sent, params is null and
        // get throws. A missing key only leaves adId null.
        Map<String, Object> params = (Map<String, Object>) args;
        String adId = (String) params.get("adId");
        // Each call builds its own view for its viewId and adId.
        return new ContentNovelAdView(context, mActivity, messenger, viewId, adId);
    }
}

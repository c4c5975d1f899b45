/*
 * Builds a SplashAdView for each Flutter platform view request. It passes the ad id and size from
 * the creation map along with the stored activity and messenger.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class SplashAdViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public Activity mActivity;

    public SplashAdViewFactory(BinaryMessenger messenger, Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mActivity = activity;
    }


    @Override
    public PlatformView create(Context context, int id, Object args) {

        Map<String, Object> params = (Map<String, Object>) args;
        String adId = (String) params.get("adId");
        // StandardMessageCodec decodes Dart doubles as Double, so width and height must be sent as
        // doubles. An int or a missing value throws here. The (int) cast truncates, so 320.7
        // becomes 320.
        float width = ((Double) params.get("width")).floatValue();
        float height = ((Double) params.get("height")).floatValue();

        return new SplashAdView(context, mActivity, messenger, id, adId, (int) width, (int) height);
    }
}

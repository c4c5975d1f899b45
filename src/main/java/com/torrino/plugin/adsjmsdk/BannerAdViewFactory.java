/*
 * Turns a Flutter request for a banner platform view into a BannerAdView. It reads the ad id and
 * size from the creation map and passes on the Activity and messenger held since construction.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class BannerAdViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    public Activity mActivity;

    public BannerAdViewFactory(BinaryMessenger messenger, Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mActivity = activity ;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        Map<String, Object> creationParams = (Map<String, Object>) args;
        String adId = (String) creationParams.get("adId");
        // StandardMessageCodec delivers Dart doubles as Double, so a missing key or an int value
        // makes this cast fail. The (int) casts below drop fractions, so 320.9 becomes 320.
        float width = ((Double) creationParams.get("width")).floatValue();
        float height = ((Double) creationParams.get("height")).floatValue();

        return new BannerAdView(context, mActivity,messenger, id,adId,(int)width,(int)height);
    }
}

/*
 * Builds a NativeExpressAdView for each Flutter platform view request. It takes the ad id, width
 * and height from the creation map and passes them, with the stored activity and messenger, to the
 * view.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class NativeExpressAdViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public Activity mActivity;

    public NativeExpressAdViewFactory(BinaryMessenger messenger, Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mActivity = activity;
    }


    @Override
    public PlatformView create(Context context, int id, Object args) {

        Map<String, Object> params = (Map<String, Object>) args;
        String adId = (String) params.get("adId");
        // Width and height must arrive as doubles. An int or a missing value makes this line
        // throw. The (int) cast below truncates, so 300.9 becomes 300.
        float width = ((Double) params.get("width")).floatValue();
        float height = ((Double) params.get("height")).floatValue();

        return new NativeExpressAdView(context, mActivity, messenger, id, adId, (int) width, (int) height);
    }
}

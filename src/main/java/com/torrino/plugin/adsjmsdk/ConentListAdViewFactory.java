/*
 * Creates a ContentListAdView for each Flutter request for the content-list platform view, taking
 * the ad id from the "adId" entry of the creation map.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class ConentListAdViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    public Activity mActivity;

    public ConentListAdViewFactory(BinaryMessenger messenger, Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mActivity = activity ;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // Assumes the creation arguments are a map; a missing "adId" gives null, which is passed
        // on unchanged.
        Map<String, Object> creationParams = (Map<String, Object>) args;
        String id1 = (String) creationParams.get("adId");

        Log.d("test","SjmNovelContentAd.create");
        // Each call builds its own view, with its event channel keyed to its id.
        return new ContentListAdView(context,  mActivity,messenger,  id,id1);
    }
}

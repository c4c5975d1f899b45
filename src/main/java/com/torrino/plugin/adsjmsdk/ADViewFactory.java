/*
 * Builds an AdView for each platform view that Flutter requests. It passes on the Activity and
 * messenger given at construction, along with the view id and the decoded creation arguments.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class ADViewFactory extends PlatformViewFactory  {
    private final BinaryMessenger messenger;
    public Activity mActivity;

    public ADViewFactory(BinaryMessenger messenger,Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mActivity = activity ;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // The StandardMessageCodec given to super decodes args, and this unchecked cast assumes
        // Dart sent a map; a null args passes through as null.
        Map<String, Object> creationParams = (Map<String, Object>) args;
        return new AdView(context,  mActivity,messenger,  id,  creationParams);
    }
}

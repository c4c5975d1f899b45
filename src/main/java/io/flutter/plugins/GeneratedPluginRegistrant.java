/*
 * Adds two plugins to a FlutterEngine, each in its own try block, so a plugin that fails to
 * construct or register is logged and the other is still added.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers each plugin of the app with the engine of a Flutter activity.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.brivotix.flutter_douyin.FlutterDouyinPlugin());
        } catch (Exception e) {
            // The log names the plugin and its class; registration then goes on.
            Log.e(TAG, "Error registering plugin flutter_douyin, com.brivotix.flutter_douyin.FlutterDouyinPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.torrino.plugin.adsjmsdk.AdSjmsdkPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin adsjmsdk, com.torrino.plugin.adsjmsdk.AdSjmsdkPlugin", e);
        }
    }
}

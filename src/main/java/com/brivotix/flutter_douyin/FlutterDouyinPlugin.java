/*
 * Connects the plugin to the Flutter engine and the host activity. On engine attach it stores the
 * binding and fetches the shared method and event channel singletons. Both channels are registered
 * on the engine's binary messenger only once an activity is attached, because the method channel
 * needs the activity for the Douyin SDK. The detach callbacks leave everything in place.
 */
package com.brivotix.flutter_douyin;

import android.app.Activity;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class FlutterDouyinPlugin implements FlutterPlugin, ActivityAware {
  /**
   * Saved in onAttachedToEngine and read in the activity callbacks, so engine attach must happen
   * before activity attach.
   */
  private FlutterPluginBinding flutterPluginBinding;
  private FlutterMethodChannel methodChannel;
  private FlutterEventChannel  eventChannel;
  private Activity activity;


  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    Log.e( "FlutterDouyinPlugin...","[完成]");
    this.flutterPluginBinding = flutterPluginBinding;

    /** Flutter MethodChannel */
    methodChannel = FlutterMethodChannel.getInstance();
    /** Flutter EventChannel */
    eventChannel  = FlutterEventChannel.getInstance();
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    Log.e( "初始化 activity...","[完成]");
    activity = binding.getActivity();
    // Passing a fresh activity and messenger makes the handler replace any channel it built
    // earlier.
    methodChannel.init(activity,flutterPluginBinding.getBinaryMessenger());
    eventChannel.init(flutterPluginBinding);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    /** 引擎分离了 */
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    /** 因配置更改而从 Activity 分离时调用此处 */
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    /** 因配置更改而重新连接到 Activity 时调用此处 */
    activity = binding.getActivity();
    // Only the method channel is rebuilt on reattach, because it is the one that holds the
    // activity; the event channel keeps its earlier registration.
    methodChannel.init(activity,flutterPluginBinding.getBinaryMessenger());
  }

  @Override
  public void onDetachedFromActivity() {
    /** 从 Activity 分离时调用此处 */
  }
}

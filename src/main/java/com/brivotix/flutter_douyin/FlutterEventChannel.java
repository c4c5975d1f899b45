/*
 * A process-wide singleton that owns the "jldt_dy_flutter" event channel and the sink Dart
 * supplies when it starts listening. Native code such as the entry activity pushes data to Dart
 * through sendEventData. init must run before Dart can listen, and data sent before onListen is
 * dropped because the sink is still null.
 */
package com.brivotix.flutter_douyin;

import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

public class FlutterEventChannel implements EventChannel.StreamHandler {
    /** event 通道 */
    public static final String CHANNEL_NAME = "jldt_dy_flutter";
    private EventChannel eventChannel;
    private EventChannel.EventSink eventSink;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile FlutterEventChannel instance = null;
    private FlutterEventChannel() {}

    public static FlutterEventChannel getInstance() {
        if (instance == null) {
            synchronized (FlutterEventChannel.class) {
                if (instance == null) {
                    instance = new FlutterEventChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // A later onListen replaces the sink; the sink is kept until that happens, since onCancel
        // does not clear it.
        this.eventSink = events;
    }

    public void sendEventData( Object arguments ){
        if ( eventSink != null ){
            eventSink.success(arguments);
        }
    }

    @Override
    public void onCancel(Object arguments) {
      //取消监听时调用
    }

    public void init(FlutterPlugin.FlutterPluginBinding flutterPluginBinding){
        Log.e( "FlutterEventChannel...","[完成]");
        eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        eventChannel.setStreamHandler(this);
    }

    /**
     * 与引擎分离
     */
    public void detachedFromEngine(FlutterPlugin.FlutterPluginBinding binding){
        /** 关闭通道 */
        if ( eventSink != null ){
            // Ends the Dart stream before the handler is removed, so listeners see completion.
            eventSink.endOfStream();
        }
        // Needs init to have run first, because eventChannel is only assigned there.
        eventChannel.setStreamHandler(null);
    }
}

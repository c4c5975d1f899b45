/*
 * Exposes one Flutter event stream whose name ends with a suffix chosen by setEventChannel. Native
 * code pushes maps or ends the stream through the sink that Flutter hands over in onListen. The
 * name is fixed when onAttachedToEngine creates the channel, so setEventChannel must run before
 * attach or the suffix stays "0".
 */
package com.torrino.plugin.adsjmsdk;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import java.util.Map;

public class AdSjmEventChannel implements EventChannel.StreamHandler, FlutterPlugin {
    private EventChannel eventChannel;
    private String channel = "0";
    private Context context;
    private EventChannel.EventSink eventSink;
    public void setEventChannel(String id){
        this.channel = id;
    }
    /**
     * Requires an active listener, because eventSink is assigned in onListen and set back to null
     * in onCancel.
     */
    public void sendContent(Map<String, Object> map){
        eventSink.success(map);
    }
    public void endOfStream(){
        eventSink.endOfStream();
    }
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }
    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
 
    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(),
                "flutter_adsjm_plugin/event_"+channel);
       
        eventChannel.setStreamHandler(this);
        context = flutterPluginBinding.getApplicationContext();
    }
 
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The guard lets detach run even if attach never happened; clearing the handler stops
        // further onListen calls reaching this object.
        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
        }
        eventChannel = null;
    }
}

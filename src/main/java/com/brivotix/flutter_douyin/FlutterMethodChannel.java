/*
 * A singleton that handles Dart calls on the "flutter_douyin" channel. It reports the Android
 * version, initialises the Douyin open SDK factory with a client key, and launches an
 * authorization request into the Douyin app. The auth request builds its API from that factory, so
 * setPlatformKey is called first. The outcome of authorization does not come back here: it arrives
 * in DouYinEntryActivity and reaches Dart through the event channel.
 */
package com.brivotix.flutter_douyin;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class FlutterMethodChannel implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Activity activity;
    private static volatile FlutterMethodChannel instance = null;
    private FlutterMethodChannel() {}

    public static FlutterMethodChannel getInstance() {
        if (instance == null) {
            synchronized (FlutterMethodChannel.class) {
                if (instance == null) {
                    instance = new FlutterMethodChannel();
                    Log.e( "FlutterMethodChannel...","[完成]");
                }
            }
        }
        return instance;
    }

    /** Flutter MethodChannel name  */
    public static final String CHANNEL_NAME = "flutter_douyin";
    /** Android 发送通道方法 */
    public static final String INVOKE_NAME  = "ANDROID_DouyinOpenSDKAuthRequest";
    /** 标识 */
    public static final String TAG = "flutter_douyin";
    /**
     * Called on both activity attach and reattach; each call swaps in the new activity and builds
     * a new channel on the given messenger.
     */
    public void init(Activity pActivity, BinaryMessenger messenger){
        activity = pActivity;
        channel = new MethodChannel(messenger,CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    /**
     * Does nothing before init has set the channel.
     */
    public void invokeMethod( Object arguments ){
        if ( channel != null ){
            channel.invokeMethod(INVOKE_NAME,arguments);
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ( methodCall.method.equals("getPlatformVersion")) {
            result.success("Android "+ Build.VERSION.RELEASE);
        } else if ( methodCall.method.equals("setPlatformKey")) {
            /** 获取 key */
            String androidKey = methodCall.argument("androidKey");
            /** 设置第三方服务的 Key */
            DouYinOpenApiFactory.init(new DouYinOpenConfig(androidKey));
            // Returns the key unchanged as the reply.
            result.success(androidKey);
        } else if ( methodCall.method.equals("douyinOpenSDKAuthRequest")) {
            /** 授权列表 */
            List<String> permissionMestList = methodCall.argument("permissionMest");
            /** 非必选授权 */
            List<String> permissionOptionalList = methodCall.argument("permissionOptional");
            /** 抖音平台api */
            DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);

            Authorization.Request request = new Authorization.Request();
            // Joins the list into a comma-separated scope string. For example,
            // ["user_info","mobile"] becomes "[user_info, mobile]", and once the brackets are
            // stripped it is "user_info, mobile", keeping the space after each comma.
            String permissionMestStr = permissionMestList.toString().replace("[", "").replace("]", "");
            request.scope = permissionMestStr;

            // Optional scopes are set only when the list is present and non-empty; otherwise
            // optionalScope1 keeps its default.
            if( permissionOptionalList!=null&& !permissionOptionalList.isEmpty()){
                String permissionOptionalStr = permissionOptionalList.toString().replace("[", "").replace("]", "");
                request.optionalScope1 = permissionOptionalStr;
                Log.e(TAG,request.optionalScope1);
            }
            // Names the activity class in this package that receives the SDK's callback, so it
            // must match DouYinEntryActivity's real package and name.
            request.callerLocalEntry = "com.brivotix.flutter_douyin.douyinapi.DouYinEntryActivity";
            Log.e( TAG,request.scope );
            douyinOpenApi.authorize(request);
            // Replies as soon as the request is dispatched, before the user answers in Douyin, so
            // "success" only means the request was sent.
            result.success("success");
        } else {
            result.notImplemented();
        }
    }
}

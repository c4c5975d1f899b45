/*
 * Bridges a Flutter app to an Android ad SDK. Dart calls arrive on the flutter_adsjm_plugin/method
 * channel, and onMethodCall dispatches each by name to a loader. Each loader builds an SDK ad
 * object with an anonymous listener, and that listener turns SDK callbacks into maps with an
 * "event" key sent on one of seven event channels. initializePlugin must run before any method
 * call, because it stores the Activity, creates the channels and registers the platform-view
 * factories; under the embedding API it relies on onAttachedToEngine having stored the binding
 * first. Each event sink stays null until Dart listens on its channel, and every callback checks
 * for null before sending.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torrino.sjmsdk.SjmH5ContentListener;
import com.torrino.sjmsdk.SjmSdk;
import com.torrino.sjmsdk.SjmUser;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAd;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.ad.SjmH5Ad;
import com.torrino.sjmsdk.ad.SjmInterstitialAd;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.ad.SjmNewsListener;
import com.torrino.sjmsdk.ad.SjmRewardVideoAd;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.ad.SjmVoliceAd;
import com.torrino.sjmsdk.ad.SjmVoliceAdListener;
import com.torrino.sjmsdk.adapter.NewsAdAdapter;
import com.torrino.sjmdsp.core.utils.DeviceIdUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;
import java.util.Map;

public class AdSjmsdkPlugin implements FlutterPlugin, ActivityAware,MethodChannel.MethodCallHandler  {
  private static final String TAG = "adsjmsdkPlugin";
  /**
   * Only registerWith uses this instance; the FlutterPlugin and ActivityAware callbacks act on
   * whichever instance received them.
   */
  private static final AdSjmsdkPlugin plugin = new AdSjmsdkPlugin();
  /**
   * Stored by onAttachedToEngine and read by both activity-attach callbacks, so it must be
   * non-null when an activity attaches.
   */
  private FlutterPlugin.FlutterPluginBinding pluginBinding;
  private Context applicationContext;
  private BinaryMessenger mBinaryMessenger;
  /**
   * Every loader uses this as the context for SDK objects, dialogs, intents and toasts, so method
   * calls need an attached activity. initializePlugin replaces it and the detach callbacks clear
   * it.
   */
  private Activity activity;
  private MethodChannel channel;

  EventChannel.EventSink eventSink;
  /**
   * Each sink is set by the matching EventChannel's onListen in setChannel and replaces any
   * earlier sink there. It stays null until Dart subscribes, and callbacks drop their events while
   * it is null.
   */
  EventChannel.EventSink eventSink_interstital;
  EventChannel.EventSink eventSink_splash;
  EventChannel.EventSink eventSink_reward;
  EventChannel.EventSink eventSink_fullvideo;
  EventChannel.EventSink eventSink_h5content;
  EventChannel.EventSink eventSink_volice;
  EventChannel.EventSink eventSink_news;


  /**
   * Registration path for the v1 embedding. It returns without creating any channel or view
   * factory when the registrar has no activity, because every feature here needs one.
   */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    if (registrar.activity() == null) {
      return;
    }
    plugin.initializePlugin(registrar.context(), registrar.activity(), registrar.messenger(), registrar.platformViewRegistry());
  }
  /**
   * Stores the activity and context and installs this object as the handler of the method channel.
   * It then registers six platform-view factories under fixed view types, each given the messenger
   * and the current activity. It runs again on reattach, which creates fresh channels and
   * re-registers the factories with the new activity.
   */
  private void initializePlugin(Context context, Activity activity, BinaryMessenger binaryMessenger, PlatformViewRegistry viewRegistry) {
    this.activity=activity;
    Log.d("test","onListen===onAttachedToEngine222");
    this.applicationContext = context;
    this.mBinaryMessenger = binaryMessenger;
    this.channel = new MethodChannel(mBinaryMessenger, "flutter_adsjm_plugin/method");
    channel.setMethodCallHandler(this);
    viewRegistry.registerViewFactory("flutter_adsjm_plugin/splash", new SplashAdViewFactory(mBinaryMessenger, activity));
    viewRegistry.registerViewFactory("flutter_adsjm_plugin/ADView", new ADViewFactory(mBinaryMessenger, activity));
    viewRegistry.registerViewFactory("flutter_adsjm_plugin/banner", new BannerAdViewFactory(mBinaryMessenger, activity));
    viewRegistry.registerViewFactory("flutter_adsjm_plugin/native_express", new NativeExpressAdViewFactory(mBinaryMessenger,activity));
    viewRegistry.registerViewFactory("flutter_adsjm_plugin/contentlist", new ConentListAdViewFactory(mBinaryMessenger,activity));
    viewRegistry.registerViewFactory("flutter_adsjm_plugin/content_novel", new ContentNovelAdViewFactory(mBinaryMessenger,activity));

    // The event channels are created after the method channel, and their sinks only fill in once
    // Dart calls listen on each one.
    setChannel();
  }

  /**
   * Creates one event channel per ad flow; each onListen keeps the given sink in its field and
   * each onCancel does nothing.
   */
  private void setChannel(){
    new EventChannel(mBinaryMessenger, "flutter_adsjm_plugin/event_rewardVideo")
            .setStreamHandler(new EventChannel.StreamHandler() {
              @Override
              public void onListen(Object args, EventChannel.EventSink events) {
                eventSink_reward = events;
              }
              @Override
              public void onCancel(Object args) {

              }
            });
    new EventChannel(mBinaryMessenger, "flutter_adsjm_plugin/event_interstital")
        .setStreamHandler(new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object args, EventChannel.EventSink events) {
            eventSink_interstital = events;
          }
          @Override
          public void onCancel(Object args) {

          }
        });
    new EventChannel(mBinaryMessenger, "flutter_adsjm_plugin/event_fullVideo")
        .setStreamHandler(new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object args, EventChannel.EventSink events) {
            eventSink_fullvideo = events;
          }
          @Override
          public void onCancel(Object args) {

          }
        });
    new EventChannel(mBinaryMessenger, "flutter_adsjm_plugin/event_h5content")
        .setStreamHandler(new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object args, EventChannel.EventSink events) {
            eventSink_h5content = events;
          }
          @Override
          public void onCancel(Object args) {

          }
        });
    new EventChannel(mBinaryMessenger, "flutter_adsjm_plugin/event_volice")
        .setStreamHandler(new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object args, EventChannel.EventSink events) {
            eventSink_volice = events;
          }
          @Override
          public void onCancel(Object args) {

          }
        });
    new EventChannel(mBinaryMessenger, "flutter_adsjm_plugin/event_news")
        .setStreamHandler(new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object args, EventChannel.EventSink events) {
            eventSink_news = events;
          }
          @Override
          public void onCancel(Object args) {

          }
        });
    new EventChannel(mBinaryMessenger, "flutter_adsjm_plugin/event_splash")
        .setStreamHandler(new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object args, EventChannel.EventSink events) {
            Log.d("test","setStreamHandler.eventSink_splash");
            eventSink_splash = events;
            // The splash flow runs inside SjmSplashActivity, not this plugin, so the sink is also
            // pushed into that class's static field. showSplashAd copies it again just before
            // starting the activity.
            SjmSplashActivity.eventSink_splash=events;
          }
          @Override
          public void onCancel(Object args) {

          }
        });
  }

  /**
   * Only keeps the binding. Channels and views are built in onAttachedToActivity, which needs both
   * this binding and an activity.
   */
  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    Log.d("test","onListen===onAttachedToEngine111");
    pluginBinding = flutterPluginBinding;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    Log.e(TAG, "onMethodCall: call.method=="+call.method );
    final String adId=call.argument("adId");
    switch (call.method){
      case "init":
        init((String) call.argument("appId"));
        break;
      case "showSplashAd":
        // fetchDelay is unboxed to int, so a missing or non-integer value throws here instead of
        // reaching the splash activity.
        showSplashAd(adId, call.argument("fetchDelay"));
        break;
      case "loadInterstitalAd":
        loadInterstitalAd(adId, ""+call.argument("_channelId"));
        break;
      case "loadH5contentAd":
        // userhead from Dart becomes the avatar parameter of loadH5contentAd.
        loadH5contentAd(adId,""+call.argument("userId"),""+call.argument("username"), ""+call.argument("userhead"),""+call.argument("_channelId"));
        break;
      case "loadVideocontentAd":
        startContent(adId);
        break;
      case "showFullVideoAd":
        loadFullVideo(adId,""+call.argument("_channelId"));
        break;
      case "showRewardVideoAd":
        loadReward(adId,""+call.argument("_channelId"),""+call.argument("userId"));
        break;
      case "loadVoliceAd":
        loadVoliceAd(adId,""+call.argument("userId"),""+call.argument("rewardName"));
        break;
      case "loadNewsAd":
        // userId is passed without string concatenation, unlike the other cases, so null stays
        // null here.
        loadNewsAd(adId, call.argument("userId"));
        break;
      default:
        result.notImplemented();
        // Returning here keeps the success call below from also answering an unknown method.
        return;
    }
    result.success(call.method);
  }
  /**
   * Initializes the SDK with the application context taken from the current activity, not the
   * activity itself, plus the app id from Dart.
   */
  private void init(String str){
    SjmSdk.init(activity.getApplicationContext(),str);
  }

  /**
   * Hands the content list to ContentListActivity, passing the ad id under the extra key sjm_adId.
   */
  private void startContent(String unitId){
    Intent intent = new Intent(activity, ContentListActivity.class);
    intent.putExtra("sjm_adId", unitId);
    activity.startActivity(intent);
  }

  /**
   * Starts SjmSplashActivity with the ad id and delay as extras. The current splash sink is copied
   * into that activity's static field first, so the activity has the sink from the latest
   * onListen.
   */
  private void showSplashAd(String unitId,int time){
    Intent intent = new Intent(activity, SjmSplashActivity.class);
    intent.putExtra("sjm_adId", unitId);
    intent.putExtra("time", time);
    SjmSplashActivity.eventSink_splash=eventSink_splash;
    Log.d("test","setStreamHandler.eventSink_splash1="+(SjmSplashActivity.eventSink_splash==null));
    activity.startActivity(intent);
  }

  /**
   * Busy flags for the reward and full-screen flows. Each is set when a load starts and cleared on
   * loaded, error or close, so a repeated request during a pending load returns at once.
   */
  boolean isLoad = false, isLoadFull = false;
  /**
   * Reuses the dialog if one exists and otherwise builds one on the current activity. cancel()
   * dismisses it and drops the reference, so the next call builds a new dialog. The interstitial,
   * reward and full-screen flows share this one dialog.
   */
  private void showPb() {
    if (pb == null) {
      pb = new ProgressDialog(activity);
    }
    pb.setMessage("加载中...");
    pb.show();
  }
  private ProgressDialog pb;
  private void cancel() {
    if(pb!=null){
      pb.cancel();
      pb=null;
    }
  }
  /**
   * Returns at once while a previous full-screen load is pending. Otherwise it sets the flag,
   * shows the dialog and starts the load, and the ad is shown as soon as it loads. Each callback
   * is forwarded as an event map with an empty id. Closed and error also call endOfStream on the
   * sink.
   */
  private void loadFullVideo( String unitId, String channelId){
    Log.e(TAG, "onSjmAdLoaded.isLoad="+isLoadFull );
    if(isLoadFull){
      return ;
    }
    isLoadFull=true;
    Log.e(TAG, "onMethodCall: call.loadReward==" );
    showPb();
    // The listener reads the sjmFullScreenVideoAd field rather than a local, so showAd acts on
    // whatever the field holds when the load callback fires. The busy flag keeps that the same
    // object.
    sjmFullScreenVideoAd = new SjmFullScreenVideoAd(activity, unitId, new SjmFullScreenVideoAdListener() {
      @Override
      public void onSjmAdLoaded() {
        Log.e(TAG, "onSjmAdLoaded");
        isLoadFull=false;
        cancel();
        // The ad is shown before the sink check below, so it appears even when Dart is not
        // listening.
        sjmFullScreenVideoAd.showAd();

        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdLoaded");
        map.put("id", "");
        if (eventSink_fullvideo == null) return;
        eventSink_fullvideo.success(map);
      }

      @Override
      public void onSjmAdVideoCached() {

        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdVideoCached");
        map.put("id", "");
        if (eventSink_fullvideo == null) return;
        eventSink_fullvideo.success(map);
      }

      @Override
      public void onSjmAdClosed() {
        isLoadFull=false;
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdClosed");
        map.put("id", "");
        if (eventSink_fullvideo == null) return;
        eventSink_fullvideo.success(map);
        // After endOfStream the field still points to the ended sink until Dart listens again and
        // onListen replaces it.
        eventSink_fullvideo.endOfStream();
      }

      @Override
      public void onSjmAdShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdShow");
        map.put("id", "");
        if (eventSink_fullvideo == null) return;
        eventSink_fullvideo.success(map);
      }

      @Override
      public void onSjmAdClicked() {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdClicked");
        map.put("id", "");
        if (eventSink_fullvideo == null) return;
        eventSink_fullvideo.success(map);
      }

      @Override
      public void onSjmAdVideoComplete() {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdVideoComplete");
        map.put("id", "");
        if (eventSink_fullvideo == null) return;
        eventSink_fullvideo.success(map);
      }

      @Override
      public void onSjmAdError(SjmAdError sjmAdError) {
        // The flag and dialog are reset first so a retry can start. Then a Toast shows the SDK
        // message before the error event is sent with its code and message.
        isLoadFull=false;
        cancel();
        Toast.makeText(activity,sjmAdError.getErrorMsg() , Toast.LENGTH_SHORT).show();
        Log.d("main", "SjmAdError=" + sjmAdError.getErrorCode() + ",,msg==" + sjmAdError.getErrorMsg());

        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdError");
        map.put("code", sjmAdError.getErrorCode());
        map.put("message", sjmAdError.getErrorMsg());
        if (eventSink_fullvideo == null) return;
        eventSink_fullvideo.success(map);
        eventSink_fullvideo.endOfStream();
      }
    });
    sjmFullScreenVideoAd.loadAd();
  }
  SjmFullScreenVideoAd sjmFullScreenVideoAd=null;
  /**
   * Follows the same pattern as loadFullVideo but uses its own flag, isLoad, so a reward load and
   * a full-screen load can be pending together. The user id is set on the ad before loadAd, so it
   * is in place for the request.
   */
  private void loadReward( String unitId,  String channelId,String userId){
    Log.d("test","onSjmloadReward.channelid="+channelId);
    Log.e(TAG, "onSjmAdLoaded.isLoad="+isLoad );
    if(isLoad){
      return ;
    }
    isLoad=true;
    Log.e(TAG, "onMethodCall: call.loadReward==" );
    showPb();
    sjmRewardVideoAd = new SjmRewardVideoAd(activity, unitId, new SjmRewardVideoAdListener() {

      @Override
      public void onSjmAdLoaded(String unitId) {
        Log.e(TAG, "onSjmAdLoaded");
        isLoad=false;
        cancel();
        sjmRewardVideoAd.showAD();

        Map<String, Object> map = new HashMap<>();
        // The loaded and reward events carry the unit id the SDK reports; the other reward events
        // carry an empty id.
        map.put("id", unitId);
        map.put("event", "onSjmAdLoaded");
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
      }

      @Override
      public void onSjmAdVideoCached() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdVideoCached");
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
      }

      @Override
      public void onSjmAdShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdShow");
        map.put("id", "");
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
      }

      // A failure to show resets the same state as a load error and is sent under the same
      // onSjmAdError event name, so Dart cannot tell the two apart by name.
      @Override
      public void onSjmAdShowError(SjmAdError sjmAdError) {
        isLoad=false;
        cancel();
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdError");
        map.put("code", sjmAdError.getErrorCode());
        map.put("message", sjmAdError.getErrorMsg());
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
        eventSink_reward.endOfStream();
      }

      @Override
      public void onSjmAdExpose() {

      }

      @Override
      public void onSjmAdClick() {
        Map<String, Object> map = new HashMap<>();
        // The click is sent as onSjmAdClicked, the same name the full-screen and interstitial
        // flows use.
        map.put("event", "onSjmAdClicked");
        map.put("id", "");
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
      }

      @Override
      public void onSjmAdVideoComplete() {

        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdVideoComplete");
        map.put("id", "");
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
      }

      @Override
      public void onSjmAdReward(String unitId) {

        Map<String, Object> map = new HashMap<>();
        map.put("id", unitId);
        map.put("event", "onSjmAdReward");
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
      }


      @Override
      public void onSjmAdClose() {
        isLoad=false;
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdClosed");
        map.put("id", "");
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
        eventSink_reward.endOfStream();
      }

      @Override
      public void onSjmAdError(SjmAdError sjmAdError) {
        isLoad=false;
        cancel();
        Toast.makeText(activity,sjmAdError.getErrorMsg() , Toast.LENGTH_SHORT).show();
        Log.d("main", "SjmAdError=" + sjmAdError.getErrorCode() + ",,msg==" + sjmAdError.getErrorMsg());

        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdError");
        map.put("code", sjmAdError.getErrorCode());
        map.put("message", sjmAdError.getErrorMsg());
        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
        eventSink_reward.endOfStream();
      }

      @Override
      public void onSjmAdTradeId(String s ,String adid,boolean isUseServer) {
        Log.d("test","onSjmAdTradeId.s="+s);
        Map<String, Object> map = new HashMap<>();
        map.put("id", s);
        map.put("key", adid);
        map.put("event", "onSjmAdTradeId");

        if (eventSink_reward == null) return;
        eventSink_reward.success(map);
      }

    });
    sjmRewardVideoAd.setUserId(userId);
    sjmRewardVideoAd.loadAd();
  }
  SjmRewardVideoAd sjmRewardVideoAd=null;

  /**
   * Builds an SjmUser from the Dart strings, the fixed number 1000 and the device id, and passes
   * it to a new SjmH5Ad. This flow uses no progress dialog or busy flag. Every callback sends a
   * map on event_h5content, and only onGameExit ends the stream. The numeric arguments of the
   * integral, task and reward callbacks are not forwarded.
   */
  private void loadH5contentAd( String unitId, String userId, String username, String avatar, String channelId){
    SjmUser user=new SjmUser(userId,username,avatar,1000, DeviceIdUtil.getDeviceId(activity));
    new SjmH5Ad(activity, user, new SjmH5ContentListener() {
      @Override
      public void onIntegralNotEnough(SjmUser sjmUser, int error) {

        Map<String, Object> map = new HashMap<>();

        map.put("event", "onIntegralNotEnough");
        map.put("id", "");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }

      @Override
      public void onIntegralExpend(SjmUser sjmUser, int expend) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onIntegralExpend");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }

      @Override
      public void onFinishTasks(SjmUser sjmUser, int total) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onFinishTasks");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }

      @Override
      public void onGameExit(SjmUser sjmUser) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onGameExit");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
        eventSink_h5content.endOfStream();
      }

      @Override
      public void onSjmAdReward(SjmUser sjmUser, int adReward) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdRewardFinish");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }

      @Override
      public void onSjmAdReward(String adid) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdReward");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }

      @Override
      public void onSjmAdLoaded(String adid) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdLoaded");
        map.put("id", "");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }

      @Override
      public void onSjmAdTradeId(String adid) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", adid);
        map.put("event", "onSjmAdTradeId");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }

      @Override
      public void onSjmAdClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdClick");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }

      @Override
      public void onSjmUserBehavior(String s) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", s);
        map.put("event", "onSjmUserBehavior");
        if (eventSink_h5content == null) return;
        eventSink_h5content.success(map);
      }
    },unitId);


  }

  /**
   * Unlike the video flows there is no busy flag, so every call shows the dialog and replaces the
   * ad held in the field. Only closed and error end the stream.
   */
  private void loadInterstitalAd( String unitId, String channelId){
    showPb();
    // The field shares its type's name. In `new` the name means the type, while in
    // SjmInterstitialAd.showAd() and loadAd() the field shadows the type, so those are instance
    // calls on the field.
    SjmInterstitialAd=new SjmInterstitialAd(activity, unitId, new SjmInterstitialAdListener() {
      @Override
      public void onSjmAdClosed() {

        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdClosed");
        if (eventSink_interstital == null) return;
        eventSink_interstital.success(map);
        eventSink_interstital.endOfStream();
      }

      @Override
      public void onSjmAdLoaded() {
        // The dialog is dismissed before the ad is shown, which is why the close callback does not
        // touch it.
        cancel();
        SjmInterstitialAd.showAd();

        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdLoaded");
        if (eventSink_interstital == null) return;
        eventSink_interstital.success(map);
      }

      @Override
      public void onSjmAdShow() {

        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdShow");
        if (eventSink_interstital == null) return;
        eventSink_interstital.success(map);
      }

      @Override
      public void onSjmAdClicked() {

        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdClicked");
        if (eventSink_interstital == null) return;
        eventSink_interstital.success(map);
      }

      @Override
      public void onSjmAdError(SjmAdError sjmAdError) {
        cancel();
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdError");
        map.put("code", sjmAdError.getErrorCode());
        map.put("message", sjmAdError.getErrorMsg());
        if (eventSink_interstital == null) return;
        eventSink_interstital.success(map);
        eventSink_interstital.endOfStream();
      }
    });

    SjmInterstitialAd.loadAd();
  }
  SjmInterstitialAd SjmInterstitialAd =null;

  SjmVoliceAd sjmVoliceAd=null;
  /**
   * Builds a volice ad for the unit id and starts loading it. This flow shows no progress dialog,
   * and only the error callback ends the stream; close leaves it open.
   */
  private void loadVoliceAd( String unitId, String userId, String rewardName){
    sjmVoliceAd = new SjmVoliceAd(activity, new SjmVoliceAdListener() {
      @Override
      public void onSjmAdLoad() {

        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdLoad");
        if (eventSink_volice == null) return;
        eventSink_volice.success(map);
        // showVoliceAd is called from the load callback, after the load event has been handed to
        // the sink.
        sjmVoliceAd.showVoliceAd();
      }

      @Override
      public void onSjmAdShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdShow");
        if (eventSink_volice == null) return;
        eventSink_volice.success(map);
      }

      @Override
      public void onSjmAdSuccess(int count, int total, boolean isDouble) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("reward", count);
        map.put("stepNum", total);
        map.put("isMultipleReward", isDouble);
        map.put("event", "onSjmAdSuccess");
        if (eventSink_volice == null) return;
        eventSink_volice.success(map);
      }

      @Override
      public void onSjmAdClose() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdClose");
        if (eventSink_volice == null) return;
        eventSink_volice.success(map);

      }

      @Override
      public float onGetRewardInfo(int count, int step) {
        return 0.05f;
      }

      @Override
      public void onSjmVoiceComplete() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmVoiceComplete");
        if (eventSink_volice == null) return;
        eventSink_volice.success(map);
      }

      @Override
      public void onSjmAdError(SjmAdError sjmAdError) {
        cancel();
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdError");
        map.put("code", sjmAdError.getErrorCode());
        map.put("message", sjmAdError.getErrorMsg());
        if (eventSink_volice == null) return;
        eventSink_volice.success(map);
        eventSink_volice.endOfStream();
      }
    }, unitId);
    // Empty or null values are not set on the ad. Values coming from onMethodCall are never null
    // because of the string concatenation there, so a missing argument arrives as "null" and
    // passes this check.
    if (!TextUtils.isEmpty(userId))sjmVoliceAd.setUserId(userId);
    if (!TextUtils.isEmpty(rewardName))sjmVoliceAd.setRewardName(rewardName);
    sjmVoliceAd.loadVoliceAd();
  }

  /** Opens the news ad's WAP task; its result comes on event_news. */
  private void loadNewsAd(final String unitId, String userId){
    // Both callbacks report the unit id given by Dart rather than an id from the SDK. Success
    // leaves the stream open, and an error ends it.
    NewsAdAdapter newsAd = new NewsAdAdapter(activity, unitId, new SjmNewsListener() {
      @Override
      public void onSuccess() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", unitId);
        map.put("event", "onSjmAdSuccess");
        if (eventSink_news == null) return;
        eventSink_news.success(map);
      }

      @Override
      public void onSjmAdError(SjmAdError sjmAdError) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", unitId);
        map.put("event", "onSjmAdError");
        map.put("code", sjmAdError.getErrorCode());
        map.put("message", sjmAdError.getErrorMsg());
        if (eventSink_news == null) return;
        eventSink_news.success(map);
        eventSink_news.endOfStream();
      }
    });
    // setUrl receives the userId argument exactly as Dart sent it, including null.
    newsAd.setUrl(userId);
    newsAd.open();
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding pluginBinding) {
    this.pluginBinding = null;
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    initializePlugin(
            pluginBinding.getApplicationContext(), activityPluginBinding.getActivity(),
            pluginBinding.getBinaryMessenger(), pluginBinding.getPlatformViewRegistry()
            );
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
    initializePlugin(
        pluginBinding.getApplicationContext(), activityPluginBinding.getActivity(),
        pluginBinding.getBinaryMessenger(), pluginBinding.getPlatformViewRegistry()
    );
  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }
}

package com.torrino.plugin.adsjmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivotix.app.MainActivity;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmDwTaskListener;
import com.torrino.sjmsdk.ad.SjmExpressContentAdListener;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.ad.SjmRewardVideoAd;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.ad.natives.SjmNativeMoiveAdListener;
import com.torrino.sjmsdk.adapter.DuoWanAdApi;
import com.torrino.sjmsdk.adapter.ExpressContentAdApi;
import com.torrino.sjmsdk.adapter.natives.NativeMovieAdApi;
import com.torrino.sjmsdk.adapter2.InterstitialAdBidder;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ad plugin's jobs from the start, over the placement config in assets/sjm_config.json. */
@RunWith(RobolectricTestRunner.class)
public class AdSjmsdkPluginTest {
    private static final String PLUGIN = "flutter_adsjm_plugin/";
    private final List<String> events = new ArrayList<>();
    private MainActivity activity;
    private BinaryMessenger dart;

    @Before
    public void start() throws Exception {
        System.setProperty("sjm.server", new com.torrino.sjmdsp.server.DspStandInServer().start().url);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor().getDartSide();
        assertEquals(Arrays.asList("success", "init"), call("init", "appId", "sjm_app"));
    }

    private List<?> call(String method, Object... args) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            map.put((String) args[i], args[i + 1]);
        }
        List<?>[] reply = new List<?>[1];
        dart.send(PLUGIN + "method", new MethodCall(method, map), r -> reply[0] = (List<?>) r);
        idle();
        return reply[0];
    }

    private void listen(String channel) {
        dart.setMessageHandler(PLUGIN + channel, (message, reply) -> {
            Map<?, ?> event = message == null ? null : (Map<?, ?>) ((List<?>) message).get(1);
            events.add(event == null ? "end" : event.get("event") + (event.containsKey("code") ? " " + event.get("code") : ""));
        });
        dart.send(PLUGIN + channel, new MethodCall("listen", null), null);
    }

    /** Lets two seconds pass: a splash ad is still on screen, a bidder still waits. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void tap(View root, String text) {
        find(root, text).performClick();
        idle();
    }

    private View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void anInterstitialFallsBackToTheNextNetworkAndShowsUntilClosed() {
        listen("event_interstital");
        call("loadInterstitalAd", "adId", "interstitial");
        tap(dialog(), "Ad");
        tap(dialog(), "Close");
        assertEquals(Arrays.asList("onSjmAdLoaded", "onSjmAdShow", "onSjmAdClicked", "onSjmAdClosed", "end"), events);
    }

    @Test
    public void aFullScreenVideoPlaysToItsEnd() {
        listen("event_fullVideo");
        call("showFullVideoAd", "adId", "fullvideo");
        tap(dialog(), "Close");
        assertEquals(Arrays.asList("onSjmAdLoaded", "onSjmAdVideoCached", "onSjmAdShow", "onSjmAdVideoComplete",
                "onSjmAdClosed", "end"), events);
    }

    @Test
    public void aRewardVideoGivesItsReward() {
        listen("event_rewardVideo");
        call("showRewardVideoAd", "adId", "reward", "userId", "u1");
        tap(dialog(), "Close");
        assertTrue(events.toString(), events.containsAll(Arrays.asList("onSjmAdLoaded", "onSjmAdReward", "onSjmAdClosed")));
    }

    @Test
    public void aRewardVideoShownAgainWithoutANewLoadIsRefused() {
        SjmRewardVideoAd ad = new SjmRewardVideoAd(activity, "reward", record(SjmRewardVideoAdListener.class));
        ad.loadAd();
        idle();
        ad.showAD();
        idle();
        tap(dialog(), "Close");
        events.clear();
        ad.showAD();
        idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("onSjmAdError 999001"));
    }

    @Test
    public void aSplashShowsInItsOwnActivityUntilClosed() {
        listen("event_splash");
        call("showSplashAd", "adId", "splash", "fetchDelay", 3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(SjmSplashActivity.class, intent).setup().get();
        idle();
        tap(splash.getWindow().getDecorView(), "Close");
        assertEquals(Arrays.asList("onSjmAdLoaded", "onSjmAdShow", "onSjmAdClosed", "end"), events);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anH5GameOpensAndExits() {
        listen("event_h5content");
        call("loadH5contentAd", "adId", "h5", "userId", "u1", "username", "Ann", "userhead", "");
        tap(dialog(), "退出");
        assertEquals(Arrays.asList("onSjmAdLoaded", "onGameExit", "end"), events);
    }

    /** A listener of the type that records each callback's name and first argument. */
    private <T> T record(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            events.add(method.getName() + (args == null ? "" : " " + args[0]));
            return null;
        }));
    }

    @Test
    public void aContentAdOpensItsListActivityWithTheFeed() {
        call("loadVideocontentAd", "adId", "content");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ContentListActivity.class, intent).setup().get();
        idle();
        assertNotNull(find(list.getWindow().getDecorView(), "Video 1: a mountain road at dawn"));
    }

    @Test
    public void theContentListViewShowsTheFeedAndSendsItsItemEvents() {
        Map<String, Object> create = new HashMap<>();
        create.put("id", 0);
        create.put("viewType", PLUGIN + "contentlist");
        create.put("params", Collections.singletonMap("adId", "content"));
        new MethodChannel(dart, "flutter/platform_views").invokeMethod("create", create);
        String channel = "flutter_adSjm_plugin/contentlist_event_0";
        dart.setMessageHandler(channel, (message, reply) -> {
            Map<?, ?> event = (Map<?, ?>) ((List<?>) message).get(1);
            events.add(event.get("event") + " " + event.get("id"));
        });
        dart.send(channel, new MethodCall("listen", null), null);
        idle();
        assertEquals(Arrays.asList("onPageEnter ks-video-101", "onVideoPlayStart ks-video-101", "onVideoPlayCompleted ks-video-101"), events);
        assertNotNull(find(activity.findViewById(R.id.main_frame), "Video 2: cooking noodles"));
        // A second view of the type is a view of its own, whose events come on its own channel.
        create.put("id", 1);
        new MethodChannel(dart, "flutter/platform_views").invokeMethod("create", create);
        dart.setMessageHandler("flutter_adSjm_plugin/contentlist_event_1",
                (message, reply) -> events.add("1: " + ((Map<?, ?>) ((List<?>) message).get(1)).get("event")));
        dart.send("flutter_adSjm_plugin/contentlist_event_1", new MethodCall("listen", null), null);
        idle();
        assertTrue(events.contains("1: onPageEnter"));
    }

    @Test
    public void expressContentLoadsItsFragmentAndAnIdWithoutPlacementFails() {
        ExpressContentAdApi content = new ExpressContentAdApi(activity, record(SjmExpressContentAdListener.class), "content");
        content.load();
        assertNotNull(content.getFragment());
        new ExpressContentAdApi(activity, record(SjmExpressContentAdListener.class), "nope").load();
        assertEquals(Arrays.asList("onSjmAdError 999999: 未找到广告位"), events);
    }

    @Test
    public void expressContentWithoutPlacementHasNoFragment() {
        assertNull(new ExpressContentAdApi(activity, record(SjmExpressContentAdListener.class), "nope").getFragment());
    }

    @Test
    public void aNativeMovieAdFallsBackToKsAndPlaysInItsContainer() {
        FrameLayout container = new FrameLayout(activity);
        new NativeMovieAdApi(activity, container, "native_movie", record(SjmNativeMoiveAdListener.class)).loadAd();
        idle();
        assertNotNull(find(container, "Video ad"));
        assertEquals(Arrays.asList(), events);
    }

    @Test
    public void theTaskWallListsTasks() {
        new DuoWanAdApi(activity, record(SjmDwTaskListener.class), "task_wall").getTaskList2("1", "u1", 1, 10, "");
        idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("onSjmAdLoad [{\"id\":3001"));
    }

    @Test
    public void anUnknownMethodIsNotImplementedAndAnIdWithoutConfigFails() {
        assertEquals(null, call("nothing"));
        listen("event_interstital");
        call("loadInterstitalAd", "adId", "nope");
        assertEquals(Arrays.asList("onSjmAdError 999999", "end"), events);
    }

    @Test
    public void aBannerViewOfAnUnknownIdIsMadeAndSendsItsError() {
        Map<String, Object> params = new HashMap<>();
        params.put("adId", "nope");
        params.put("width", 320.0);
        params.put("height", 50.0);
        // The first view's stream is not listened to, the second's is, before the view is made.
        for (int id = 0; id < 2; id++) {
            if (id == 1) {
                listen("banner_event_1");
            }
            Map<String, Object> create = new HashMap<>();
            create.put("id", id);
            create.put("viewType", PLUGIN + "banner");
            create.put("params", params);
            List<?>[] reply = new List<?>[1];
            dart.send("flutter/platform_views", new MethodCall("create", create), r -> reply[0] = (List<?>) r);
            assertEquals(Arrays.asList("success", id), reply[0]);
        }
        assertEquals(Arrays.asList("onSjmAdError 999999", "end"), events);
    }

    @Test
    public void biddingShowsTheAdOfTheHighestPrice() {
        InterstitialAdBidder bidder = new InterstitialAdBidder(activity, "interstitial_bid", new SjmInterstitialAdListener() {
            public void onSjmAdLoaded() {
                events.add("loaded");
            }

            public void onSjmAdShow() {
            }

            public void onSjmAdClicked() {
            }

            public void onSjmAdClosed() {
            }

            public void onSjmAdError(SjmAdError error) {
                events.add("error");
            }
        });
        bidder.load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals(500, bidder.getEcpm());
    }

    @Test
    public void anAdIdOverItsErrorLimitIsSkipped() {
        SjmSdkConfig config = SjmSdkConfig.instance();
        config.addAdIdLimit("tt_inter", 5013, 0);
        assertEquals("tt_inter", config.getAdConfig("interstitial", "InterstitialAD").adID);
        config.addAdIdLimit("tt_inter", 5013, 0);
        assertEquals("ow_inter", config.getAdConfig("interstitial", "InterstitialAD").adID);
    }

    @Test
    public void thePlatformViewsShowTheirAds() {
        MethodChannel views = new MethodChannel(dart, "flutter/platform_views");
        String[][] types = {{"banner", "banner"}, {"native_express", "native"}, {"splash", "splash"}, {"contentlist", "content"}};
        for (int id = 0; id < types.length; id++) {
            Map<String, Object> params = new HashMap<>();
            params.put("adId", types[id][1]);
            params.put("width", 320.0);
            params.put("height", 100.0);
            Map<String, Object> create = new HashMap<>();
            create.put("id", id);
            create.put("viewType", PLUGIN + types[id][0]);
            create.put("params", params);
            views.invokeMethod("create", create);
        }
        Map<String, Object> create = new HashMap<>();
        create.put("id", 9);
        create.put("viewType", PLUGIN + "ADView");
        views.invokeMethod("create", create);
        new MethodChannel(dart, PLUGIN + "ADView_9").invokeMethod("load", java.util.Collections.singletonMap("id", "banner"));
        idle();
        ViewGroup flutterView = (ViewGroup) activity.findViewById(R.id.main_frame).getParent();
        int ads = 0;
        for (int i = 0; i < flutterView.getChildCount(); i++) {
            ads += find(flutterView.getChildAt(i), "Close") != null ? 1 : 0;
        }
        assertEquals(4, ads);
        assertNotNull(find(flutterView, "Close"));
    }
}

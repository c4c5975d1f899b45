/*
 * Runs a bidding round for splash ads. The constructor builds one adapter per configured bidding
 * entry, each wired through a SplashAdForwarder whose callback records load success or failure in
 * the shared results map. Calling attachContainer or markSkipped starts a countdown that calls
 * each adapter's markSkipped on a thread pool, and each tick checks the tally. Once every adapter
 * has answered, or the countdown ends, the highest-eCPM ad becomes bestAd and the caller's
 * listener hears loaded or error. After that, getShowTimeout and setContainer go through bestAd.
 */
package com.torrino.sjmsdk.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adSdk.baidu.BdSplashAdapter;
import com.torrino.sjmsdk.adSdk.beizi.BeiziSplashAdapter;
import com.torrino.sjmsdk.adSdk.gromore.GromoreSplashAdapter;
import com.torrino.sjmsdk.adSdk.dsp.DspSplashAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsNativeSplashAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsSplashAdapter;
import com.torrino.sjmsdk.adSdk.mtg.MtgSplashAdapter;
import com.torrino.sjmsdk.adSdk.oneway.OnewaySplashAdapter;
import com.torrino.sjmsdk.adSdk.sig.SigSplashAdapter;
import com.torrino.sjmsdk.adSdk.windmill.WindMillSplashAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSplashAdapter;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtSplashAdapter;
import com.torrino.sjmsdk.adSdk.yky.YkySplashAdapter;
import com.torrino.sjmsdk.adSdk.yx.YxSplashAdapter;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashAdManager extends com.torrino.sjmsdk.adcore.SplashAdAdapter {

    /**
     * Winner picked by selectBestAd; null before the round ends, and null if selection returns
     * nothing.
     */
    com.torrino.sjmsdk.adcore.SplashAdAdapter bestAd;
    com.torrino.sjmsdk.util.CountdownTimer timer;

    /**
     * Cached pool so that each adapter's markSkipped runs as its own concurrent task.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    SjmSplashAdListener listener;
    /**
     * Shared tally: forwarder callbacks write successes and errors into it, and timer ticks read
     * the counts.
     */
    com.torrino.sjmsdk.util.AdResultsMap results;
    /**
     * One entry per accepted config, in config order; its size is the total the tick checks
     * compare against.
     */
    private List<com.torrino.sjmsdk.adcore.SplashAdAdapter> adapters;
    private boolean paused = false;
    private ViewGroup container3;

    public SplashAdManager(Activity activity, SjmSplashAdListener listener, String adType, int posID) {
        super(activity, listener, adType, posID);
        this.listener = listener;
        if (results == null) {
            results = new com.torrino.sjmsdk.util.AdResultsMap();
        }
        paused = false;
        adapters = new ArrayList<>();


        // Each bidding entry for this ad type becomes at most one adapter; null, invalid or
        // unrecognised entries add nothing.
        List<SjmSdkConfig.AdConfig> bidList = SjmSdkConfig.instance().getAdBidingConfig(adType, "SplashAD");
        for (SjmSdkConfig.AdConfig config : bidList) {
            addAdapter(config);
        }
    }


    /**
     * Validates the config, builds a forwarder whose callback feeds results under config.adID,
     * picks the adapter class from the platform string, copies settings onto it and stores it. An
     * unknown platform leaves adapter null, so nothing is added.
     */
    private void addAdapter(final SjmSdkConfig.AdConfig config) {
        if (config == null || !config.isValid()) {
            return;
        }

        SplashAdForwarder forwarder = new SplashAdForwarder(new com.torrino.sjmsdk.util.AdResultCallback() {
            @Override
            public void onAdSuccess(Object object) {
                com.torrino.sjmsdk.adcore.SplashAdAdapter adapter = (com.torrino.sjmsdk.adcore.SplashAdAdapter) object;
                // Success is keyed by adID together with the adapter's preload timeout, so
                // selectBestAd can later find this adapter by the same key.
                results.putSuccess(config.adID, adapter.getPreloadTimeout(), adapter);
            }

            @Override
            public void onAdFailure(Object object) {
                Log.d("test", "sjmSplashlAd.putErrorAd");
                com.torrino.sjmsdk.adcore.SplashAdAdapter adapter = (com.torrino.sjmsdk.adcore.SplashAdAdapter) object;
                // The failed adapter is told via onAdInfo with zero values before its error is
                // counted.
                adapter.onAdInfo(0, 0, "Sjm");
                results.putError(config.adID);
            }
        }, listener);

        com.torrino.sjmsdk.adcore.SplashAdAdapter adapter = null;
        // "gdt" and "GDT2" both initialise the GDT SDK and build the same GdtSplashAdapter.
        if (config.platform.equals("gdt")) {
            Log.d("test", "sjmSplashAd.gdt");
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new GdtSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("GDT2")) {
            Log.d("test", "sjmSplashAd.GDT2");
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new GdtSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("TT")) {
            Log.d("test", "sjmSplashAd.TT");
            TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new TtSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("csjbd")) {
            Log.d("test", "sjmSplashAd.csjbd");
            TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new GromoreSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("yx")) {
            Log.d("test", "sjmSplashAd.yx" + config.adID);
            adapter = new YxSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("ks")) {
            Log.d("test", "sjmSplashAd.ks");
            if (config.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            // Stays 0 when params is null, the key is absent or reading throws; 0 selects
            // KsSplashAdapter, and any other value selects the native variant.
            int splash_native = 0;
            try {
                if (config.params != null) {
                    splash_native = config.params.getInt("splash_native");
                }
            } catch (Exception e) {
            }
            if (splash_native == 0) {
                adapter = new KsSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
            } else {
                adapter = new KsNativeSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
            }
        } else if (config.platform.equals("Sjm")) {
            Log.d("test", "sjmSplashAd.sjm");

            // Defaults to 0 under the same conditions and is passed through to DspSplashAdapter
            // unchanged.
            int load_type = 0;
            try {
                if (config.params != null) {
                    load_type = config.params.getInt("load_type");
                }
            } catch (Exception e) {
            }
            adapter = new DspSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID, load_type);
        } else if (config.platform.equals("BD")) {
            Log.d("test", "sjmSplashAd.bd");
            adapter = new BdSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("MTG")) {
            Log.d("test", "sjmSplashAd.MTG");
            // Keeps its initial value when params is null or lacks "unitID".
            String unitID = "";
            try {
                if (config.params != null) {
                    unitID = config.params.getString("unitID");
                }
            } catch (Exception e) {
            }
            adapter = new MtgSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, unitID, posID);
        } else if (config.platform.equals("ww")) {
            adapter = new OnewaySplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("sig")) {
            // Platform SDK setup with the application context happens only when init_switch is
            // exactly 1, before the adapter is built.
            if (config.init_switch == 1) {
                PlatformInitializer.initSigPlatforms(getActivity().getApplicationContext());
            }
            adapter = new SigSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("sigbd")) {
            if (config.init_switch == 1) {
                PlatformInitializer.initSigPlatforms(getActivity().getApplicationContext());
            }
            adapter = new WindMillSplashAd(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("yky")) {
            if (config.init_switch == 1) {
                PlatformInitializer.initYkyPlatforms(getActivity().getApplicationContext());
            }
            adapter = new YkySplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        } else if (config.platform.equals("beizi")) {
            adapter = new BeiziSplashAdapter(getActivity(), forwarder.getProxy(), config.adID, posID);
        }

        if (adapter != null) {
            adapter.setShowType(config.show_count);
            adapter.startAdEvent(config.platform, adType);

            // Any nonzero clickSwitch enables the skip button; delay, duration and style are
            // copied only in that case and otherwise keep the adapter's own values.
            adapter.showSkipButton = (config.clickSwitch != 0);
            if (adapter.showSkipButton){
                adapter.skipDelay = config.clickDelay;
                adapter.skipDuration = config.clickDuration;
                adapter.skipLayoutType = config.clickStyle;
                Log.i("test", "sjmRewardVideoAd.clickSwitch..." + "style = " + adapter.skipLayoutType + " & delay = " + adapter.skipDelay + " & duration = " + adapter.skipDuration);
            }

            // True only when confirm_dialog is exactly 1.
            adapter.isPaused = config.confirm_dialog == 1;

            // A failure in setExtras is swallowed, so a bad params object does not stop the
            // adapter from being registered.
            try {
                if (config.params != null) {
                    adapter.setExtras(config.params);
                }
            } catch (Throwable e) {

            }
            // Linking must happen so that the forwarder's load callbacks can name this adapter;
            // without it results would receive null.
            forwarder.setAd(adapter);
            adapters.add(adapter);
        } else {
            Log.d("test", "sjmSplashAd.adapter == null");
        }

    }

    /**
     * Each call creates a new timer and overwrites the timer field; the timer's start hook kicks
     * off loading, and its ticks and finish decide the round.
     */
    private void startTimer() {
        timer = new com.torrino.sjmsdk.util.CountdownTimer(5000L, new com.torrino.sjmsdk.util.CountdownTimer.TimerCallback() {
            @Override
            public void onStart() {
                // Every adapter's markSkipped is submitted separately, so a slow adapter does not
                // delay the others.
                for (final com.torrino.sjmsdk.adcore.SplashAdAdapter adapter : adapters) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            adapter.markSkipped();
                        }
                    });
                }
            }

            @Override
            public void onTick(long l) {
                if (results != null) {
                    Log.d("test", "resultsMap.getSuccessAdsCount()= " + results.getSuccessAdsCount() + "+ resultsMap.getErrorAdsCount()=" + results.getErrorAdsCount());
                    // Checked first: with 3 adapters and 3 errors, 3 >= 3, so the timer is
                    // cancelled and error 999998 is reported via adListener.
                    if (results.getErrorAdsCount() >= adapters.size()) {
                        timer.cancel();
                        adListener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                        return;
                    }

                    // Reached only when errors are fewer than adapters, so at least one succeeded.
                    // With 3 adapters, 2 successes and 1 error, 2 + 1 >= 3 and the round ends
                    // early with a winner.
                    if (results.getSuccessAdsCount() + results.getErrorAdsCount() >= adapters.size()) {
                        timer.cancel();
                        // 完成
                        // 处理结果返回
                        // 获取最好的一个广告数据，并回调
                        bestAd = (com.torrino.sjmsdk.adcore.SplashAdAdapter)selectBestAd();
                        listener.onSjmAdLoaded();
                    }
                } else {
                    timer.cancel();
                    listener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }

            }

            @Override
            public void onFinish() {
                // When the countdown runs out before every adapter answers, the successes gathered
                // so far are used and late answers are not considered.
                if (results.hasSuccessAd()) {
                    timer.cancel();
                    // 完成
                    // 处理结果返回
                    // 获取最好的一个广告数据，并回调
                    bestAd = (com.torrino.sjmsdk.adcore.SplashAdAdapter)selectBestAd();
                    listener.onSjmAdLoaded();
                } else {
                    timer.cancel();
                    listener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }
            }
        });
        timer.start();
    }

    /**
     * Uses the eCPM map (key to value) and the adapter map, which share the same keys. It returns
     * the winning adapter, or null when no eCPM is recorded or anything throws.
     */
    private Object selectBestAd() {
        try{
            if (results.getEcpmMap().size() > 0) {
                if(results.getEcpmMap().size() > 1){
                    List<Integer> sortedList = new ArrayList<Integer>();
                    for (Map.Entry<String, Integer> mapItem : results.getEcpmMap().entrySet()) {
                        Log.d("test", "key=" + mapItem.getKey() + ", ecpm=" + mapItem.getValue());
                        sortedList.add(mapItem.getValue());
                    }
                    //求出最大值
                    int biggestValue = (int) Collections.max(sortedList);

                    String key = "";
                    String s = "";
                    for (Map.Entry<String,Integer> mapItem : results.getEcpmMap().entrySet()) {
                        if (mapItem.getValue() == biggestValue) {
                            s = ((com.torrino.sjmsdk.adcore.SplashAdAdapter) (results.getAdapterMap().get(mapItem.getKey()))).adKey;
                            key = mapItem.getKey();
                            break;
                        }
                    }
                    Log.d("test", ", ecpm=" + s);

                    // 通知竞价结果：未胜出的广告与胜出的广告
                    for (Map.Entry<String,Integer> mapItem : results.getEcpmMap().entrySet()) {
                        com.torrino.sjmsdk.adcore.SplashAdAdapter adapter = ((com.torrino.sjmsdk.adcore.SplashAdAdapter) (results.getAdapterMap().get(mapItem.getKey())));
                        if(!mapItem.getKey().equals(key)){
                            // Each loser receives a 1, the winning eCPM and the winner's adKey;
                            // the winner alone receives onAdClosed.
                            adapter.onAdInfo(1,biggestValue ,s);
                        }else{
                            adapter.onAdClosed();
                        }
                    }

                    return results.getAdapterMap().get(key);
                }else{
                    // With a single bidder, that entry wins outright and no loser notices are
                    // sent.
                    com.torrino.sjmsdk.adcore.SplashAdAdapter adapter = ((com.torrino.sjmsdk.adcore.SplashAdAdapter) (results.getAdapterMap().values().toArray()[0]));
                    adapter.onAdClosed();
                    return adapter;
                }
            }
        }catch (Throwable t){
        }
        return null;
    }

    @Override
    public void markSkipped() {
        // Starts the round only when at least one adapter exists; with none, no timer runs and the
        // listener is never called.
        paused = true;
        if (adapters != null && adapters.size() > 0) {
            startTimer();
        }
    }

    @Override
    public void attachContainer(ViewGroup container) {
        // Stores the container and starts the round under the same at-least-one-adapter condition
        // as markSkipped.
        paused = false;
        container3 = container;
        if (adapters != null && adapters.size() > 0) {
            startTimer();
        }
    }

    @Override
    public int getShowTimeout() {
        if (bestAd != null) {
            return bestAd.getShowTimeout();
        } else {
            // Returns 1 when there is no winner yet or selection failed.
            return 1;
        }
    }

    @Override
    public void setContainer(ViewGroup container) {
        // Passes the container to the winner only; before a winner exists the call has no effect.
        if (bestAd != null) {
            bestAd.setContainer(container);
        }
    }

}

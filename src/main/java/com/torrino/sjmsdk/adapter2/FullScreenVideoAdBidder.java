/*
 * Runs a price auction among several full-screen video ad sources for one position. The
 * constructor reads the bidding configs for posId and builds one platform adapter per valid
 * config. Each adapter is wired to an AdListenerProxy whose callback records loads (with their
 * real eCPM) and failures in a shared AdResultsMap. load() starts a CountdownTimer that loads
 * every adapter in parallel. When all sources have reported, or the countdown ends, selectBestAd
 * picks the highest bid and sends win and loss notices, and the caller's listener gets loaded and
 * cached events; show() and getEcpm() then act on that winner.
 */
package com.torrino.sjmsdk.adapter2;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adSdk.baidu.FullScreenVideoAd2;
import com.torrino.sjmsdk.adSdk.gromore.GMFullScreenVideoAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsFullScreenVideoAd;
import com.torrino.sjmsdk.adSdk.mtg.MtgFullScreenVideoAd;
import com.torrino.sjmsdk.adSdk.dsp.SjmFullScreenVideoAd2;
import com.torrino.sjmsdk.adSdk.tgdt.GdtFullScreenVideoAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtFullScreenVideoAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindmillFullScreenVideoAdapter;
import com.torrino.sjmsdk.adSdk.yx.YxFullScreenVideoAd;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;
import com.torrino.sjmsdk.bidding.AdResultCallback;
import com.torrino.sjmsdk.bidding.AdResultsMap;
import com.torrino.sjmsdk.bidding.CountdownTimer;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全屏视频 - 竞价方式
 */
public class FullScreenVideoAdBidder extends BaseFullScreenVideoAd {

    /**
     * Adapters in config order; its size is the number of results onTick waits for before choosing
     * a winner.
     */
    private List<BaseFullScreenVideoAd> adapters;
    /**
     * A cached pool, so each adapter's load runs without waiting for the others to finish.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    CountdownTimer timer;


    SjmFullScreenVideoAdListener listener;
    /**
     * Shared by every proxy callback: successes keyed by adConfig.adID with their eCPM and
     * adapter, plus a count of errors.
     */
    AdResultsMap resultsMap;
    /**
     * The winner from selectBestAd; it stays null until bidding ends, or when no source loaded.
     */
    private BaseFullScreenVideoAd currentAd;


    public FullScreenVideoAdBidder(Activity activity, String posId, SjmFullScreenVideoAdListener listener) {
        super(activity, posId, listener);
        this.listener = listener;
        // The field has no initializer, so this always creates the map; it has to exist before any
        // adapter can report a result into it.
        if (resultsMap == null) {
            resultsMap = new AdResultsMap();
        }
        adapters = new ArrayList<BaseFullScreenVideoAd>();
        // Null or invalid configs are skipped inside loadAdapter, so adapters may end up shorter
        // than configs.
        List<SjmSdkConfig.AdConfig> configs = SjmSdkConfig.instance().getAdBidingConfig(posId, "FullScreenVideoAd");
        for (SjmSdkConfig.AdConfig config : configs) {
            loadAdapter(config);
        }

    }


    /**
     * Builds at most one adapter for a config. It creates the proxy whose callback files results
     * under adConfig.adID, chooses the adapter class by the exact platform string, applies params
     * and flags, then registers the adapter. A platform string matching no branch leaves adapter
     * null, so nothing is added.
     */
    private void loadAdapter(final SjmSdkConfig.AdConfig adConfig) {

        if (adConfig == null)
            return;
        if (!adConfig.isValid())
            return;
        AdListenerProxy listenerProxy = new AdListenerProxy(new AdResultCallback() {
            @Override
            public void onAdLoaded(Object adapter) {
                String placementId = adConfig.adID;
                BaseFullScreenVideoAd fullScreenVideoAd = (BaseFullScreenVideoAd) adapter;
                int ecpmInt;
                // The bid is getRealEcpm(), not getEcpm(), and this is the value selectBestAd
                // compares.
                ecpmInt = fullScreenVideoAd.getRealEcpm();//获取真实的ecpm
                resultsMap.putSuccessAd(placementId, ecpmInt, fullScreenVideoAd);
            }

            @Override
            public void onAdError(Object adapter) {
                Log.d("test", "SjmFullScreenVideoAd.putErrorAd");
                BaseFullScreenVideoAd fullScreenVideoAd = (BaseFullScreenVideoAd) adapter;
                // A failed source is first sent a loss notice with price 0, then counted as an
                // error under its adID.
                fullScreenVideoAd.sendLossNotice(0, 0, "Sjm");
                resultsMap.putErrorAd(adConfig.adID);
            }
        },listener);

        BaseFullScreenVideoAd adapter = null;

        // Matches are exact and case-sensitive; "gdt" and "GDT2" both build GdtFullScreenVideoAd.
        if (adConfig.platform.equals("gdt")) {
            Log.d("test", "SjmFullScreenVideoAdApi.gdt=" + adConfig.adID);
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new GdtFullScreenVideoAd(getActivity(), adConfig.adID, listenerProxy.getSelf());
        } else if (adConfig.platform.equals("GDT2")) {
            Log.d("test", "SjmFullScreenVideoAdApi.gdt=" + adConfig.adID);
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new GdtFullScreenVideoAd(getActivity(), adConfig.adID, listenerProxy.getSelf());
        } else if (adConfig.platform.equals("ks")) {
            Log.d("test", "SjmFullScreenVideoAdApi.ks=" + adConfig.adID);
            // The platform initializer runs only when init_switch is 1; otherwise initialization
            // is left to elsewhere.
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            adapter = new KsFullScreenVideoAd(getActivity(), adConfig.adID, listenerProxy.getSelf());
        } else if (adConfig.platform.equals("TT")) {
            Log.d("test", "SjmFullScreenVideoAdApi.tt=" + adConfig.adID);
            TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new TtFullScreenVideoAd(getActivity(), adConfig.adID, listenerProxy.getSelf());
        } else if (adConfig.platform.equals("csjbd")) {
            adapter = new GMFullScreenVideoAdapter(getActivity(), adConfig.adID, listenerProxy.getSelf());
        } else if (adConfig.platform.equals("yx")) {
            Log.d("test", "SjmFullScreenVideoAdApi.yx=" + adConfig.adID);
            adapter = new YxFullScreenVideoAd(getActivity(), adConfig.adID, listenerProxy.getSelf());
        } else if (adConfig.platform.equals("BD")) {
            Log.d("test", "SjmFullScreenVideoAdApi.BD=" + adConfig.adID);
            adapter = new FullScreenVideoAd2(getActivity(), adConfig.adID, listenerProxy.getSelf());
        } else if (adConfig.platform.equals("sigbd")) {
            Log.d("test", "SjmFullScreenVideoAdApi.sigbd=" + adConfig.adID);
            adapter = new WindmillFullScreenVideoAdapter(getActivity(), adConfig.adID, listenerProxy.getSelf());
        } else if (adConfig.platform.equals("Sjm")) {
            Log.d("test", "SjmFullScreenVideoAdApi.Sjm=" + adConfig.adID);
            adapter = new SjmFullScreenVideoAd2(getActivity(), adConfig.adID, listenerProxy.getSelf());
        }else if (adConfig.platform.equals("MTG")) {
            // The unitID comes from params when present; a null params or an exception during
            // lookup keeps the initial value.
            String unitID = "";
            try {
                if (adConfig.params != null)
                    unitID = adConfig.params.optString("unitID");
            } catch (Exception e) {
            }
            adapter = new MtgFullScreenVideoAd(getActivity(), adConfig.adID,unitID, listenerProxy.getSelf());
        }


        // AdParamsAware adapters receive params even when they are null, while setParams below is
        // called only for non-null params and ignores any failure.
        if ((adapter != null) && AdParamsAware.class.isAssignableFrom(adapter.getClass())) {
            AdParamsAware pa = (AdParamsAware) adapter;
            pa.setAdParams(adConfig.params);
        }

        if (adapter != null) {

            adapter.setPlatform(adConfig.platform, posId);
            // Only confirm_dialog == 1 turns the dialog on; any other value turns it off.
            adapter.showConfirmDialog = adConfig.confirm_dialog == 1;
            try {
                if (adConfig.params != null)
                    adapter.setParams(adConfig.params);
            } catch (Throwable e) {
            }
            // The adapter is bound to its proxy before it is listed and later loaded, so every
            // callback reports this adapter.
            listenerProxy.setAdapter(adapter);
            adapters.add(adapter);

        } else {
            Log.d("test", "SjmSplashAdApi.adapter == null");
        }
    }


    /**
     * Starts the auction: onStart fires all loads, onTick checks whether every source has
     * answered, and onFinish settles with whatever has loaded by the end of the countdown.
     */
    private void startLoadTimer() {
        timer = new CountdownTimer(5000, new CountdownTimer.TimerCallback() {
            @Override
            public void onStart() {
                //同时加载所有广告源
                for (final BaseFullScreenVideoAd adapter : adapters) {
                    // Loads are submitted one per adapter; their results reach resultsMap through
                    // the proxy callbacks, not through this loop.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            adapter.load();
                        }
                    });
                }
            }

            @Override
            public void onTick(long time) {

                if (resultsMap != null) {
                    Log.d("test", "resultsMap.getSuccessAdsCount()= " + resultsMap.getSuccessAdsCount() + "+ resultsMap.getErrorAdsCount()=" + resultsMap.getErrorAdsCount());

                    // With 3 adapters, 1 success and 2 errors gives errors 2 < 3 and total 3 >= 3,
                    // so a winner is chosen now. With 3 errors, the else branch reports failure at
                    // once.
                    if (resultsMap.getErrorAdsCount() < adapters.size()) {
                        int length = resultsMap.getSuccessAdsCount() + resultsMap.getErrorAdsCount();

                        if (length >= adapters.size()) {

                            // The countdown is cancelled before the winner is chosen and the
                            // listener notified.
                            timer.cancel();//完成了，关闭定时器
                            currentAd = (BaseFullScreenVideoAd) selectBestAd();//计算出最高的ecpm的AD&t
                            listener.onSjmAdLoaded();
                            // Cached is signalled together with loaded, because the proxies drop
                            // each source's own cached event.
                            listener.onSjmAdVideoCached();
                        }
                    } else {
                        timer.cancel();//不用计算了，全部失败
                        adListener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                    }
                } else {
                    timer.cancel();//不用计算了，全部失败
                    listener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }
            }

            @Override
            public void onFinish() {

                // At the deadline, only sources already recorded as successes compete; any still
                // loading are left out.
                if (resultsMap.hasSuccessAd()) {//至少一个广告加载成功了
                    timer.cancel();//完成了，关闭定时器
                    currentAd = (BaseFullScreenVideoAd) selectBestAd();//计算出最高的ecpm的AD&t
                    listener.onSjmAdLoaded();
                    listener.onSjmAdVideoCached();
                } else {
                    timer.cancel();//不用计算了，全部失败
                    listener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }
            }

        });

        timer.start();//启动定时器
    }


    // 计算最高的ecpm的AD
    private Object selectBestAd() {
        try {
            if (resultsMap.getEcpmMap().size() > 0) {
                if (resultsMap.getEcpmMap().size() > 1) {//多个，比较价格

                    List<Integer> values = new ArrayList<Integer>();
                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        Log.d("test", "key=" + entry.getKey() + ", ecpm=" + entry.getValue());
                        values.add(entry.getValue());
                    }
                    int max_ecpm = Collections.max(values);//最终竞胜的价格ecpm&t

                    String placementId = "";
                    String winnerTag = "";

                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        // Comparing an Integer with an int unboxes the Integer, so this compares
                        // values, not object identity.
                        if (entry.getValue() == max_ecpm) {
                            winnerTag = ((BaseFullScreenVideoAd) resultsMap.getAdMap().get(entry.getKey())).platformName;
                            placementId = entry.getKey();
                            break;
                        }
                    }

                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        BaseFullScreenVideoAd adapter = (BaseFullScreenVideoAd) resultsMap.getAdMap().get(entry.getKey());
                        if (!entry.getKey().equals(placementId)) {
                            // Every loser is told the winning price and the winner's platformName,
                            // not its own bid.
                            adapter.sendLossNotice(1, max_ecpm, winnerTag);//对于没竞胜的，ecpm设置为竞胜方的ecpm
                        } else {
                            adapter.sendWinNotice();
                        }
                    }
                    final Object adapter = resultsMap.getAdMap().get(placementId);
                    return adapter;
                } else {
                    // With exactly one success, that entry is the winner and no loss notices are
                    // sent.
                    BaseFullScreenVideoAd adapter = (BaseFullScreenVideoAd) resultsMap.getAdMap().values().toArray()[0];
                    Log.d("test", "SjmFullScreenVideoAdAdapter,,ecpm=" + adapter.getEcpm() + ",,real.ecpm=" + adapter.getRealEcpm());
                    adapter.sendWinNotice();
                    return adapter;
                }
            }
        } catch (Throwable e) {
        }
        // Returns null when nothing loaded or when any step throws; the throwable is swallowed.
        return null;
    }


    @Override
    public void load() {
        // With no adapters, no timer starts and the listener receives no callback.
        if (adapters != null && adapters.size() > 0) {
            startLoadTimer();//定时器计算最高ecpm&t
        }
    }


    @Override
    public void show() {
        // Before a winner exists, show does nothing.
        if (currentAd != null) {
            currentAd.show();
        }
    }


    @Override
    public int getEcpm() {
        if (currentAd != null) {
            return currentAd.getEcpm();
        }
        // Returns 1 while no winner has been chosen.
        return 1;
    }


}

/*
 * Runs a banner bid across ad networks for one app ad id. The constructor reads the bidding config
 * list and builds one network adapter per valid entry. Each adapter is wired through a
 * BannerListenerWrapper, so its load or failure lands in a shared AdResultsMap instead of the
 * caller's listener. loadAd starts a countdown whose start callback hands every adapter's loadAd
 * to a thread pool. Ticks end the bid once all adapters have answered or all have failed, and the
 * finish callback settles on whatever succeeded. selectWinner picks the highest eCPM and notifies
 * winner and losers, and show and getEcpm then use that winner.
 */
package com.torrino.sjmsdk.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adSdk.dsp.SjmBannerAd2;
import com.torrino.sjmsdk.adSdk.mtg.MtgBannerAd;
import com.torrino.sjmsdk.adSdk.gromore.GMBannerAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsBannerAd;
import com.torrino.sjmsdk.adSdk.yx.YxBannerAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtBannerAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtBannerAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindmillBannerAdapter;
import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.BaseBannerAd;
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

public class BannerAd extends BaseBannerAd {
    public BannerAd(Activity activity, String adId, SjmBannerAdListener listener) {
        this(activity, adId, listener, null);
    }

    /**
     * Caller's container; showIn replaces it, but the adapters were built against adContainer as
     * it stood during construction.
     */
    ViewGroup container;
    /**
     * Shared by every adapter's callback and keyed by config adID; its success and error counts
     * decide when the bid ends.
     */
    AdResultsMap resultsMap;
    CountdownTimer countdownTimer;
    SjmBannerAdListener listener;
    /**
     * One entry per valid config whose platform tag matched a branch in createAd; its size is the
     * number of answers the bid waits for.
     */
    private List<BaseBannerAd> adapters;
    /**
     * A cached pool, so all adapters' loadAd calls can start together instead of one after
     * another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public BannerAd(Activity activity, String adId, SjmBannerAdListener listener, ViewGroup container) {
        super(activity, adId, listener);
        this.listener = listener;
        this.container = container;
        // adContainer must be set before the config loop, because createAd picks each adapter's
        // constructor by whether it is null.
        adContainer = container;
        if (resultsMap == null) {
            resultsMap = new AdResultsMap();
        }
        adapters = new ArrayList<>();
        // An empty config list leaves adapters empty. Then loadAd reports an error at once.
        List<SjmSdkConfig.AdConfig> list = SjmSdkConfig.instance().getAdBidingConfig(adId, "BannerAD");
        for (SjmSdkConfig.AdConfig item : list) {
            createAd(item);
        }

    }


    /**
     * Builds, configures and registers one adapter for a config entry. Null or invalid entries add
     * nothing, and neither do platform tags that match no branch. Tags are compared
     * case-sensitively, so "gdt" and "GDT2" are separate branches that build the same adapter
     * type.
     */
    private void createAd(final SjmSdkConfig.AdConfig adConfig) {
        if (adConfig == null || !adConfig.isValid()) {
            return;
        }

        BaseBannerAd adapter = null;
        // The wrapper is created before the adapter because each adapter constructor takes the
        // wrapper's listener; setAdapter near the end closes the loop so callbacks can name their
        // adapter.
        BannerListenerWrapper wrapper = new BannerListenerWrapper(new AdResultCallback() {
            @Override
            public void onLoaded(Object object) {
                BaseBannerAd adapter = (BaseBannerAd) object;
                // Success is recorded under the config adID with the adapter's real eCPM, which is
                // the number selectWinner compares.
                resultsMap.putSuccessAd(adConfig.adID, adapter.getRealEcpm(), adapter);
            }

            @Override
            public void onFailed(Object object) {
                Log.d("test", "SjmFullScreenVideoAd.putErrorAd");
                BaseBannerAd adapter = (BaseBannerAd) object;
                // A failed adapter is told it lost, with price 0 and winner "Sjm", before it is
                // counted as an error.
                adapter.reportBidResult(0, 0, "Sjm");
                resultsMap.putErrorAd(adConfig.adID);
            }
        }, listener);
        if (adConfig.platform.equals("gdt")) {
            Log.d("test", "SjmBannerAdApi.gdt");
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "YOUR_SDK_KEY");
            if (adContainer != null) {
                adapter = new GdtBannerAdapter(getActivity(), adConfig.adID, wrapper.getListener(), adContainer);
            } else {

                adapter = new GdtBannerAdapter(getActivity(), adConfig.adID, wrapper.getListener());
            }

        } else if (adConfig.platform.equals("GDT2")) {
            Log.d("test", "SjmBannerAdApi.GDT2");
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "YOUR_SDK_KEY");
            if (adContainer != null) {
                adapter = new GdtBannerAdapter(getActivity(), adConfig.adID, wrapper.getListener(), adContainer);
            } else {
                adapter = new GdtBannerAdapter(getActivity(), adConfig.adID, wrapper.getListener());
            }
        } else if (adConfig.platform.equals("ks")) {
            Log.d("test", "SjmBannerAdApi.ks");
            // The ks platforms are initialized only when the config's init_switch is 1.
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            if (adContainer != null) {
                adapter = new KsBannerAd(getActivity(), adConfig.adID, wrapper.getListener(), adContainer);
            } else {
                adapter = new KsBannerAd(getActivity(), adConfig.adID, wrapper.getListener());
            }

        } else if (adConfig.platform.equals("TT")) {
            Log.d("test", "SjmBannerAdApi.tt");
            TtSdkInitializer.init(getActivity(), "com.tt.sjm", "YOUR_SDK_KEY");

            if (adContainer != null) {
                adapter = new TtBannerAd(getActivity(), adConfig.adID, wrapper.getListener(), adContainer);
            } else {
                adapter = new TtBannerAd(getActivity(), adConfig.adID, wrapper.getListener());
            }
        } else if (adConfig.platform.equals("csjbd")) {
            Log.d("test", "SjmBannerAdApi.csjbd");
            if (adContainer != null) {
                adapter = new GMBannerAdapter(getActivity(), adConfig.adID, wrapper.getListener(), adContainer);
            } else {
                adapter = new GMBannerAdapter(getActivity(), adConfig.adID, wrapper.getListener());
            }

        } else if (adConfig.platform.equals("yx")) {
            Log.d("test", "SjmBannerAdApi.yx");
            if (adContainer != null) {
                adapter = new YxBannerAd(getActivity(), adConfig.adID, wrapper.getListener(), adContainer);
            } else {
                adapter = new YxBannerAd(getActivity(), adConfig.adID, wrapper.getListener());

            }

        } else if (adConfig.platform.equals("Sjm")) {
            Log.d("test", "SjmBannerAdApi.Sjm");
            // load_type stays 0 when params are null, the key is missing or getInt throws.
            int type = 0;
            try {
                if (adConfig.params != null)
                    type = adConfig.params.getInt("load_type");
            } catch (Exception e) {
            }
            if (adContainer != null) {
                adapter = new SjmBannerAd2(getActivity(), adConfig.adID, wrapper.getListener(), adContainer, type);
            } else {
                adapter = new SjmBannerAd2(getActivity(), adConfig.adID, wrapper.getListener(), type);
            }

        } else if (adConfig.platform.equals("BD")) {
            Log.d("test", "SjmBannerAdApi.bd");
            if (adContainer != null) {
                adapter = new com.torrino.sjmsdk.adSdk.baidu.BannerAd(getActivity(), adConfig.adID, wrapper.getListener(), adContainer);
            } else {
                adapter = new com.torrino.sjmsdk.adSdk.baidu.BannerAd(getActivity(), adConfig.adID, wrapper.getListener());
            }
        } else if (adConfig.platform.equals("sigbd")) {
            Log.d("test", "SjmBannerAdApi.sigbd");
            if (adContainer != null) {
                adapter = new WindmillBannerAdapter(getActivity(), adConfig.adID, wrapper.getListener(), adContainer);
            } else {
                adapter = new WindmillBannerAdapter(getActivity(), adConfig.adID, wrapper.getListener());
            }

        } else if (adConfig.platform.equals("MTG")) {
            Log.d("test", "SjmBannerAdApi.MTG");
            // optString yields an empty unitId when the key is absent.
            String unitId = "";
            try {
                if (adConfig.params != null)
                    unitId = adConfig.params.optString("unitID");
            } catch (Exception e) {
            }
            if (adContainer == null) {
                adapter = new MtgBannerAd(getActivity(), adConfig.adID, unitId, wrapper.getListener());
            } else {
                adapter = new MtgBannerAd(getActivity(), adConfig.adID, unitId, wrapper.getListener(), adContainer);
            }
        }
        // Adapters that take config params receive them here, before startAd and the setters
        // below.
        if (adapter != null && adapter instanceof AdParamsAware) {
            ((AdParamsAware) adapter).applyParams(adConfig.params);
        }

        if (adapter != null) {
            // startAd gets the platform tag and this object's adId, while the adapter itself was
            // built with the network's adID.
            adapter.startAd(adConfig.platform, adId);
            adapter.setShowCount(adConfig.show_count);
            adapter.confirmDialog = adConfig.confirm_dialog == 1;
            // A failure in setParams is swallowed, so the adapter is still registered.
            try {
                if (adConfig.params != null) {
                    adapter.setParams(adConfig.params);
                }
            } catch (Throwable thr) {

            }
            adapter.biddingEnabled = true;// 开启bidding
            // 将adapter传入wrapper，回调方法返回到Adapter
            wrapper.setAdapter(adapter);
            // Only adapters that reach this point count toward the bid in startTimeout.
            adapters.add(adapter);


        } else {
            Log.d("test", "SjmBannerAdApi.adapter == null");
        }
    }

    /**
     * Set only by selectWinner and stays null until a bid ends with a success; until then show
     * does nothing and getEcpm returns 1.
     */
    private BaseBannerAd winnerAd;

    /**
     * Each call builds a new CountdownTimer and replaces the field, and every callback cancels
     * through that field.
     */
    private void startTimeout() {
        // 5000 is passed as the countdown span; onFinish settles the bid if the counts never
        // complete first.
        countdownTimer = new CountdownTimer(5000, new CountdownTimer.TimerCallback() {
            @Override
            public void onTick(long time) {
                if (resultsMap != null) {
                    Log.d("test", "resultsMap.getSuccessAdsCount()= " + resultsMap.getSuccessAdsCount() + "+ resultsMap.getErrorAdsCount()=" + resultsMap.getErrorAdsCount());
                    // Worked example with 3 adapters. 1 error and 2 successes gives 3 of 3
                    // answered, so the bid ends with a winner. 3 errors fails the first test and
                    // reports an error. 1 success and 0 errors keeps waiting for later ticks or
                    // onFinish.
                    if (resultsMap.getErrorAdsCount() < adapters.size()) {
                        if (resultsMap.getSuccessAdsCount() + resultsMap.getErrorAdsCount() >= adapters.size()) {
                            countdownTimer.cancel();
                            //如果完成请求的广告数 resultsMap.getErrorAdsCount() + resultsMap.getSuccessAdsCount() >= adapters.size(),
                            //则，认为广告已经加载完成。
                            winnerAd = (BaseBannerAd) selectWinner();
                            listener.onSjmAdLoaded();
                        }
                        return;
                    } else {
                        countdownTimer.cancel();
                        baseListener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                    }

                } else {
                    countdownTimer.cancel();
                    listener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }
            }

            @Override
            public void onStart() {
                // Each adapter loads on a pool thread, so wrapper callbacks and resultsMap updates
                // may arrive off the calling thread.
                for (final BaseBannerAd adapter : adapters) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadAd();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // At timeout any success is enough; adapters still pending are left out of
                // selectWinner.
                if (resultsMap.hasSuccessAds()) {
                    countdownTimer.cancel();
                    winnerAd = (BaseBannerAd) selectWinner();
                    listener.onSjmAdLoaded();
                } else {
                    countdownTimer.cancel();
                    listener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }
            }
        });

        countdownTimer.start();
    }

    /**
     * Picks the highest eCPM among the successes. With several, the first entry in the map's
     * iteration order holding the maximum wins. Each other entry gets reportBidResult(1, maxEcpm,
     * winner's platform), and the winner gets notifyWin. Example: {a=300, b=500} makes b the
     * winner and reports 500 to a. Returns null when nothing succeeded or anything throws.
     */
    private Object selectWinner() {
        try {
            if (resultsMap.getEcpmMap().size() > 0) {
                String winnerPlatform = "";
                String winnerId = "";
                int maxEcpm;
                BaseBannerAd winnerAdapterObject;
                if (resultsMap.getEcpmMap().size() > 1) {
                    List<Integer> ecpmList = new ArrayList<>();
                    //遍历获取所有的Ecpm值
                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        Log.d("test", "key=" + entry.getKey() + ", ecpm=" + entry.getValue());

                        // 将Ecpm值添加到列表中
                        ecpmList.add(entry.getValue());
                    }

                    // 使用Collections.max()找到最大值
                    maxEcpm = Collections.max(ecpmList);

                    // 遍历map，找到值为maxEcpm的项，并获取其键

                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        if (entry.getValue() == maxEcpm) {
                            winnerPlatform = ((BaseBannerAd) resultsMap.getAdMap().get(entry.getKey())).platformName;
                            winnerId = entry.getKey();
                            break;
                        }
                    }
                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        BaseBannerAd adapter = (BaseBannerAd) resultsMap.getAdMap().get(entry.getKey());
                        if (!entry.getKey().equals(winnerId)) {
                            adapter.reportBidResult(1, maxEcpm, winnerPlatform);
                        } else {
                            adapter.notifyWin();
                        }
                    }
                    winnerAdapterObject = (BaseBannerAd) resultsMap.getAdMap().get(winnerId);
                    return winnerAdapterObject;
                } else {
                    // With one eCPM entry, the first value of the ad map is taken as the only
                    // success.
                    winnerAdapterObject = (BaseBannerAd) resultsMap.getAdMap().values().toArray()[0];
                    Log.d("test", "SjmBannerAdAdapter,,ecpm=" + winnerAdapterObject.getEcpm() + ",,real.ecpm=" + winnerAdapterObject.getRealEcpm());
                    winnerAdapterObject.notifyWin();
                    return winnerAdapterObject;
                }
            }
        } catch (Throwable ignore) {

        }
        return null;
    }

    @Override
    public void loadAd() {
        // With no adapters, no countdown runs and the listener receives an error.
        if (adapters != null && adapters.size() > 0) {
            this.startTimeout();
        } else {
            listener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
        }

    }

    @Override
    public void setAdState(int state) {
        // Forwards the state to every adapter, not only the winner.
        if (adapters != null && adapters.size() > 0) {
            for (BaseBannerAd adapter : adapters) {
                if (adapter != null) {
                    adapter.setAdState(state);
                }
            }
        }
    }

    @Override
    public void showIn(ViewGroup container) {
        this.container = container;
        if (adapters != null && adapters.size() > 0) {
            // Every adapter, winner or not, gets the container.
            for (BaseBannerAd adapter : adapters) {
                if (adapter != null) {
                    adapter.showIn(container);
                }
            }
        }
    }

    @Override
    public void show() {
        if (winnerAd != null) {
            winnerAd.show();
        }
    }

    @Override
    public int getEcpm() {
        if (winnerAd != null) {
            return winnerAd.getEcpm();
        }
        return 1;
    }
}

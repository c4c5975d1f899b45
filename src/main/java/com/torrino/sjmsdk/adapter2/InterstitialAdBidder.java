/*
 * Runs the same timed price auction as the full-screen bidder, but for interstitial ads. The
 * constructor builds one adapter per valid bidding config for posId and adType. Each adapter's
 * callbacks are routed through an InterstitialAdWrapper into a shared AdResultsMap. load() starts
 * a CountdownTimer that loads every adapter on a cached pool. Once all sources have answered, or
 * the countdown ends, selectBestAd chooses the highest real eCPM, sends win and loss notices, and
 * tells the listener the ad loaded. show, getEcpm and setActivity then act on that winner, while
 * setPaused reaches every adapter.
 */
package com.torrino.sjmsdk.adapter2;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adSdk.baidu.ExpressInterstitialAd2;
import com.torrino.sjmsdk.adSdk.baidu.InterstitialAd2;
import com.torrino.sjmsdk.adSdk.baidu.NativeFeedAd;
import com.torrino.sjmsdk.adSdk.baidu.NativeFeedVerityAd;
import com.torrino.sjmsdk.adSdk.gromore.GMInterstitialAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsInterstitialAd;
import com.torrino.sjmsdk.adSdk.mtg.MtgInterstitialAd;
import com.torrino.sjmsdk.adSdk.oneway.OnewayInterstitialAdapter;
import com.torrino.sjmsdk.adSdk.oneway.OnewayInterstitialImageAdapter;
import com.torrino.sjmsdk.adSdk.sig.SigInterstitialAd;
import com.torrino.sjmsdk.adSdk.dsp.SjmInterstitialAd2;
import com.torrino.sjmsdk.adSdk.tgdt.GdtInterstitialAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtChapinInterstitialAd;
import com.torrino.sjmsdk.adSdk.ttt.TtInterstitialAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindmillInterstitialAdapter;
import com.torrino.sjmsdk.adSdk.yky.YkyInterstitialAd;
import com.torrino.sjmsdk.adSdk.yx.YxInterstitialAd;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;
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

public class InterstitialAdBidder extends BaseInterstitialAd {


    /**
     * Adapters built from valid configs with a recognised platform, in config order; its size is
     * the number of results onTick waits for.
     */
    private List<BaseInterstitialAd> adapters;

    /**
     * A cached pool, so each source's load runs alongside the others instead of in sequence.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    CountdownTimer timer;

    SjmInterstitialAdListener listener;
    /**
     * Shared by all wrapper callbacks: successes keyed by adConfig.adID with their eCPM and
     * adapter, plus an error count.
     */
    AdResultsMap resultsMap;
    /**
     * The winner from selectBestAd; it stays null until bidding ends or when no source loaded.
     */
    BaseInterstitialAd currentAd;

    public InterstitialAdBidder(Activity activity, String posId, SjmInterstitialAdListener listener) {
        super(activity, posId, listener);

        this.listener = listener;
        // The field has no initializer, so this always creates the map before any adapter is built
        // and can report into it.
        if (resultsMap == null) {
            resultsMap = new AdResultsMap();
        }
        adapters = new ArrayList<BaseInterstitialAd>();
        // The config lookup uses the inherited adType, unlike the full-screen bidder, which passes
        // a literal type name.
        List<SjmSdkConfig.AdConfig> configs = SjmSdkConfig.instance().getAdBidingConfig(posId, adType);
        for (SjmSdkConfig.AdConfig config : configs) {
            loadAdapter(config);
        }
    }


    /**
     * Builds at most one adapter for a config. It creates the wrapper whose callback files results
     * under adConfig.adID, selects the adapter class by the exact platform string (and for some
     * platforms by a params flag), applies settings, then registers the adapter. A platform string
     * matching no branch adds nothing and logs nothing.
     */
    private void loadAdapter(final SjmSdkConfig.AdConfig adConfig) {
        if (adConfig == null)
            return;
        if (!adConfig.isValid())
            return;
        InterstitialAdWrapper listenerProxy = new InterstitialAdWrapper(new AdResultCallback() {
            @Override
            public void onAdLoaded(Object adapter) {
                //成功的adapter,记录到map中
                String placementId = adConfig.adID;
                BaseInterstitialAd interstitialAd = (BaseInterstitialAd) adapter;
                // The bid is getRealEcpm(), the value selectBestAd compares, not getEcpm().
                int ecpmInt = interstitialAd.getRealEcpm(); //获取真实的ecpm
                resultsMap.putSuccessAd(placementId, ecpmInt, interstitialAd);
            }

            @Override
            public void onAdError(Object adapter) {
                //失败的adapter
                BaseInterstitialAd interstitialAd = (BaseInterstitialAd) adapter;
                // A failed source is first sent a loss notice with price 0, then counted as an
                // error.
                interstitialAd.sendLossNotice(0, 0, "Sjm");
                resultsMap.putErrorAd(adConfig.adID);

            }
        }, listener);
        BaseInterstitialAd adapter = null;
        // "gdt" and "GDT2" build the same GdtInterstitialAd; matching is exact and case-sensitive.
        if (adConfig.platform.equals("gdt")) {
            Log.d("test", "sjmInterstitialAd.gdt");
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new GdtInterstitialAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
        } else if (adConfig.platform.equals("GDT2")) {
            Log.d("test", "sjmInterstitialAd.GDT2");
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            adapter = new GdtInterstitialAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
        } else if (adConfig.platform.equals("TT")) {
            Log.d("test", "sjmInterstitialAd.TT");
            TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            // For TT, is_chapin 0 or a missing or unreadable value (the exception is caught)
            // selects TtInterstitialAd; any other number selects TtChapinInterstitialAd.
            int chapin_type = 0;
            try {
                if(adConfig.params!=null)
                    chapin_type = adConfig.params.getInt("is_chapin");
            } catch (Exception e) {
            }

            if (chapin_type == 0) {
                adapter = new TtInterstitialAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            } else {
                adapter = new TtChapinInterstitialAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            }
        } else if (adConfig.platform.equals("csjbd")) {
            Log.d("test", "sjmInterstitialAd.csjbd");
            adapter = new GMInterstitialAdapter(getActivity(), adConfig.adID, listenerProxy.getSelfListener());

        } else if (adConfig.platform.equals("Sjm")) {
            Log.d("test", "sjmInterstitialAd.sjm");
            adapter = new SjmInterstitialAd2(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            // Only the Sjm adapter is given this bidder's posId as parentPosId.
            adapter.parentPosId = posId;

        } else if (adConfig.platform.equals("BD")) {
            Log.d("test", "sjmInterstitialAd.BD");
            // For BD, the default 4 applies when params are null or is_chapin can't be read. The
            // values 1, 2 and 3 select InterstitialAd2, NativeFeedAd and NativeFeedVerityAd; 4 and
            // every other value select ExpressInterstitialAd2.
            int is_chapin = 4;
            try {
                if(adConfig.params!=null)
                    is_chapin = adConfig.params.getInt("is_chapin");
            } catch (Exception e) {
            }

            if (is_chapin == 1) {
                adapter = new InterstitialAd2(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            } else if (is_chapin == 2) {
                adapter = new NativeFeedAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            } else if (is_chapin == 3) {
                adapter = new NativeFeedVerityAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            } else if (is_chapin == 4) {
                adapter = new ExpressInterstitialAd2(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            } else {
                adapter = new ExpressInterstitialAd2(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            }
        } else if (adConfig.platform.equals("yx")) {
            Log.d("test", "sjmInterstitialAd.yx");
            adapter = new YxInterstitialAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
        } else if (adConfig.platform.equals("ks")) {
            Log.d("test", "sjmInterstitialAd.ks");
            // Platform initialization runs here only when init_switch is 1; the same rule holds
            // for sig and yky below.
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            adapter = new KsInterstitialAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
        } else if (adConfig.platform.equals("ww")) {
            Log.d("test", "sjmInterstitialAd.ww");

            // videoimg 1 selects the image adapter; 0, any other value, or a failed read selects
            // OnewayInterstitialAdapter.
            int videoimg = 0;
            try {
                if(adConfig.params!=null)
                    videoimg = adConfig.params.getInt("videoimg");
            } catch (Exception e) {
            }

            if (videoimg == 1) {
                adapter = new OnewayInterstitialImageAdapter(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            } else {
                adapter = new OnewayInterstitialAdapter(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
            }
        } else if (adConfig.platform.equals("sig")) {
            Log.d("test", "sjmInterstitialAd.sig");
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initSigPlatforms(getActivity().getApplicationContext());
            }
            adapter = new SigInterstitialAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
        } else if (adConfig.platform.equals("sigbd")) {
            Log.d("test", "sjmInterstitialAd.sigbd");
            adapter = new WindmillInterstitialAdapter(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
        }
        else if (adConfig.platform.equals("yky")) {
            Log.d("test", "sjmInterstitialAd.yky");
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initYkyPlatforms(getActivity().getApplicationContext());
            }
            adapter = new YkyInterstitialAd(getActivity(), adConfig.adID, listenerProxy.getSelfListener());
        }else if (adConfig.platform.equals("MTG")) {
            // The unitID is read from params when present; a null params or a lookup exception
            // keeps the initial value. It is passed alongside adID.
            String unitID = "";
            try {
                if(adConfig.params!=null)
                    unitID = adConfig.params.optString("unitID");
            } catch (Exception e) {
            }
            Log.d("test", "sjmInterstitialAd.MTG");
            adapter = new MtgInterstitialAd(getActivity(), adConfig.adID,unitID, listenerProxy.getSelfListener());
        }

        // AdParamsAware adapters receive params even when they are null, while setParams below
        // runs only for non-null params and ignores any failure.
        if ((adapter != null) && AdParamsAware.class.isAssignableFrom(adapter.getClass())) {
            AdParamsAware pa = (AdParamsAware) adapter;
            pa.setAdParams(adConfig.params);
        }
        if (adapter != null) {
            adapter.setPlatform(adConfig.platform, posId);
            // show_count and the confirm dialog flag (on only when confirm_dialog is 1) are copied
            // from the config onto each adapter.
            adapter.setShowCount(adConfig.show_count);
            try {
                if(adConfig.params!=null)
                    adapter.setParams(adConfig.params);
            } catch (Throwable e) {
            }
            adapter.showConfirmDialog = adConfig.confirm_dialog == 1;
            // The adapter is bound to its wrapper before it is listed and loaded, so the callback
            // can report which adapter answered.
            listenerProxy.setAd(adapter);
            adapters.add(adapter);
        }
    }


    /**
     * Starts the auction: onStart fires every load, onTick ends early once all sources have
     * answered, and onFinish settles at the deadline with the successes recorded so far.
     */
    private void startLoadTimer() {
        timer = new CountdownTimer(5000, new CountdownTimer.TimerCallback() {
            @Override
            public void onStart() {

                //同时加载所有广告源
                for (final BaseInterstitialAd adapter : adapters) {
                    // Each load runs as its own task; results come back only through the wrapper
                    // callbacks into resultsMap.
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
                    // With 4 adapters, 2 successes and 2 errors give errors 2 < 4 and total 4 >=
                    // 4, so a winner is picked. With 4 errors, failure is reported at once.
                    if (resultsMap.getErrorAdsCount() < adapters.size()) {
                        int length = resultsMap.getSuccessAdsCount() + resultsMap.getErrorAdsCount();

                        if (length >= adapters.size()) {

                            // The countdown is cancelled before selection. Unlike the full-screen
                            // bidder, no cached event follows the loaded one.
                            timer.cancel();//完成了，关闭定时器
                            currentAd = (BaseInterstitialAd) selectBestAd();//计算出最高的ecpm的AD&t
                            listener.onSjmAdLoaded();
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
                // Sources still loading at the deadline take no part; at least one recorded
                // success is enough to pick a winner.
                if (resultsMap.hasSuccessAd()) {//至少一个广告加载成功了
                    timer.cancel();//完成了，关闭定时器
                    currentAd = (BaseInterstitialAd) selectBestAd();//计算出最高的ecpm的AD&t
                    listener.onSjmAdLoaded();

                } else {
                    timer.cancel();//不用计算了，全部失败
                    listener.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }
            }
        });
        //启动定时器
        timer.start();
    }


    /**
     * Returns the adapter with the highest eCPM. Ties go to the first entry met while iterating
     * getEcpmMap(). For example, bids X=800, Y=200 and Z=800 give the win to whichever of X or Z
     * is met first; the other two get sendLossNotice(1, 800, winner's platformName).
     */
    private Object selectBestAd() {
        try {
            if (resultsMap.getEcpmMap().size() > 0) {
                if (resultsMap.getEcpmMap().size() > 1) {//多个，比较价格

                    List<Integer> values = new ArrayList<Integer>();
                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        values.add(entry.getValue());
                    }
                    int max_ecpm = Collections.max(values);//最终竞胜的价格ecpm&t

                    String placementId = "";
                    String winnerTag = "";

                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        // Comparing an Integer with an int unboxes the Integer, so equal values
                        // match even when they are distinct objects.
                        if (entry.getValue() == max_ecpm) {
                            winnerTag = ((BaseInterstitialAd) resultsMap.getAdMap().get(entry.getKey())).platformName;
                            placementId = entry.getKey();
                            break;
                        }
                    }

                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        BaseInterstitialAd adapter = (BaseInterstitialAd) resultsMap.getAdMap().get(entry.getKey());
                        if (!entry.getKey().equals(placementId)) {
                            // Losers are sent the winning price and the winner's platformName, not
                            // their own bids.
                            adapter.sendLossNotice(1, max_ecpm, winnerTag);//对于没竞胜的，ecpm设置为竞胜方的ecpm
                        } else {
                            adapter.sendWinNotice();
                        }
                    }
                    return resultsMap.getAdMap().get(placementId);
                } else {
                    // With exactly one success, it wins outright and gets a win notice with no
                    // loss notices sent.
                    BaseInterstitialAd adapter = (BaseInterstitialAd) resultsMap.getAdMap().values().toArray()[0];
                    adapter.sendWinNotice();
                    return adapter;
                }
            }
        } catch (Throwable e) {
        }
        // Returns null when nothing loaded or when any step throws, since the throwable is
        // swallowed. currentAd then stays null and show does nothing.
        return null;
    }


    @Override
    public void load() {
        // With no adapters, no timer starts and the listener never hears back.
        if (adapters != null && adapters.size() > 0) {

            startLoadTimer();//定时器计算最高ecpm&t
        }
    }


    @Override
    public void setActivity(Activity activity) {

        // Only the winner gets the new activity, so calling this before bidding ends has no effect
        // on any source.
        if (currentAd != null) {
            currentAd.setActivity(activity);
        }
    }


    @Override
    public void setPaused(boolean paused) {
        // Unlike setActivity, the pause state goes to every adapter, whether or not it won.
        super.setPaused(paused);
        if (adapters != null && adapters.size() > 0) {
            for (BaseInterstitialAd adapter : adapters) {
                if (adapter != null) {
                    adapter.setPaused(paused);
                }
            }
        }
    }

    @Override
    public void show() {
        // Does nothing until a winner exists.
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

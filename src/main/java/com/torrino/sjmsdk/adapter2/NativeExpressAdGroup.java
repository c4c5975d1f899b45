/*
 * Runs a bidding round for one native express ad position across several ad platforms. The
 * constructor reads the position's bidding configs and builds one adapter per valid config. Each
 * adapter gets a NativeExpressAdListenerWrapper that records load success, with the real eCPM, or
 * failure into a shared AdResultsMap. Calling onAdEmpty starts a 5-second CountdownTimer that
 * launches every adapter's load on a thread pool. Ticks and the finish check the result counts,
 * pick the highest-eCPM ad as selectedAd, notify winner and losers, and report loaded or error.
 * Size, cancel, destroy and eCPM calls then go to the adapters or the winner.
 */
package com.torrino.sjmsdk.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adSdk.baidu.BdNativeExpressAd;
import com.torrino.sjmsdk.adSdk.gromore.GMNativeExpressAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsNativeExpressAd;
import com.torrino.sjmsdk.adSdk.mtg.MtgNativeExpressAd;
import com.torrino.sjmsdk.adSdk.oneway.OnewayFeedAdapter;
import com.torrino.sjmsdk.adSdk.dsp.SjmInternalNativeExpressAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtNativeExpressAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtNativeExpressAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindMillNativeExpressAd;
import com.torrino.sjmsdk.adSdk.yky.YkyNativeExpressAd;
import com.torrino.sjmsdk.adSdk.yx.YxNativeExpressAd;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;
import com.torrino.sjmsdk.bidding.AdResultCallback;
import com.torrino.sjmsdk.bidding.AdResultsMap;
import com.torrino.sjmsdk.bidding.CountdownTimer;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.core.config.SjmSdkConfig.AdConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @apiNote SJM 进行广告平台分发的管理者类
 */
public class NativeExpressAdGroup extends NativeExpressAdapter {
    /**
     * One adapter per usable config, in config order. It is empty when no config yields an
     * adapter, and then onAdEmpty starts nothing.
     */
    private List<NativeExpressAdapter> adapters;

/**
 * A cached pool gives each adapter's load its own task, so the platforms are started concurrently
 * rather than one after another.
 */
private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Winner of the bidding round. It is null until a round picks one, and stays null if
     * chooseBestAd returns null.
     */
    private NativeExpressAdapter selectedAd;

    SjmSize size;

    /**
     * The caller's listener. It receives the round's loaded or error event, plus the clicks,
     * closes and shows that each wrapper forwards.
     */
    SjmNativeExpressAdListener listener3;

    /**
     * Shared by every wrapper's callback: successes are stored by config adID with their real eCPM
     * and adapter, and failures are stored by adID.
     */
    AdResultsMap resultsMap;


    /**
     * 计时器：到期前根据已返回的竞价结果选出广告，到期后按当前结果收尾.
     */
    private CountdownTimer timer;


    /**
     * Only builds the adapters; no load starts here. The type string "NativeExpress" selects this
     * position's bidding configs, and each one passes through loadAdapter.
     */
    public NativeExpressAdGroup(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container) {
        super(activity, posId, listener, container);
        this.listener3 = listener;
        if (resultsMap == null) {
            resultsMap = new AdResultsMap();
        }
        adapters = new ArrayList<>();
        SjmSdkConfig config = SjmSdkConfig.instance();
        List<AdConfig> adConfigs = config.getAdBidingConfig(posId, "NativeExpress");
        for (AdConfig config1 : adConfigs) {
            loadAdapter(config1);
        }
    }


    /**
     * Turns one config into an adapter. Null or invalid configs are skipped. The platform string
     * is matched exactly and case-sensitively, so "gdt" and "GDT2" are separate branches. An
     * unmatched platform leaves adapter null, and nothing is added.
     */
    private void loadAdapter(final AdConfig config) {
        if (config == null || !config.isValid()) {
            return;
        }
        // The wrapper becomes the platform adapter's listener. The adapter's load outcome
        // therefore lands in this callback, and its user events reach listener3.
        NativeExpressAdListenerWrapper listenerWrapper = new NativeExpressAdListenerWrapper(new AdResultCallback() {
            @Override
            public void onAdLoaded(Object adapter) {
                NativeExpressAdapter ad = (NativeExpressAdapter) adapter;
                // Stored under the config's adID with the real eCPM, which chooseBestAd later
                // compares.
                resultsMap.putSuccessAd(config.adID, ad.getRealEcpm(), ad);
            }

            @Override
            public void onAdError(Object adapter) {
                Log.d("test", "SjmFullScreenVideoAd.putErrorAd");
                NativeExpressAdapter ad = (NativeExpressAdapter) adapter;
                // A failed adapter is told it lost, with zeros, before its adID is counted among
                // the errors that onTick compares with adapters.size().
                ad.notifyBidLoss(0, 0, "Sjm");
                NativeExpressAdGroup.this.resultsMap.putErrorAd(config.adID);
            }
        }, listener3);
        NativeExpressAdapter adapter = null;
        if (config.platform.equals("gdt")) {
            Log.d("test", "SjmNativeExpressAdApi.gdt=" + config.adID + ",interfaceType = " + config.interfaceType);
            GdtSdkInitializer.init(getActivity(),"com.tt.sjm","YOUR_APP_KEY");
            adapter = new GdtNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);
        } else if (config.platform.equals("GDT2")) {
            Log.d("test", "SjmNativeExpressAdApi.GDT2=" + config.adID + ",interfaceType = " + config.interfaceType);
            GdtSdkInitializer.init(getActivity(),"com.tt.sjm","YOUR_APP_KEY");
            // With interfaceType 2 no GDT2 adapter is built, so this config drops out of the
            // round.
            if (config.interfaceType != 2) {
                adapter = new GdtNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);
            }
        } else if (config.platform.equals("ks")) {
            Log.d("test", "SjmNativeExpressAdApi.ks=" + config.adID);
            // The ks platforms are initialised here only when init_switch is exactly 1; otherwise
            // the adapter is built without that step.
            if(config.init_switch==1){
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            adapter = new KsNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);
        } else if (config.platform.equals("TT")) {
            Log.d("test", "SjmNativeExpressAdApi.tt=" + config.adID);
            TtSdkInitializer.init(getActivity(),"com.tt.sjm","YOUR_APP_KEY");
            adapter = new TtNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);
        } else if (config.platform.equals("csjbd")) {
            Log.d("test", "SjmNativeExpressAdApi.csjbd=" + config.adID);
            adapter = new GMNativeExpressAdapter(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);
        } else if (config.platform.equals("sigbd")) {
            Log.d("test", "SjmNativeExpressAdApi.sigbd=" + config.adID);
            adapter = new WindMillNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);
        } else if (config.platform.equals("Sjm")) {
            Log.d("test", "SjmNativeExpressAdApi.Sjm=" + config.adID);

            //从config.params层拿参数load_type
            int load_type = 0;
            try {
                if (config!=null&&config.params!=null) {
                    load_type = config.params.getInt("load_type");
                }
            } catch (Exception exception) {
            }
            adapter = new SjmInternalNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container,load_type);
            // Only this branch sets adPosId, giving it the group's own posId.
            adPosId = posId;

        } else if (config.platform.equals("BD")) {
            Log.d("test", "SjmNativeExpressAdApi.bd=" + config.adID);
            adapter = new BdNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);
        }else if (config.platform.equals("ww")) {
            Log.d("test", "SjmNativeExpressAdApi.ww=" + config.adID);
            adapter = new OnewayFeedAdapter(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);

        }else if (config.platform.equals("yx")) {
            Log.d("test", "SjmNativeExpressAdApi.yx=" + config.adID);
            adapter = new YxNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);

        }
        else if (config.platform.equals("MTG")) {
            String mtg_unitId = "";
            if (config!=null&&config.params!=null){
                try {
                    // optString falls back to an empty string when unitID is absent, so no
                    // exception is needed for that case.
                    mtg_unitId= config.params.optString("unitID");
                } catch (Exception e) {

                }
            }
            adapter = new MtgNativeExpressAd(getActivity(), config.adID,mtg_unitId, listenerWrapper.getSelfListener(), container);
        } else if (config.platform.equals("yky")) {
            Log.d("test", "SjmNativeExpressAdApi.yky=" + config.adID);
            // As with ks, the yky platforms are initialised only when init_switch is 1.
            if (config.init_switch == 1) {
                PlatformInitializer.initYkyPlatforms(getActivity().getApplicationContext());
            }
            adapter = new YkyNativeExpressAd(getActivity(), config.adID, listenerWrapper.getSelfListener(), container);
        }
        // Adapters implementing AdParamsAware get the raw params before startAdEvent and
        // applyParams run.
        if (adapter != null && AdParamsAware.class.isAssignableFrom(adapter.getClass())) {
            ((AdParamsAware) adapter).setParams(config.params);
        }
        if (adapter != null) {
            adapter.startAdEvent(config.platform, posId);
            adapter.setShowCount(config.show_count);
            // The confirm dialog is enabled only when confirm_dialog equals exactly 1.
            adapter.showConfirmDialog = config.confirm_dialog == 1;
            // Anything thrown by applyParams is swallowed, so a bad params object does not keep
            // the adapter out of the round.
            try {
                if (config!=null&&config.params!=null) {
                    adapter.applyParams(config.params);
                }
            } catch (Throwable ignored) {
            }
            // Every adapter joins the group with isPaused set to true.
            adapter.isPaused = true;
            // setAd must run before the adapter loads, or the wrapper would report null to the
            // callback. Loads only begin later from onAdEmpty, so this order holds.
            listenerWrapper.setAd(adapter);
            adapters.add(adapter);
        } else {
            Log.d("test", "SjmNativeExpressAdApi.adapter == null");
        }
    }




    /**
     * 启动所有平台的广告加载，并在 5 秒内等待竞价结果
     */
    private void getLimitedErrorCodes() {
        // The timer is kept in a field so that its callbacks can cancel it once a result is
        // decided. Each decision path cancels before reporting.
        timer = new CountdownTimer(5000, new CountdownTimer.TimerCallback() {
            //计时开始时，并发加载各平台广告
            @Override
            public void onStart() {
                // Calling onAdEmpty on an adapter starts that platform's load, and each adapter
                // gets its own task on the executor.
                for (NativeExpressAdapter adapter : adapters) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            adapter.onAdEmpty();
                        }
                    });
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (resultsMap != null) {

                    Log.d("test","resultsMap.getSuccessAdsCount()= " + resultsMap.getSuccessAdsCount() +"+ resultsMap.getErrorAdsCount()=" + resultsMap.getErrorAdsCount());
                    // Example with 3 adapters. One error and two successes give 3 >= 3, so the
                    // round ends early with the better of the two. One error and one success keep
                    // waiting. Three errors fall to the else branch.
                    if (resultsMap.getErrorAdsCount() < adapters.size()) {  //当有竞价方的广告加载失败时，判断：当前竞价成功的广告数量与竞价失败的广告数量相加是否等于广告平台竞价数量
                        if (resultsMap.getSuccessAdsCount()+resultsMap.getErrorAdsCount() >= adapters.size()) {//如果是继续走竞价流程
                            timer.cancel();
                            selectedAd = (NativeExpressAdapter) chooseBestAd();
                            listener3.onSjmAdLoaded();

                        }
                    } else {//当无竞价成功时
                        timer.cancel();
                        listener2.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                    }

                } else {//结果集为空时
                    timer.cancel();
                    listener3.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }
            }

            //计时器走完时
            @Override
            public void onFinish() {    //超时后，有竞价成功的广告则选出最优广告，否则回调失败
                // On timeout with at least one success, the best of whatever has loaded so far is
                // chosen; adapters still loading are not waited for.
                if (resultsMap.hasSuccessAd()) { //返回竞价成功
                    timer.cancel();
                    selectedAd = (NativeExpressAdapter) chooseBestAd();
                    listener3.onSjmAdLoaded();
                } else {
                    timer.cancel();
                    listener3.onSjmAdError(new com.torrino.sjmsdk.ad.SjmAdError(999998, "竞价广告均未加载成功"));
                }
            }
        }).start();
    }


    /**
     * Returns the adapter with the highest eCPM after telling each bidder whether it won. Returns
     * null when no success was recorded or when any step throws, because the Throwable is
     * swallowed.
     */
    private Object chooseBestAd() {
        try {
            if (resultsMap.getEcpmMap().size() > 0) {
                if (resultsMap.getEcpmMap().size() > 1) {
                    //有广告平台竞胜
                    List<Integer> values = new ArrayList<>();
                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        Log.d("test", "key=" + entry.getKey() + ", ecpm=" + entry.getValue());
                        values.add(entry.getValue());
                    }
                    // The maximum of the recorded eCPMs: for example, {A=120, B=300, C=300} gives
                    // 300.
                    int maxEcpm = (int) Collections.max(values);


                    String maxKey = "";
                    String maxAdKey = "";
                    // The first entry in the map's iteration order that holds the maximum wins. In
                    // a tie, such as B and C above, only one is chosen, and its adKey is what the
                    // losers are told.
                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        if (entry.getValue() == maxEcpm) {
                            NativeExpressAdapter tempAd = (NativeExpressAdapter) resultsMap.getAdMap().get(entry.getKey());
                            maxAdKey = tempAd.adKey;
                            maxKey = entry.getKey();
                            break;
                        }
                    }
                    // Every other success is notified of a loss with reason 1, the winning eCPM
                    // and the winner's adKey. The winner gets notifyBidWin.
                    for (Map.Entry<String, Integer> entry : resultsMap.getEcpmMap().entrySet()) {
                        NativeExpressAdapter tempAd = (NativeExpressAdapter) resultsMap.getAdMap().get(entry.getKey());
                        if (!entry.getKey().equals(maxKey)) {
                            tempAd.notifyBidLoss(1, maxEcpm, maxAdKey);
                        } else {
                            tempAd.notifyBidWin();
                        }
                    }
                    return resultsMap.getAdMap().get(maxKey);
                } else {
                    //只有一家广告联盟竞胜
                    NativeExpressAdapter selectAd = (NativeExpressAdapter) resultsMap.getAdMap().values().toArray()[0];
                    Log.d("test", "SjmNativeExpressAdAdapter,,ecpm=" + selectAd.getEcpm() + ",,real.ecpm=" + selectAd.getRealEcpm());
                    selectAd.notifyBidWin();
                    return selectAd;
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public void onAdEmpty() {
        if (adapters != null && adapters.size() > 0) {
            getLimitedErrorCodes();
        }
    }

    @Override
    public void setAdSize(SjmSize size) {
        // The size is kept and pushed to every non-null adapter, so whichever bidder wins already
        // has it.
        this.size = size;
        if (adapters != null && adapters.size() > 0) {
            for (NativeExpressAdapter adapter : adapters) {
                if (adapter != null) {
                    adapter.setAdSize(size);
                }
            }
        }
    }

    @Override
    public void setCancelled(boolean paused) {
        if (adapters != null && adapters.size() > 0) {
            for (NativeExpressAdapter adapter : adapters) {
                if(adapter!=null){
                    adapter.setCancelled(paused);
                }

            }
        }
    }

    @Override
    public void onAdDestroy() {
        // Only the selected winner is destroyed; before a winner exists this does nothing.
        if (selectedAd != null) {
            selectedAd.onAdDestroy();
        }
    }

    @Override
    public int getEcpm() {
        // Reports the winner's eCPM, or 1 when no winner has been chosen.
        if (selectedAd != null) {
            return selectedAd.getEcpm();
        } else {
            return 1;
        }
    }
}

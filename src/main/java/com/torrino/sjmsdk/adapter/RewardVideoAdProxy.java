package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.baidu.BdRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.dsp.DspRewardVideoAdapter;
import com.torrino.sjmsdk.adSdk.gromore.GromoreRewardVideoAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.mtg.MtgRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.oneway.OnewayRewardVideoAdapter;
import com.torrino.sjmsdk.adSdk.sig.SigRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindMillRewardVideoAd;
import com.torrino.sjmsdk.adSdk.yky.YkyRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.yx.YxRewardVideoAdAdapter;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.core.config.LunXunConfig;

import java.util.HashSet;

/**
 * Wraps the platform adapter that the config picks for this position and forwards calls to it.
 * When that adapter reports a load failure through AdAdapterCallback, it loads another platform.
 */
public class RewardVideoAdProxy extends SjmRewardVideoAdAdapter implements SjmRewardVideoAdAdapter.AdAdapterCallback {

    /**
     * Null before the first load, and also when the chosen config names no handled platform. Every
     * forwarder checks it and falls back to a fixed default.
     */
    private SjmRewardVideoAdAdapter currentAdapter;
    LunXunConfig lastConfig;

    /**
     * Platform names that have already failed during the current load. loadAd creates a new set,
     * so each new load may try every platform again.
     */
    HashSet<String> loadingIds;

    public RewardVideoAdProxy(
            Activity activity,
            String adPosId,
            SjmRewardVideoAdListener adListener,
            boolean volumeOn) {
        super(activity, adPosId, adListener, volumeOn);
    }

    @Override
    public void destroy() {
        if (currentAdapter != null) {
            currentAdapter.destroy();
        }
    }

    @Override
    public int getECPM() {
        if (currentAdapter != null) {
            return currentAdapter.getECPM();
        }
        // With no adapter the defaults are ECPM 1, expire timestamp -1 and hasShown false.
        return 1;
    }

    @Override
    public long getExpireTimestamp() {
        if (currentAdapter != null) {
            return currentAdapter.getExpireTimestamp();
        }
        return -1;
    }

    @Override
    public boolean hasShown() {
        if (currentAdapter != null) {
            return currentAdapter.hasShown();
        }
        return false;
    }

    @Override
    public void loadAd() {
        // Resets the failure record so a repeated loadAd starts a fresh fallback chain instead of
        // inheriting the previous one.
        lastConfig = null;
        loadingIds = new HashSet<>();
        executeLoad(null, null, null);
    }

    /**
     * A null prePlatform means the first attempt, which uses getAdConfig. Otherwise this is a
     * fallback: getAdConfigLunXun receives the failed platforms and the failed ID, and adError is
     * the failure that caused it.
     */
    private void executeLoad(String prePlatform, String preId, SjmAdError adError){
        Log.d("main", "executeLoad");
        SjmSdkConfig.AdConfig adConfig;
        if (TextUtils.isEmpty(prePlatform)) {
            Log.d("test","SjmRewardVideoAdApi.adConfig.platform.null=="+"adID"+",,posId="+posId);
            adConfig =
                SjmSdkConfig.instance().getAdConfig(posId, "rewardVideo");
        }else {
            Log.d("test","SjmRewardVideoAdApi.adConfig.platform"+prePlatform);
            adConfig =
                    SjmSdkConfig.instance()
                            .getAdConfigLunXun(posId, "rewardVideo", loadingIds, preId);
        }

        // When a fallback finds no usable config, the last platform's own error goes straight to
        // adListener. Only a first attempt reports 999999 "未找到广告位".
        if (adConfig == null || !adConfig.isValid()) {
            if (adError != null) {
                Log.d("test","SjmRewardVideoAdApi.adConfig.adError != null");
                adListener.onSjmAdError(adError);
            } else {
                onSjmAdError(new SjmAdError(999999, "未找到广告位"));
            }
            return;
        }

        Log.d("test","SjmRewardVideoAdApi.adConfig.platform"+adConfig.platform+",interfaceType = "+adConfig.interfaceType+",adConfig.clickSwitch="+adConfig.clickSwitch);
        // Cleared before choosing. An unknown platform name, or gdt/GDT2 with interfaceType 2,
        // leaves it null, and the method then ends without loading or reporting anything.
        currentAdapter = null;
        if (adConfig.platform.equals("gdt")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            if (adConfig.interfaceType != 2) {
                currentAdapter =
                        new GdtRewardVideoAdAdapter(
                                getActivity(), adConfig.adID, getAdListener(), volumeOn);
            }
        } else if (adConfig.platform.equals("GDT2")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            if (adConfig.interfaceType != 2) {
                currentAdapter =
                        new GdtRewardVideoAdAdapter(
                                getActivity(), adConfig.adID, getAdListener(), volumeOn);
            }
        } else if (adConfig.platform.equals("TT")) {
            TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            currentAdapter =
                    new TtRewardVideoAdAdapter(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        }else if (adConfig.platform.equals("csjbd")) {
            currentAdapter =
                    new GromoreRewardVideoAdapter(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        } else if (adConfig.platform.equals("ks")) {
            // init_switch 1 initialises every "ks" entry in the platform list before the adapter
            // is built.
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            currentAdapter =
                    new KsRewardVideoAdAdapter(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        } else if (adConfig.platform.equals("BD")) {
            currentAdapter =
                    new BdRewardVideoAdAdapter(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        } else if (adConfig.platform.equals("Sjm")) {
            currentAdapter =
                    new DspRewardVideoAdapter(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        } else if (adConfig.platform.equals("MTG")) {
            // Stays empty when params is absent or lacks "unitID". Any exception from reading it
            // is swallowed.
            String mtgUnitId = "";
            try {
                if (adConfig.params != null) {
                    mtgUnitId = adConfig.params.getString("unitID");
                }
            } catch (Exception e) {
            }

            currentAdapter =
                    new MtgRewardVideoAdAdapter(
                            getActivity(),
                            adConfig.adID,
                            mtgUnitId,
                            getAdListener(),
                            volumeOn);
        } else if (adConfig.platform.equals("ww")) {
            currentAdapter =
                    new OnewayRewardVideoAdapter(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        } else if (adConfig.platform.equals("sig")) {
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initSigPlatforms(getActivity().getApplicationContext());
            }
            currentAdapter =
                    new SigRewardVideoAdAdapter(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        } else if (adConfig.platform.equals("sigbd")) {
            currentAdapter =
                    new WindMillRewardVideoAd(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        } else if (adConfig.platform.equals("yky")) {
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initYkyPlatforms(getActivity().getApplicationContext());
            }
            currentAdapter =
                    new YkyRewardVideoAdAdapter(
                            getActivity(), adConfig.adID, getAdListener(), volumeOn);
        } else if (adConfig.platform.equals("yx")) {
            currentAdapter =
                    new YxRewardVideoAdAdapter(getActivity(), adConfig.adID, getAdListener(), volumeOn);
        }

        // Every setting must reach the adapter before the loadAd call below, because loading
        // starts there. setAdapterListener(this) is what routes a load failure back to
        // onAdLoadError.
        if (currentAdapter != null) {
            currentAdapter.setSjm_pm(adConfig.platform);
            currentAdapter.setSjm_adID(posId);
            currentAdapter.setAdapterListener(this);
            currentAdapter.setAdLoading(true);
            currentAdapter.setUserId(userId);
            currentAdapter.setShow_count(adConfig.show_count);
            currentAdapter.setRewardName(rewardName);
            currentAdapter.setRewardAmount(rewardAmount);
            currentAdapter.setExtra(extra);
            currentAdapter.setNeedSecondVerity(needSecondVerity);
            currentAdapter.setPlatAndId(adConfig.platform,posId);
            currentAdapter.setClickSwitchValue(adConfig.clickSwitch != 0);
            if(currentAdapter.isClickSwitchValue()){
                // 延迟至少 7000，持续至少 3000
                int delay = Math.max(adConfig.clickDelay, 7000);
                int duration = Math.max(adConfig.clickDuration, 3000);
                currentAdapter.setClickDelayValue(delay);
                currentAdapter.setClickDurationValue(duration);
                currentAdapter.setClickOpportunityValue(adConfig.clickOpportunity);
                currentAdapter.setClickStyleValue(adConfig.clickStyle);
                Log.i("test", "SjmRewardVideoAdApi.clickSwitch" + "..." + "opportunity = " + currentAdapter.clickOpportunityValue + " & style = " + currentAdapter.clickStyleValue + " & delay = " + currentAdapter.clickDelayValue + " & duration = " + currentAdapter.clickDurationValue);
            }
            currentAdapter.setConfirm_dialog(adConfig.confirm_dialog == 1);
            // If params cannot be applied, it is ignored and the load still proceeds.
            try{
                if (adConfig.params != null) {
                    currentAdapter.setParams(adConfig.params);
                }
            }catch (Throwable e){
            }
            currentAdapter.loadAd();

        }
    }

    /**
     * Stored on the proxy so executeLoad copies it into each new adapter, and also forwarded so a
     * change after loading reaches the current one. The setters below follow the same rule.
     */
    @Override
    public void setExtra(String extra) {
        super.setExtra(extra);
        if (currentAdapter != null) {
            currentAdapter.setExtra(extra);
        }
    }

    @Override
    public void setNeedSecondVerity(boolean needSecondVerity) {
        super.setNeedSecondVerity(needSecondVerity);
        if (currentAdapter != null) {
            currentAdapter.setNeedSecondVerity(needSecondVerity);
        }
    }

    @Override
    public void setRewardAmount(int rewardAmount) {
        super.setRewardAmount(rewardAmount);
        if (currentAdapter != null) {
            currentAdapter.setRewardAmount(rewardAmount);
        }
    }

    @Override
    public void setRewardName(String rewardName) {
        super.setRewardName(rewardName);
        if (currentAdapter != null) {
            currentAdapter.setRewardName(rewardName);
        }
    }

    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
        if (currentAdapter != null) {
            currentAdapter.setUserId(userId);
        }
    }

    @Override
    public void showAD() {

        if (currentAdapter != null) {
            currentAdapter.showAD();
        }
    }

    @Override
    public void showAD(Activity activity) {

        if (currentAdapter != null) {
            currentAdapter.showAD(activity);
        }
    }

    /**
     * Each platform triggers one fallback. Its first failure records it and loads the next config.
     * A failure reported for a platform already recorded ends the chain with that error.
     */
    @Override
    public void onAdLoadError(String newPlatform, String newAdID, SjmAdError adError) {
        if (!loadingIds.contains(newPlatform)) {
            loadingIds.add(newPlatform);
            Log.d("main", "executeLoad2222");
            executeLoad(newPlatform,newAdID, adError);
        }else{
            onSjmAdError(adError);
        }
    }
}

/*
 * Does the same per-placement source selection and fallback as the single native express adapter,
 * but for list ads delivered to listListener. loadAdapter builds a platform list adapter and makes
 * this object its loadListener, so failures arrive in onAdError. A new failing ad ID is added to
 * requestedIds, and loadNext then fetches another config, rebuilds the adapter and, if allowed,
 * repeats the last onAdCount request on it. A repeated ID ends the fallback with onSjmAdError.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsNativeExpressListAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtNativeExpressListAd;
import com.torrino.sjmsdk.adSdk.ttt.TtNativeExpressListAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindMillNativeAdList;
import com.torrino.sjmsdk.adSdk.yky.YkyNativeExpressListAd;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.control.NativeExpressAdControl;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.core.config.SjmSdkConfig.AdConfig;

import java.util.HashSet;

public class NativeExpressListAdapter extends com.torrino.sjmsdk.adcore.NativeExpressListAdapter implements SjmRewardVideoAdAdapter.AdAdapterCallback, NativeExpressAdControl {

    /**
     * Current platform list adapter. It is null when the platform name matches no branch.
     */
    private com.torrino.sjmsdk.adcore.NativeExpressListAdapter adapter;

    public NativeExpressListAdapter(Activity activity, String
            pi, SjmNativeExpressAdListListener listener) {
        super(activity, pi, listener);
        displayType=1;
        if(requestedIds==null)
            requestedIds=new HashSet<>();
        AdPlacementRegistry.getInstance().register(pi);
        AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(pi,this.adType);
        loadAdapter(adConfig,null);
    }

    private void loadAdapter(AdConfig adConfig, SjmAdError es) {
        if (adConfig != null&&adConfig.isValid()) {
            Log.d("test", "SjmNativeExpressAdApi.gdt=" + adConfig.adID+",interfaceType = "+adConfig.interfaceType);
            // Cleared so an unrecognised platform leaves no earlier adapter in place.
            adapter=null;
            if(adConfig.platform.equals("gdt")){
                Log.d("test", "SjmNativeExpressAdApi.gdt=" + adConfig.adID);
                if(adConfig.interfaceType==2){

                }else{
                    adapter=new GdtNativeExpressListAd(this.getActivity(), adConfig.adID,this.listListener);
                }
            }
            if(adConfig.platform.equals("GDT2")){
                Log.d("test", "SjmNativeExpressAdApi.GDT2=" + adConfig.adID);
                if(adConfig.interfaceType==2){

                }else{
                    adapter=new GdtNativeExpressListAd(this.getActivity(), adConfig.adID,this.listListener);
                }
            }else if(adConfig.platform.equals("ks")){
                Log.d("test", "SjmNativeExpressAdApi.ks=" + adConfig.adID);
                // The KS and YKY platform SDKs are initialized with the application context, and
                // only when init_switch is 1.
                if(adConfig.init_switch==1)
                    PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
                adapter=new KsNativeExpressListAd(this.getActivity(), adConfig.adID,this.listListener);
            }else if(adConfig.platform.equals("sigbd")){
                Log.d("test", "SjmNativeExpressAdApi.sigbd=" + adConfig.adID);
                adapter=new WindMillNativeAdList(this.getActivity(), adConfig.adID,this.listListener);
            }else if(adConfig.platform.equals("yky")){
                Log.d("test", "SjmNativeExpressAdApi.yky=" + adConfig.adID);
                if(adConfig.init_switch==1)
                    PlatformInitializer.initYkyPlatforms(getActivity().getApplicationContext());
                adapter=new YkyNativeExpressListAd(this.getActivity(), adConfig.adID,this.listListener);
            } else if(adConfig.platform.equals("TT")){
                Log.d("test", "SjmNativeExpressAdApi.TT=" + adConfig.adID);
                TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
                adapter=new TtNativeExpressListAd(this.getActivity(), adConfig.adID,this.listListener);
            }
            // AdParamsAware adapters receive the raw params; this class has no applyConfigParams
            // step.
            if (this.adapter != null && AdParamsAware.class.isAssignableFrom(this.adapter.getClass())) {
                ((AdParamsAware) this.adapter).setConfigParams(adConfig.params);
            }
            if (this.adapter != null) {
                // Sets this object as loadListener so a failure from the new adapter routes back
                // to onAdError and on to the next source.
                this.adapter.startAdEvent(adConfig.platform,this.posId);
                this.adapter.setShowCount(adConfig.show_count);
                this.adapter.loadListener=this;
                this.adapter.isAdLoading = true;
                this.adapter.showConfirmDialog = adConfig.confirm_dialog == 1;
            } else {
                Log.d("test", "SjmNativeExpressAdApi.adapter == null");
                // If a fallback builds no adapter, the carried error reaches the list listener and
                // canLoad blocks the onAdCount replay in loadNext.
                if(es!=null){
                    canLoad=false;
                    listListener.onSjmAdError(es);
                }
            }
        } else {
            // Missing or invalid config: a fallback reports the carried error, and a first load
            // reports the not-found error 999999.
            if(es!=null){
                canLoad=false;
                adapter.listListener.onSjmAdError(es);
            }else
                onSjmAdError(new SjmAdError(999999,"未找到广告位"));
        }
    }

    /**
     * Ad IDs that have failed; each one triggers at most one fallback.
     */
    HashSet<String> requestedIds;

    // Switches to the next configured ad source after the current one failed.
    private void loadNext(String adId,String platform, SjmAdError es) {
        AdConfig adConfig = SjmSdkConfig.instance().getAdConfigLunXun(this.posId, this.adType, requestedIds, platform);
        loadAdapter(adConfig,es);
        // Repeats the last requested count on the new adapter so it loads the same number of ads
        // the caller asked for.
        if(canLoad)
            onAdCount(displayType);
    }

    /**
     * Last count passed to onAdCount, starting at 1. It is kept so loadNext can replay it.
     */
    private int displayType=1;
    /**
     * Cleared by loadAdapter when it has reported the error for a fallback.
     */
    boolean canLoad=true;

    @Override
    public void onAdCount(final int displayType) {
        this.displayType=displayType;
        if (this.adapter != null)
            this.adapter.onAdCount(displayType);
    }

    @Override
    public void setAdSize(SjmSize size){
        if (this.adapter != null) {
            this.adapter.setAdSize(size);
        }
    }

    @Override
    public void onAdError(String adid,String platform, SjmAdError es){
        // Example: ID A fails, so it is added and a new source is loaded; ID B then fails and the
        // same happens. A second failure for A goes straight to onSjmAdError.
        if(!requestedIds.contains(adid)) {
            requestedIds.add(adid);
            loadNext(adid,platform,es);
        }
        else {
            onSjmAdError(es);
        }
    }

    @Override
    public void setCancelled(boolean state) {
        if(this.adapter!=null)
            this.adapter.setCancelled(state);
    }
}

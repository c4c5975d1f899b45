/*
 * Picks one ad platform's native express adapter for a placement and falls back through other
 * configured sources when it fails. The constructor registers the placement, reads its config and
 * calls loadAdapter. loadAdapter builds the platform adapter, passes it the shared listener2 and
 * container, and sets this object as that adapter's loadListener. A failure reported back through
 * onAdError records the failed ad ID in requestedIds and calls loadNext. loadNext asks the config
 * for another source, rebuilds the adapter, reapplies the saved size and restarts loading with
 * onAdEmpty. Size, cancel and eCPM calls go to whichever adapter is current.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adSdk.baidu.BdNativeExpressAd;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.dsp.SjmInternalNativeExpressAd;
import com.torrino.sjmsdk.adSdk.gromore.GMNativeExpressAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsNativeExpressAd;
import com.torrino.sjmsdk.adSdk.mtg.MtgNativeExpressAd;
import com.torrino.sjmsdk.adSdk.oneway.OnewayFeedAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtNativeExpressAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtNativeExpressAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindMillNativeExpressAd;
import com.torrino.sjmsdk.adSdk.yky.YkyNativeExpressAd;
import com.torrino.sjmsdk.adSdk.yx.YxNativeExpressAd;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.core.config.SjmSdkConfig.AdConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NativeExpressAdAdapter extends NativeExpressAdapter implements SjmRewardVideoAdAdapter.AdAdapterCallback{

    /**
     * The platform adapter currently in use. It is replaced on each fallback and is null when the
     * config names no matching platform.
     */
    private NativeExpressAdapter adapter;
    /**
     * Last size passed to setAdSize, kept so loadNext can apply it to a replacement adapter.
     */
    SjmSize size;
    /**
     * Cleared when a fallback finds no usable source and has already reported the error, which
     * stops loadNext from starting another load.
     */
    boolean canLoad=true;

    public NativeExpressAdAdapter(Activity activity, String
            pi, SjmNativeExpressAdListener listener, ViewGroup container) {
        super(activity, pi, listener, container);
        // The field has no initializer, so it is created here before loadAdapter. Any failure
        // reported by the new adapter goes through onAdError, which reads this set.
        if(requestedIds==null)
            requestedIds=new HashSet<>();
        AdPlacementRegistry.getInstance().register(pi);
        AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(pi,this.adType);
        // A null error marks the first load: if no config is found, the not-found error 999999 is
        // reported instead of a passed-in error.
        loadAdapter(adConfig,null);
    }

    /**
     * Chooses the adapter class by comparing adConfig.platform with fixed names using
     * case-sensitive equals, so "gdt" and "GDT2" are separate branches that build the same class.
     */
    private void loadAdapter(AdConfig adConfig, SjmAdError es) {
        if (adConfig != null&&adConfig.isValid()) {
            // Cleared first so an unknown platform name leaves adapter null instead of keeping the
            // previous, failed adapter.
            adapter = null;
            if(adConfig.platform.equals("gdt")){
                Log.d("test", "SjmNativeExpressAdApi.gdt=" + adConfig.adID+",interfaceType = "+adConfig.interfaceType);
                GdtSdkInitializer.init(this.getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
                if(adConfig.interfaceType==2){

                }else{
                    adapter = new GdtNativeExpressAd(this.getActivity(), adConfig.adID, this.listener2, this.container);
                }
            }else if(adConfig.platform.equals("GDT2")){
                Log.d("test", "SjmNativeExpressAdApi.GDT2=" + adConfig.adID+",interfaceType = "+adConfig.interfaceType);
                GdtSdkInitializer.init(this.getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
                if(adConfig.interfaceType==2){

                }else{
                    adapter = new GdtNativeExpressAd(this.getActivity(), adConfig.adID, this.listener2, this.container);
                }
            }else if(adConfig.platform.equals("ks")){
                Log.d("test","SjmNativeExpressAdApi.ks="+adConfig.adID);
                // Platform initialization runs only when the config sets init_switch to 1, and it
                // uses the application context rather than the activity.
                if(adConfig.init_switch==1)
                    PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
                adapter = new KsNativeExpressAd(this.getActivity(),adConfig.adID,this.listener2, this.container);
            }else if(adConfig.platform.equals("TT")){
                Log.d("test","SjmNativeExpressAdApi.tt="+adConfig.adID);
                TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
                adapter = new TtNativeExpressAd(getActivity(),adConfig.adID,this.listener2, this.container);
            }else if(adConfig.platform.equals("csjbd")){
                Log.d("test", "SjmNativeExpressAdApi.csjbd=" + adConfig.adID);
                adapter = new GMNativeExpressAdapter(getActivity(),adConfig.adID,this.listener2, this.container);
            }else if(adConfig.platform.equals("sigbd")){
                Log.d("test", "SjmNativeExpressAdApi.sigbd=" + adConfig.adID);
                adapter = new WindMillNativeExpressAd(getActivity(),adConfig.adID,this.listener2, this.container);
            }else if(adConfig.platform.equals("Sjm")){
                Log.d("test","SjmNativeExpressAdApi.Sjm="+adConfig.adID);
                // load_type defaults to 0 when params is null, because any exception thrown by
                // getInt is swallowed.
                int type=0;
                try {
                    if(adConfig.params!=null){
                        type=adConfig.params.getInt("load_type");
                    }
                }catch (Exception e){
                }
                adapter = new SjmInternalNativeExpressAd(getActivity(),adConfig.adID,this.listener2,this.container,type);
                // For this source the source position ID is set to the placement ID itself.
                this.sourcePosId = this.posId;
            }else if(adConfig.platform.equals("BD")){
                Log.d("test","SjmNativeExpressAdApi.bd="+adConfig.adID);
                adapter = new BdNativeExpressAd(getActivity(),adConfig.adID,this.listener2,this.container);
            }else if(adConfig.platform.equals("ww")){
                Log.d("test", "SjmNativeExpressAdApi.ww=" + adConfig.adID);
                adapter = new OnewayFeedAdapter(getActivity(),adConfig.adID,this.listener2,this.container);
            }else if(adConfig.platform.equals("yx")){
                Log.d("test", "SjmNativeExpressAdApi.yx=" + adConfig.adID);
                adapter = new YxNativeExpressAd(getActivity(),adConfig.adID,this.listener2,this.container);
            }else if(adConfig.platform.equals("MTG")){
                // unitID stays empty when params is null or lacks the key.
                String unitid="";
                try {
                    if(adConfig.params!=null)
                        unitid=adConfig.params.optString("unitID");
                }catch (Exception e){

                }
                adapter = new MtgNativeExpressAd(getActivity(),adConfig.adID,unitid,this.listener2,this.container);
            }else if(adConfig.platform.equals("yky")){
                Log.d("test","SjmNativeExpressAdApi.yky="+adConfig.adID);
                if(adConfig.init_switch==1)
                    PlatformInitializer.initYkyPlatforms(getActivity().getApplicationContext());
                adapter = new YkyNativeExpressAd(getActivity(),adConfig.adID,this.listener2,this.container);
            }
            // Adapters that implement AdParamsAware get the raw params before any other setup.
            if (this.adapter != null && AdParamsAware.class.isAssignableFrom(this.adapter.getClass())) {
                ((AdParamsAware) this.adapter).setConfigParams(adConfig.params);
            }
            if (this.adapter != null) {
                // Starts event logging for this platform and placement, then sets show count,
                // callback target, loading flag and confirm-dialog flag. Setting loadListener to
                // this object is what routes the new adapter's failures back to onAdError.
                this.adapter.startAdEvent(adConfig.platform,this.posId);
                this.adapter.setShowCount(adConfig.show_count);
                this.adapter.loadListener=this;
                this.adapter.isAdLoading = true;
                this.adapter.showConfirmDialog = adConfig.confirm_dialog == 1;
                // Errors from applyConfigParams are ignored, including Throwables that are not
                // Exceptions, so a bad params object does not stop the adapter from being used.
                try{
                    if(adConfig.params!=null)
                        this.adapter.applyConfigParams(adConfig.params);
                }catch (Throwable e){

                }
            } else {
                Log.d("test", "SjmNativeExpressAdApi.adapter == null");
                // If a fallback builds no adapter, the carried error es goes to the listener and
                // canLoad is cleared so loadNext does not call onAdEmpty. On the first load
                // nothing is reported here.
                if(es!=null) {
                    canLoad=false;
                    listener2.onSjmAdError(es);
                }
            }
        } else {
            // The config is missing or invalid. On a fallback the carried error is reported;
            // otherwise a not-found error with code 999999 goes to onSjmAdError.
            if(es!=null) {
                Log.d("test","SjmNativeExpressAdApi.adError != null");
                canLoad=false;
                adapter.listener2.onSjmAdError(es);
            }else
                onSjmAdError(new SjmAdError(999999,"未找到广告位"));
        }
    }

    /**
     * Ad IDs that have already failed for this placement. onAdError uses it to give each ID one
     * fallback attempt.
     */
    HashSet<String> requestedIds;

    // Switches to the next configured ad source after the current one failed.
    private void loadNext(String adId,String platform,SjmAdError es) {
        // Reset so that a source found on this attempt gets loaded even if an earlier attempt
        // cleared the flag.
        canLoad=true;
        List<String> list=new ArrayList<>();
        list.addAll(requestedIds);
        // The already-failed IDs and the failing platform are passed to the config lookup, which
        // chooses the next source.
        AdConfig adConfig = SjmSdkConfig.instance().getAdConfigLunXun(this.posId, this.adType, requestedIds, platform);
        loadAdapter(adConfig,es);
        if (size!=null) {
            setAdSize(size);
        }
        // Starts loading on the new adapter only if loadAdapter did not already report a final
        // error.
        if(canLoad)
            onAdEmpty();
    }

    @Override
    public void onAdEmpty() {
        if (this.adapter != null)
            this.adapter.onAdEmpty();
    }

    @Override
    public void setAdSize(SjmSize size){
        this.size=size;
        if (this.adapter != null) {
            this.adapter.setAdSize(size);
        }
    }

    @Override
    public void onAdError(String adid, String platform, SjmAdError es){
        // Example: source A fails, so "A" is added and loadNext tries source B; if B fails, "B" is
        // added and the next source is tried. If an ID already in the set fails again, the error
        // goes to onSjmAdError and no further source is tried.
        if(!requestedIds.contains(adid)) {
            Log.d("test","test1111");
            requestedIds.add(adid);
            loadNext(adid,platform,es);
        }
        else {
            Log.d("test","test2222");
            onSjmAdError(es);
        }
    }

    @Override
    public void setCancelled(boolean state) {
        if(this.adapter!=null)
            this.adapter.setCancelled(state);
    }

    @Override
    public int getEcpm(){
        // Returns 1 when no adapter exists; otherwise returns the current adapter's value.
        int ecpm=1;
        if (this.adapter != null) {
            ecpm=adapter.getEcpm();
        }
        return ecpm;
    }
}

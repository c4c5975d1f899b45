/*
 * Wraps a content ad for a placement configured under type "ContentAD", creating a
 * BdNovelContentAd when the config platform is "bdnovel". setAdView forwards the host view to that
 * adapter. For any other platform no adapter exists, and the call does nothing.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNovelContentAdListener;
import com.torrino.sjmsdk.adSdk.baidu.BdNovelContentAd;
import com.torrino.sjmsdk.adcore.NovelContentAdapter;
import com.torrino.sjmsdk.control.NovelContentAdControl;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.core.config.SjmSdkConfig.AdConfig;

public class NovelContentAdAdapter extends NovelContentAdapter implements NovelContentAdControl {

    private static final String TAG = NovelContentAdAdapter.class.getSimpleName();

    private NovelContentAdapter adapter;

    public NovelContentAdAdapter(Activity activity, SjmNovelContentAdListener listener, String pi) {
        super(activity, listener, pi);
        AdPlacementRegistry.getInstance().register(pi);
        AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(pi,"ContentAD");
        if (adConfig != null&&adConfig.isValid()) {
            Log.i(TAG, adConfig.platform);
            Log.i(TAG, adConfig.adID);
            if(adConfig.platform.equals("bdnovel")){
                Log.d("test","SjmNovelContentAd.bdnovel");
                String subChannelId="";
                try {
                    // subChannelId stays empty when params is null or has no string at that key,
                    // because any Throwable from getString is caught.
                    if(adConfig.params!=null)
                        subChannelId=adConfig.params.getString("subChannelId");
                }catch (Throwable e){}
                adapter=new BdNovelContentAd(activity,listener,adConfig.adID,subChannelId);
            }
        } else {
            // A missing or invalid config is reported as the not-found error 999999 through
            // notifyError.
            notifyError(new SjmAdError(999999, "未找到广告位"));
        }
    }

    @Override
    public void setAdView(ViewGroup viewGroup){
        if(adapter!=null)
            adapter.setAdView(viewGroup);
    }
}

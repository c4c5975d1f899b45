/*
 * Opens a web content page through WapManager for a placement whose config platform is "news", and
 * reports the result to a SjmNewsListener. The constructor reads the "news" config, logs a start
 * event and stores the ad ID. setUrl supplies the user ID, which open later passes along with that
 * ad ID. open does nothing until an ad ID has been stored.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.landezo.wapsdk.WapManager;
import cn.landezo.wapsdk.listener.WapRewardListener;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNewsListener;
import com.torrino.sjmsdk.adSdk.log.AdLogBase;
import com.torrino.sjmsdk.adSdk.log.SimpleAdLog;
import com.torrino.sjmsdk.adcore.base.BaseAd;
import com.torrino.sjmsdk.control.NewsAdControl;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.core.config.SjmSdkConfig.AdConfig;

import java.lang.ref.WeakReference;

public class NewsAdAdapter extends BaseAd implements NewsAdControl {

    private static final String TAG = NewsAdAdapter.class.getSimpleName();

    /**
     * Held weakly so this object does not keep the activity alive; getActivity returns null once
     * the activity is collected.
     */
    protected WeakReference<Activity> activityRef;
    private final SjmNewsListener newsListener;
    private String adId;
    private int retryCount = 0;
    AdLogBase logEntry;
    AdConfig adConfig;
    protected String placementId;

    public NewsAdAdapter(Activity activity, String asi, SjmNewsListener newsListener) {
        this.activityRef = new WeakReference<>(activity);
        // The log entry is tagged with type "news"; logStart later fills in the platform and ad
        // ID.
        this.logEntry = new SimpleAdLog(this.placementId, asi);
        this.logEntry.adType = "news";
        this.adConfig = SjmSdkConfig.instance().getAdConfig(asi,"news");
        this.newsListener = newsListener;
        if(this.adConfig != null ) {
            Log.i(TAG, this.adConfig.platform);
            Log.i(TAG, this.adConfig.adID);
            // Only the "news" platform stores an ad ID; any other platform leaves it null, so open
            // returns without action. A null config reports the not-found error 999999 if a
            // listener was given.
            if (this.adConfig.platform.equals("news")){
                this.logStart(this.adConfig.platform,asi);
                try {
                    adId = this.adConfig.adID;
                } catch (Exception e) {
                }
            }
        } else if(newsListener != null){
            newsListener.onSjmAdError(new SjmAdError(999999,"未找到广告位"));
        }
    }

    @Override
    public void open(){
        Log.d("main","SjmNewsSdkInitAdapter.onSuccess.news_adId="+adId);
        // Returns early when the constructor stored no ad ID.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // The user ID comes from setUrl. Callbacks are forwarded to newsListener only when one was
        // given.
        WapManager.getInstance().openWebView(getActivity(), logEntry.userId,adId,new WapRewardListener() {
            @Override
            public void onSuccess() {
                if (newsListener != null) {
                    newsListener.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (newsListener != null) {
                    newsListener.onSjmAdError(new SjmAdError(errorCode, errorInfo));
                }
            }
        });
    }

    @Override
    public void setUrl(String uid){
        // Null or empty values are ignored, so any earlier user ID is kept.
        if(!TextUtils.isEmpty(uid)){
            logEntry.userId = uid;
        }
    }

    /**
     * Fills the platform and placement into the log entry, adds an Event_Start event and sends the
     * entry through BaseAd's log push with the current activity.
     */
    public void logStart(String platform,String adid) {
        this.logEntry.pmName = platform;
        this.logEntry.sjmAdId = adid;
        this.logEntry.addEventWithMessage("Event_Start", "onSjmAdStart");
        super.onSjmPushLog(getActivity(),logEntry);
    }

    protected Activity getActivity() {
        if (this.activityRef != null) {
            return this.activityRef.get();
        }
        return null;
    }
}

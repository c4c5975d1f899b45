/*
 * Task-wall ad backed by the DuoYou DyAdApi singleton. Each overridden hook forwards to the
 * matching DyAdApi call, and task-list results or the ad list fragment are delivered to the
 * SjmDwTaskListener. Errors from the task list are wrapped as SjmAdError code 1000.
 */
package com.torrino.sjmsdk.adSdk.task;

import android.app.Activity;
import android.content.Context;

import com.duoyou.task.openapi.DyAdApi;
import com.duoyou.task.openapi.OnHttpCallback;
import com.duoyou.task.openapi.TaskListParams;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmDwTaskListener;

import org.json.JSONArray;

public class DuoYouTaskAd extends BaseTaskAd {
    private String userId;
    /**
     * Held strongly in addition to the base class's weak reference; jumpAdList2 uses it.
     */
    Activity activity;

    public DuoYouTaskAd(Activity activity,String adCode, SjmDwTaskListener listener) {
        // adCode is passed as the base appId, so it becomes placementId and the log's pmId.
        super(activity,listener,adCode);
        this.activity = activity;
    }
    @Override
    public void setTitleBarColor2(int color) {
        super.setTitleBarColor2(color);
        DyAdApi.getDyAdApi().setTitleBarColor(color);
    }

    @Override
    public void jumpMine2(Context context, String appId) {
        DyAdApi.getDyAdApi().jumpMine(context, appId);
    }

    @Override
    public void jumpAdDetail2(Context context, String userId, String adId) {
        DyAdApi.getDyAdApi().jumpAdDetail(context, userId, adId);
    }

    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
        this.userId = userId;
    }

    @Override
    public void jumpAdList2(String appId, int showType) {
        DyAdApi.getDyAdApi().jumpAdList(activity,appId, showType);
    }

    @Override
    public void getTaskList2(String appId,final String userId, int showType, int pageNum,String extra) {
        // Parameters are mapped by position as written: userId goes to type, showType to page and
        // pageNum to size.
        TaskListParams param = new TaskListParams();
        param.type = userId;
        param.page = showType;
        param.size = pageNum;
        param.extra = extra;
        DyAdApi.getDyAdApi().getTaskList(appId,param,new OnHttpCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                if(listener != null){
                    listener.onSjmAdLoad(response);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if(listener != null){
                    // The SDK's code and message are joined as code:msg under error code 1000.
                    listener.onSjmAdError(new SjmAdError(1000,code+":"+msg));
                }
            }
        });
    }

    @Override
    public void setTitle2(String title) {
        super.setTitle2(title);
        DyAdApi.getDyAdApi().setTitle(title);
    }

    @Override
    public void loadAdListFragment(String appId, int showType) {
        super.loadAdListFragment(appId, showType);
        if(listener != null){
            // The fragment is fetched only when a listener exists to receive it.
            listener.onSjmAdLoadFragment(DyAdApi.getDyAdApi().getAdListFragment(appId,showType));
        }
    }
}

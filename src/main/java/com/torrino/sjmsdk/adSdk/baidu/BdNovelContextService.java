/*
 * Answers the novel SDK's context queries from two static fields. The host's package, name and
 * version are derived from application, the SDK version comes from SjmDspSdk, and the appsid is
 * returned as stored.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Application;

import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.externalservice.IContextService;

import com.torrino.sjmdsp.SjmDspSdk;
import com.torrino.sjmdsp.core.utils.AppInfoUtil;

/**
 * The ad SDK's context service for the novel SDK it hosts: the app, its name and version, the ad
 * SDK's version and the novel placement's appsid. BdNovelContentAd sets the app and the appsid before the novel SDK
 * creates this class.
 */
public class BdNovelContextService implements IContextService {
    /**
     * The service is registered by class, so values reach it only through these statics. volatile
     * makes a write from setAdView visible to whatever thread the novel SDK queries from.
     */
    public static volatile Application application;
    public static volatile String appsid;

    @Override
    public Application getApplicationContext() {
        return application;
    }

    @Override
    public String getHostPakageName() {
        return AppInfoUtil.getPackageName(application);
    }

    @Override
    public String getHostName() {
        return AppInfoUtil.getAppName(application);
    }

    @Override
    public String getHostVersion() {
        return AppInfoUtil.getVersionName(application);
    }

    @Override
    public String getUnisdkVersion() {
        return SjmDspSdk.getVer();
    }

    @Override
    public String getAppsid() {
        return appsid;
    }
}

/*
 * Callback for a package-name check request. It keeps the names from the response that are
 * installed and enabled on this device and, if any remain, reports them as appInfos with the
 * stored bearer token, ignoring the reply.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.text.TextUtils;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.AppInfoBean;
import com.meltara.speech.voicereadsdk.bean.resp.CheckPackageName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PackageListUploader extends HttpCallback<CheckPackageName> {

    public final Singleton owner;
    public final Context context;
    public final String token;

    public PackageListUploader(Singleton owner, Context context, String token) {
        this.owner = owner;
        this.context = context;
        this.token = token;
    }

    @Override
    public void onSuccess(CheckPackageName result) {
        List<AppInfoBean> installedPackages = new ArrayList<>();
        for (String packageName : result.getPackageList()) {
            boolean enabled = false;
            if (!TextUtils.isEmpty(packageName)) {
                // Packages that are not installed throw and are skipped, as are disabled packages
                // and empty names.
                try {
                    enabled = context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
                } catch (Exception e) {
                }
            }
            if (enabled) {
                installedPackages.add(new AppInfoBean(packageName));
            }
        }
        // Nothing is sent when no listed package qualifies; otherwise the list goes out as the
        // single appInfos entry of the request body.
        if (!installedPackages.isEmpty()) {
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            Map<String, Object> params = Collections.singletonMap("appInfos", installedPackages);
            apiClient.apiService.checkResultReport("Bearer " + token, apiClient.createRequestBody(params))
                    .enqueue(new EmptyCallback<>());
        }

    }
}

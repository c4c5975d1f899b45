// Stand-in for the Douyin open SDK (a sign-in service, not served). There is no Douyin app here:
// authorize grants the requested scopes at once and opens the caller's entry activity with the
// answer, as the app would; handleIntent reads an answer back from such an intent.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import java.util.UUID;

public class DouYinOpenApi {
    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean authorize(Authorization.Request request) {
        if (request.scope == null || request.callerLocalEntry == null) {
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        // The code is made up here from the client key and a random UUID; in the Douyin SDK it is
        // issued by Douyin and passed back through its app.
        response.authCode = clientKey + "-" + UUID.randomUUID();
        response.grantedPermissions = request.optionalScope1 == null ? request.scope
                : request.scope + ", " + request.optionalScope1;
        Bundle extras = new Bundle();
        response.toBundle(extras);
        activity.startActivity(new Intent().setClassName(activity, request.callerLocalEntry).putExtras(extras));
        return true;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        int type = intent == null ? 0 : intent.getIntExtra(BaseResp.EXTRA_TYPE, 0);
        BaseResp response = type == 2 ? new Authorization.Response() : type == 4 ? new Share.Response() : null;
        if (response == null) {
            handler.onErrorIntent(intent);
            return false;
        }
        response.fromBundle(intent.getExtras());
        handler.onResp(response);
        return true;
    }
}

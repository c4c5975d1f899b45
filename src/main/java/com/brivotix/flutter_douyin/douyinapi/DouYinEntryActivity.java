/*
 * The activity Douyin returns to once the user finishes sharing or authorizing. It passes its
 * launch intent to the SDK, which calls back onResp. onResp sends share or authorization results
 * to Dart as string maps on the shared event channel and then closes the activity.
 */
package com.brivotix.flutter_douyin.douyinapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.brivotix.flutter_douyin.FlutterEventChannel;

import io.flutter.embedding.android.FlutterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 入口
 */
public class DouYinEntryActivity extends FlutterActivity implements IApiEventHandler {
    DouYinOpenApi douYinOpenApi;
    FlutterEventChannel eventChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same singleton the plugin registered, so the data reaches the sink Dart is
        // already listening to.
        eventChannel = FlutterEventChannel.getInstance();
        // 第一步: 在请求 OpenApi 之前，需要执行 create 函数来进行实例化
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // 第二步: 当使用 Open SDK 完成调用后，会回跳到第三方 APP 并携带返回数据
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) { }

    @Override
    public void onResp(BaseResp baseResp) {

        // 第三步: 上一步获取到数据，使用 handleIntent 得到回调后执行以下代码分支
        // 4: 分享响应
        if (baseResp.getType() == 4) {
            // Share results are sent whether they succeed or fail; code holds the error code as
            // text and msg holds the error message.
            Share.Response response = (Share.Response) baseResp;
            Map<String,String> data = new HashMap<>();
            data.put("code",String.valueOf(response.errorCode));
            data.put("msg",response.errorMsg);
            eventChannel.sendEventData(data);
        // 2: 授权响应
        }else if (baseResp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) baseResp;
            // Authorization data is sent only on success, with the auth code under "code" and the
            // granted permissions under "msg"; a failed authorization sends nothing.
            if (baseResp.isSuccess()) {
                Map<String,String> data = new HashMap<>();
                data.put("code",response.authCode);
                data.put("msg",response.grantedPermissions);
                eventChannel.sendEventData(data);
            }
        }
        // Runs for every response type, returning the user to the previous screen.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // An unreadable intent only shows a toast; no event is sent and the activity stays open.
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
    }
}

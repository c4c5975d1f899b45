// Stand-in for the Douyin open SDK (a sign-in service, not served): the authorization request and
// answer (type 2).
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static class Request extends BaseReq {
        public String scope;
        public String optionalScope1;
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String grantedPermissions;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            authCode = bundle.getString("douyin_open.authCode");
            grantedPermissions = bundle.getString("douyin_open.grantedPermissions");
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("douyin_open.authCode", authCode);
            bundle.putString("douyin_open.grantedPermissions", grantedPermissions);
        }
    }
}

// Stand-in for the Douyin open SDK (a sign-in service, not served): the share answer (type 4).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return 4;
        }
    }
}

/*
 * Relays a deep link: when the launching URI starts with the SDK scheme prefix, rewrites it to the
 * app scheme and opens it through ActivityRouter, then always finishes so this activity never
 * stays visible.
 */
package com.baidu.searchbox.discovery.novel;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import router.activity.core.launch.ActivityRouter;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;

public class SchemeTransferActivity extends NovelBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        String scheme = uri.toString();
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.startsWith("baiduboxsdk")) {
                String boxScheme = scheme.replace("baiduboxsdk", "baiduboxapp");
                ActivityRouter.open(this, boxScheme);
            }
        }
        finish();
    }
}

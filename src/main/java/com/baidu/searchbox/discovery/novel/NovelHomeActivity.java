package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The novel home screen. statSource names the entrance it was opened from, for the shelf's stats.
 */
public class NovelHomeActivity extends Activity {
    public static String statSource;

    /**
     * A page url of the home's web tabs, with the entrance it was opened from (fromaction) when
     * one is known.
     */
    public static String wrapUrl(String url) {
        if (url == null || TextUtils.isEmpty(statSource)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("fromaction", statSource).build().toString();
    }
}

package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmNovelContentAdListener;
import com.torrino.sjmsdk.adcore.NovelContentAdapter;

/** The BD network's SDK is not in this build: a load reports it unavailable. */
public class BdNovelContentAd extends NovelContentAdapter {
    public BdNovelContentAd(Activity activity, SjmNovelContentAdListener listener, String posId, String subChannelId) {
        super(activity, listener, posId);
    }
}

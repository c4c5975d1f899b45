// Stand-in for the Kuaishou ad SDK (an ad service, not served): the loader that the started SDK
// gives. A content page lists the placeholder items of content-items.json beside this file (null
// when it can't be read); a native ad request answers one placeholder video ad.
package com.kwad.sdk.api;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import adstub.PlaceholderAd;

public class KsLoadManager {
    static final String ITEMS = "stubs/com/kwad/sdk/api/content-items.json";

    KsLoadManager() {
    }

    public KsContentPage loadContentPage(String posId) {
        try {
            return new KsContentPage(new JSONArray(new String(Files.readAllBytes(Paths.get(ITEMS)), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public void loadNativeAd(String posId, NativeAdListener listener) {
        PlaceholderAd.post(() -> listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd())));
    }

    public interface NativeAdListener {
        void onNativeAdLoad(List<KsNativeAd> ads);
    }
}

/*
 * Presents a NativeAdDataSource to the app. The title and description are read from the source on
 * every call rather than stored here, and toString joins them as "title: desc".
 */
package com.torrino.sjmsdk.ad.natives;

import com.torrino.sjmsdk.adcore.natives.NativeAdDataSource;

/** A loaded self-rendered native ad: its texts, as the app shows them. */
public class SjmNativeAdData {
    private final NativeAdDataSource source;

    public SjmNativeAdData(NativeAdDataSource source) {
        this.source = source;
    }

    public String getTitle() {
        return source.getTitle();
    }

    public String getDesc() {
        return source.getDesc();
    }

    @Override
    public String toString() {
        return getTitle() + ": " + getDesc();
    }
}

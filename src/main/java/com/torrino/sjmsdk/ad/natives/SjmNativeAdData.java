package com.torrino.sjmsdk.ad.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.torrino.sjmsdk.adcore.natives.NativeAdDataSource;

import java.util.List;

/** A loaded self-rendered native ad: the app shows its texts and image and binds it to a view. */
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

    public String getImgUrl() {
        return source.getImgUrl();
    }

    @Override
    public String toString() {
        return getTitle() + ": " + getDesc();
    }

    public void bindAdToView(Context context, SjmNativeAdContainer container, FrameLayout.LayoutParams params,
            List<View> clickViews, SjmNativeAdEventListener listener) {
        source.setNativeAdEventListener(listener);
        source.bindAdToView(context, container, params, clickViews);
    }
}

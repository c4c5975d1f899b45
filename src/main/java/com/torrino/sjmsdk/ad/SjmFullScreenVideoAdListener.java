package com.torrino.sjmsdk.ad;

public interface SjmFullScreenVideoAdListener extends SjmAdListener {
    void onSjmAdClosed();

    void onSjmAdVideoCached();

    void onSjmAdVideoComplete();
}

/*
 * Debounced click handler for one live-mall good. It reads the adapter's listener at click time
 * and passes the good only when that listener is non-null.
 */
package com.meltara.speech.adapter;

import android.view.View;

import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoGood;

public class LiveGoodClickListener extends DebouncedClickListener {

    public final LiveMallAdapter adapter;
    public final LiveVideoGood good;

    public LiveGoodClickListener(LiveMallAdapter adapter, LiveVideoGood good) {
        this.adapter = adapter;
        this.good = good;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Read on each click, so a listener assigned after binding is still used.
        LiveGoodListener listener = adapter.listener;
        if (listener != null) {
            listener.onGoodClick(good);
        }
    }
}

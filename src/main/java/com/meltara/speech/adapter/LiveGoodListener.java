/*
 * A callback with one method, given the good that was tapped.
 */
package com.meltara.speech.adapter;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoGood;

/** A tap on a good of the live room. */
public interface LiveGoodListener {
    void onGoodClick(LiveVideoGood good);
}

/*
 * AdPresenter checks isAvailable first, then calls setAdData and showAd in that order when it has
 * items.
 */
package app.novel.core.reader.tts.voice.callback;

import java.util.List;

import app.host.AdItem;

/** The player's "guess you like" row, as its presenter fills it. */
public interface VoiceAdCallback {
    boolean isAvailable();

    void showAd();

    void setAdData(List<AdItem> items);
}

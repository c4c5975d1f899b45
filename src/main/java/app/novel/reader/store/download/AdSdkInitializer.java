/*
 * Building this object has a single effect: it creates RewardVideoManager's singleton.
 */
package app.novel.reader.store.download;

import app.reader.ad.overlay.RewardVideoManager;

/**
 * Readies the reader's ads when NovelCoreAPI is first loaded: the reward-video manager reads its
 * saved switch and interval and gets its main-thread handler.
 */
public class AdSdkInitializer {
    public AdSdkInitializer() {
        // Called only for that side effect; the returned instance is not kept.
        RewardVideoManager.getInstance();
    }
}

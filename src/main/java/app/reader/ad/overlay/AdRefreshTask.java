/*
 * Runnable that calls reattachAd on the BannerAdManager it was built with each time it runs.
 */
package app.reader.ad.overlay;

public class AdRefreshTask implements Runnable {
    public final BannerAdManager controller;

    public AdRefreshTask(BannerAdManager controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.reattachAd();
    }
}

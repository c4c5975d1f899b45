/*
 * Asks the BannerAdManager for a banner ad, then schedules a refresh only if needsRefresh is set
 * once that request returns.
 */
package app.reader.ad.overlay;

public class AdStepTask implements Runnable {
    public final BannerAdManager controller;

    public AdStepTask(BannerAdManager controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.requestBannerAd();
        if (this.controller.needsRefresh) {
            this.controller.scheduleRefresh();
        }
    }
}

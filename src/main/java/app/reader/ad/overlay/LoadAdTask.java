/*
 * Runnable that requests an ad only when AdManager is idle at state 0, marking 1 while requesting,
 * then 2 on success or 0 on failure.
 */
package app.reader.ad.overlay;

public class LoadAdTask implements Runnable {

    public final AdManager controller;
    public final boolean showNow;

    public LoadAdTask(AdManager controller, boolean showNow) {
        this.controller = controller;
        this.showNow = showNow;
    }

    @Override
    public void run() {
        if (controller.adState != 0) {
            return;
        }
        controller.adState = 1;
        controller.adState = controller.requestAd(showNow) ? 2 : 0;
    }
}

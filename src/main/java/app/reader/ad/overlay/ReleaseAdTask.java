/*
 * Runnable that calls loadBitmap on the AdManager it was built with.
 */
package app.reader.ad.overlay;

public class ReleaseAdTask implements Runnable {
    public final AdManager adController;

    public ReleaseAdTask(AdManager adController) {
        this.adController = adController;
    }

    @Override
    public void run() {
        adController.loadBitmap();
    }
}

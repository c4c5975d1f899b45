/*
 * Runnable that triggers loadBitmap on its AdManager when run.
 */
package app.reader.ad.overlay;

public class ResetAdTask implements Runnable {
    public final AdManager adController;

    public ResetAdTask(AdManager adController) {
        this.adController = adController;
    }

    @Override
    public void run() {
        adController.loadBitmap();
    }
}

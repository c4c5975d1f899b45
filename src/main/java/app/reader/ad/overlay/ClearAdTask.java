/*
 * Runnable that makes its AdManager call loadBitmap when run.
 */
package app.reader.ad.overlay;

public class ClearAdTask implements Runnable {
    public final AdManager adController;

    public ClearAdTask(AdManager adController) {
        this.adController = adController;
    }

    @Override
    public void run() {
        adController.loadBitmap();
    }
}

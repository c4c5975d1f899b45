/*
 * run takes the helper service out of the foreground, removing its notification because true is
 * passed, and then stops the service. The service is fixed when the runnable is built.
 */
package core.lib.novel.reader;

import android.app.Service;

/**
 * Ends the helper service a moment after it went to the foreground; the reader's service keeps
 * the foreground place it shared.
 */
public class KeepAliveRunnable implements Runnable {
    public final Service service;

    public KeepAliveRunnable(Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopForeground(true);
        service.stopSelf();
    }
}

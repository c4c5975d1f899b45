/*
 * Re-renders the host's chapter-tail ad bitmap when run.
 */
package app.reader.ad.overlay;

public class TailRefreshTask implements Runnable {
    public final ChapterTailAd host;

    @Override
    public void run() {
        host.renderAdBitmap();
    }

    public TailRefreshTask(ChapterTailAd host) {
        this.host = host;
    }
}

/*
 * Renders the host's chapter-tail ad bitmap when run, like TailRefreshTask.
 */
package app.reader.ad.overlay;

public class TailShowTask implements Runnable {
    public final ChapterTailAd host;

    @Override
    public void run() {
        host.renderAdBitmap();
    }

    public TailShowTask(ChapterTailAd host) {
        this.host = host;
    }
}

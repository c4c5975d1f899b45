/*
 * Makes the reader's ea() container visible again and resets the host through setAdState(0); a
 * null container is skipped, but the state is still reset.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.FBReader;

public class TailShowLayoutTask implements Runnable {
    public final ChapterTailAd host;
    public final FBReader reader;

    @Override
    public void run() {
        RelativeLayout container = this.reader.ea();
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        host.setAdState(0);
    }

    public TailShowLayoutTask(ChapterTailAd host, FBReader reader) {
        this.host = host;
        this.reader = reader;
    }
}

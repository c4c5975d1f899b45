/*
 * Hides the container returned by the reader's ea() with INVISIBLE, so it keeps its layout space;
 * a null container is ignored.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.FBReader;

public class TailHideLayoutTask implements Runnable {
    public final FBReader reader;

    @Override
    public void run() {
        RelativeLayout container = this.reader.ea();
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    public TailHideLayoutTask(ChapterTailAd host, FBReader reader) {
        this.reader = reader;
    }
}

/*
 * Makes the layout returned by the reader's ba() invisible when it exists; INVISIBLE keeps its
 * children, so AdAttachTask can show it again.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.FBReader;

public class AdHideTask implements Runnable {
    public final FBReader reader;

    public AdHideTask(AdManager manager, FBReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        RelativeLayout adRoot = this.reader.ba();
        if (adRoot == null) {
            return;
        }
        adRoot.setVisibility(View.INVISIBLE);
    }
}

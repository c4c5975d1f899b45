/*
 * Forwards a click on the catalogue's retry button to whatever retry listener the fragment holds
 * at that moment; with none, the click does nothing.
 */
package app.reader.chaptermenu;

import android.view.View;

/** The catalogue's retry button, after a failed load: the catalogue's retry listener hears it. */
public class ReloadClickListener implements View.OnClickListener {
    public final ChapterMenuFragment fragment;

    public ReloadClickListener(ChapterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at click time rather than stored, so one set after this object
        // was made still hears the click.
        if (ChapterMenuFragment.getRetryListener(fragment) != null) {
            ChapterMenuFragment.getRetryListener(fragment).onClick(v);
        }
    }
}

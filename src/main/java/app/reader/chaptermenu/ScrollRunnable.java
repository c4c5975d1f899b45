/*
 * Selects the given row of the fragment's chapter list when run. The list is fetched at run time,
 * and a missing list makes the run do nothing.
 */
package app.reader.chaptermenu;

import android.widget.ListView;

/** Scrolls the catalogue to a row again, once the list is laid out. */
public class ScrollRunnable implements Runnable {
    public final ChapterMenuFragment fragment;
    public final int position;

    public ScrollRunnable(ChapterMenuFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        ListView list = ChapterMenuFragment.getChapterList(fragment);
        if (list != null) {
            // setSelection brings the row into view, placing it at the top of the list where
            // possible.
            list.setSelection(position);
        }
    }
}

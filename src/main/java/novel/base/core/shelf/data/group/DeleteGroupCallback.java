/*
 * Closes a shelf group's screen once it runs, to be run after the group has been removed.
 */
package novel.base.core.shelf.data.group;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

/**
 * Run once the group is removed: its list screen closes.
 */
public class DeleteGroupCallback implements Runnable {
    public final NovelShelfGroupActivity activity;

    public DeleteGroupCallback(NovelShelfGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity is held until run, so this Runnable keeps the screen alive while it is
        // queued.
        activity.finish();
    }
}

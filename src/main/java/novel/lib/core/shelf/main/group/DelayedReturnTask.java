/*
 * A Runnable that finishes the edit activity, so the finish can be posted to run after the group
 * list has come back.
 */
package novel.lib.core.shelf.main.group;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

/**
 * Closes the edit screen once the group list is back in front.
 */
public class DelayedReturnTask implements Runnable {
    public final NovelShelfGroupEditActivity activity;

    public DelayedReturnTask(NovelShelfGroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

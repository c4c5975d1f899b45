/*
 * Reloads a shelf group's books, through the activity's static requestLoadBookInfo, when run.
 */
package novel.base.core.shelf.data.group;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

/**
 * Reloads a group's list.
 */
public class PostRefreshRunnable implements Runnable {
    public final NovelShelfGroupActivity activity;

    public PostRefreshRunnable(NovelShelfGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Every run asks for a fresh load, so running it twice loads twice.
        NovelShelfGroupActivity.requestLoadBookInfo(activity);
    }
}

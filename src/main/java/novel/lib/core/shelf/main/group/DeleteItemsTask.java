/*
 * A Runnable meant to run off the UI thread. It holds the gid list by reference, so the caller
 * must not change that list until the task has run.
 */
package novel.lib.core.shelf.main.group;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

import java.util.List;

import app.download.db.ParamsProvider;

/**
 * Background part of a deletion: the deleted books leave every group they were in.
 */
public class DeleteItemsTask implements Runnable {
    public final NovelShelfGroupEditActivity activity;
    public final List<String> gids;

    public DeleteItemsTask(NovelShelfGroupEditActivity activity, List<String> gids) {
        this.activity = activity;
        this.gids = gids;
    }

    @Override
    public void run() {
        ParamsProvider.getInstance().removeBooksFromGroup(null, gids);
    }
}

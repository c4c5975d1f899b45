/*
 * First step of a BookLoadTask for a group's screen: it ignores its input and reads the group's
 * books from ParamsProvider.
 */
package novel.base.core.shelf.data.group;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

import app.download.db.ParamsProvider;
import app.reader.action.ActionBase;
import app.reader.action.ActionData;

/**
 * First step of a group's load, off the main thread: reads the group's books from the store and
 * hands the list (null when it has none) to the next step.
 */
public class ShelfDbLoadCallback extends ActionBase {
    public final NovelShelfGroupActivity activity;

    public ShelfDbLoadCallback(NovelShelfGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public ActionData perform(ActionData data) {
        // The group id is read when the step runs, not when it is built, so it follows the
        // activity's current group.
        return new ActionData(ParamsProvider.getInstance().getGroupBooks(NovelShelfGroupActivity.getGroupId(activity)));
    }
}

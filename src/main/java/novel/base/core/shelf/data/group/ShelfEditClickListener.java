/*
 * On click, opens the group's edit screen through CollectionUtils.openBook with the group's name
 * and id, then closes the list screen.
 */
package novel.base.core.shelf.data.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

import novel.sdk.core.util.CollectionUtils;

/**
 * The "edit" text of a group's list: the group's edit screen takes the list's place (its finish
 * button opens the list again).
 */
public class ShelfEditClickListener implements View.OnClickListener {
    public final NovelShelfGroupActivity activity;

    public ShelfEditClickListener(NovelShelfGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CollectionUtils.openBook(activity, true, false, NovelShelfGroupActivity.getGroupName(activity),
                NovelShelfGroupActivity.getGroupId(activity));
        // Finishing after the new screen starts keeps the list from staying behind the edit screen
        // on the back stack.
        activity.finish();
    }
}

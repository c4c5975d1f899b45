package novel.base.core.shelf.data.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

import novel.sdk.core.util.CollectionUtils;

/**
 * The "edit" text of a group's list: opens the group's edit screen.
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
    }
}

/*
 * On click, asks the group screen to delete its own group, by the id the screen holds at that
 * moment.
 */
package novel.base.core.shelf.data.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

/**
 * The "delete" text of an empty group: removes the group.
 */
public class ShelfDeleteClickListener implements View.OnClickListener {
    public final NovelShelfGroupActivity activity;

    public ShelfDeleteClickListener(NovelShelfGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click sends a new request, so repeated taps request repeated deletes.
        NovelShelfGroupActivity.requestDeleteGroup(activity, NovelShelfGroupActivity.getGroupId(activity));
    }
}

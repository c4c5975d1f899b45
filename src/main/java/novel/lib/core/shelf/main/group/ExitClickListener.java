/*
 * Hands the whole return to returnToGroupList. BackClickListener, by contrast, only finishes the
 * activity.
 */
package novel.lib.core.shelf.main.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

/**
 * Finish button of an edit screen opened from the group list: reopens the list at the same spot.
 */
public class ExitClickListener implements View.OnClickListener {
    public final NovelShelfGroupEditActivity activity;

    public ExitClickListener(NovelShelfGroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NovelShelfGroupEditActivity.returnToGroupList(activity);
    }
}

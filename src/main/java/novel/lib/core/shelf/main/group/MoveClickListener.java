/*
 * Opens the move dialog through openMoveDialog. The tapped view is not passed on.
 */
package novel.lib.core.shelf.main.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

public class MoveClickListener implements View.OnClickListener {
    public final NovelShelfGroupEditActivity activity;

    public MoveClickListener(NovelShelfGroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NovelShelfGroupEditActivity.openMoveDialog(activity);
    }
}

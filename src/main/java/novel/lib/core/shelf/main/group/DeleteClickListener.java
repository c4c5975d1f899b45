/*
 * Passes the tapped view to confirmDelete, which brings up the prompt. The deletion itself only
 * runs from ConfirmDeleteListener.
 */
package novel.lib.core.shelf.main.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

public class DeleteClickListener implements View.OnClickListener {
    public final NovelShelfGroupEditActivity activity;

    public DeleteClickListener(NovelShelfGroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NovelShelfGroupEditActivity.confirmDelete(activity, v);
    }
}

/*
 * Ignores which button was pressed and always calls deleteSelected. It must therefore be attached
 * to the positive button only.
 */
package novel.lib.core.shelf.main.group;

import android.content.DialogInterface;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

/**
 * Positive button of the delete prompt.
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final NovelShelfGroupEditActivity activity;

    public ConfirmDeleteListener(NovelShelfGroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NovelShelfGroupEditActivity.deleteSelected(activity);
    }
}

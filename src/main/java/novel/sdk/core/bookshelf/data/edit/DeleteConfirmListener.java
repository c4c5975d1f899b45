/*
 * The click runs the activity's delete on the current selection, whichever button of the dialog
 * fired it.
 */
package novel.sdk.core.bookshelf.data.edit;

import android.content.DialogInterface;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;

/**
 * Confirms deleting the selected books from the shelf.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final NovelShelfEditActivity activity;

    public DeleteConfirmListener(NovelShelfEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NovelShelfEditActivity.performDelete(activity);
    }
}

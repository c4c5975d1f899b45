/*
 * The click runs the activity's delete of the current selection. It does not check which button
 * was pressed.
 */
package novel.sdk.core.bookshelf.data.edit;

import android.content.DialogInterface;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;

/**
 * Confirms deleting the selected ad (the dialog that also offers removing ads everywhere) from the shelf.
 */
public class AdDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final NovelShelfEditActivity activity;

    public AdDeleteConfirmListener(NovelShelfEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the same delete that the book and ad confirm listeners run.
        NovelShelfEditActivity.performDelete(activity);
    }
}

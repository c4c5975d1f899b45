/*
 * The click runs the activity's delete on whatever is selected at that moment, whichever dialog or
 * button fired it.
 */
package novel.sdk.core.bookshelf.data.edit;

import android.content.DialogInterface;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;

/**
 * Confirms deleting the selected ad from the shelf.
 */
public class DeleteAdConfirmListener implements DialogInterface.OnClickListener {
    public final NovelShelfEditActivity activity;

    public DeleteAdConfirmListener(NovelShelfEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NovelShelfEditActivity.performDelete(activity);
    }
}

/*
 * Runs on every dismissal, whichever button closed the dialog, so the buttons also match the
 * selection after a cancel.
 */
package novel.sdk.core.bookshelf.data.edit;

import android.content.DialogInterface;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;

/**
 * When the ad delete dialog closes, the delete and move buttons are set for what is still
 * selected.
 */
public class AdDismissListener implements DialogInterface.OnDismissListener {
    public final NovelShelfEditActivity activity;

    public AdDismissListener(NovelShelfEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The button states are worked out from the activity's current selection.
        NovelShelfEditActivity.refreshEditCount(activity);
    }
}

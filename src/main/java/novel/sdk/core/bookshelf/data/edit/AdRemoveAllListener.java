/*
 * The click sends one statistics event, novel/click/bookshelf with value "noad" and source "sj";
 * the shelf and the ad row stay as they are.
 */
package novel.sdk.core.bookshelf.data.edit;

import android.content.DialogInterface;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;

import novel.bookshelf.reward.ActivityHolder;
import novel.shelf.model.AdShelfItem;

/**
 * "Remove ads everywhere" in the ad delete dialog. Going ad-free is a purchase, and purchases
 * answer unpaid here, so the ad stays; the click is reported like the dialog's show event.
 */
public class AdRemoveAllListener implements DialogInterface.OnClickListener {
    public final NovelShelfEditActivity activity;
    /**
     * The ad row that the dialog was opened for.
     */
    public final AdShelfItem adItem;

    public AdRemoveAllListener(NovelShelfEditActivity activity, AdShelfItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The last two slots of the event are null.
        ActivityHolder.onEvent("novel", "click", "bookshelf", "noad", "sj", null, null);
    }
}

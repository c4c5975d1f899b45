/*
 * The label's selected state is the source of truth: the click inverts it, applies the result to
 * the items, then updates the label.
 */
package novel.sdk.core.bookshelf.data.edit;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;

/**
 * The edit screen's "select all" label: selects every selectable item, or clears the selection
 * when all are selected.
 */
public class SelectAllClickListener implements View.OnClickListener {
    public final NovelShelfEditActivity activity;

    public SelectAllClickListener(NovelShelfEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For example, a selected label means everything is chosen, so select becomes false and
        // the selection clears.
        boolean select = !NovelShelfEditActivity.getSelectAllView(activity).isSelected();
        NovelShelfEditActivity.performSelectAll(activity, select);
        activity.setSelectAllState(select);
    }
}

/*
 * The select-all box's own selected flag is the only record of the select-all state. Clicks read
 * it, flip it, then apply the result.
 */
package novel.lib.core.shelf.main.group;

import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

public class SelectAllClickListener implements View.OnClickListener {
    public final NovelShelfGroupEditActivity activity;

    public SelectAllClickListener(NovelShelfGroupEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Flips the select-all box and applies the new value to the whole group.
     */
    @Override
    public void onClick(View v) {
        TextView selectAllView = NovelShelfGroupEditActivity.getSelectAllView(activity);
        // Example: an unselected box becomes selected, and selectAll(activity, true) follows.
        boolean select = !selectAllView.isSelected();
        selectAllView.setSelected(select);
        NovelShelfGroupEditActivity.selectAll(activity, select);
    }
}

/*
 * Passes the tapped row's position in the picker list, unchanged, to the activity, which does the
 * move. The row id and the tapped view are not used.
 */
package app.novel.shelfgroup;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupSelectActivity;

/**
 * A tap on a group of the group picker moves the selected books there.
 */
public class GroupSelectListener implements AdapterView.OnItemClickListener {
    public final NovelShelfGroupSelectActivity activity;

    public GroupSelectListener(NovelShelfGroupSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.moveSelectedBooks(position);
    }
}

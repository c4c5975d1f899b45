/*
 * Each tag view gets its own listener holding its layout and group. A tap passes both, with the
 * tapped view, to the layout's static handleTagSelection, where the choice is made.
 */
package lib.lib.novel.business.shelf.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelGroupFlowLayout;

import novel.sdk.core.shelf.group.data.GroupInfo;

/**
 * A tap on one tag of the flow layout: selects its group, or unselects it.
 */
public class TagClickListener implements View.OnClickListener {
    public final NovelGroupFlowLayout layout;
    public final GroupInfo group;

    public TagClickListener(NovelGroupFlowLayout layout, GroupInfo group) {
        this.layout = layout;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        NovelGroupFlowLayout.handleTagSelection(layout, view, group);
    }
}

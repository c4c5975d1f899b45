/*
 * Applies a loaded group list to the shelf-group screen through static accessors on the activity.
 * A non-empty list shows the recycler view, hides the empty layout, refreshes the adapter, stores
 * the list's gids as the selection and enters normal mode; a null or empty list enters edit mode
 * instead. Any exception is printed and swallowed, and null is always returned.
 */
package app.novel.shelfgroup;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

import java.util.List;
import java.util.Set;

import app.reader.action.ActionBase;
import app.reader.action.ActionData;

public class ShelfListCallback extends ActionBase
{
    public final NovelShelfGroupActivity activity;

    public ShelfListCallback(NovelShelfGroupActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public ActionData perform(ActionData data){
        // args[0] is expected to be the List of items; an empty args array or a value of the wrong
        // type ends in the catch below.
        Object[] args = data.getArgs();
        try
        {
            List groupList = (List)args[0];
            if ((groupList != null) && (groupList.size() > 0))
            {
                NovelShelfGroupActivity.getRecyclerView(this.activity).setVisibility(View.VISIBLE);
                NovelShelfGroupActivity.getEmptyLayout(this.activity).setVisibility(View.GONE);
                NovelShelfGroupActivity.getShelfAdapter(this.activity).setItems(groupList);
                NovelShelfGroupActivity.getShelfAdapter(this.activity).notifyDataSetChanged();
                Set gids = NovelShelfGroupActivity.getBookIdSet(this.activity, groupList);
                NovelShelfGroupActivity.setSelectedGids(this.activity, gids);
                // Normal mode is told whether two or more gids are selected: one gid gives false,
                // three give true, and a null set gives false.
                boolean multipleSelected = false;
                if (NovelShelfGroupActivity.getSelectedGids(this.activity) != null)
                {
                    int selectedCount = NovelShelfGroupActivity.getSelectedGids(this.activity).size();
                    multipleSelected = false;
                    if (selectedCount >= 2) {
                        multipleSelected = true;
                    }
                }
                NovelShelfGroupActivity.requestEnterNormalMode(this.activity, multipleSelected);
            }
            else
            {
                NovelShelfGroupActivity.requestEnterEditMode(this.activity);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}

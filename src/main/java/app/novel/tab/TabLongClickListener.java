/*
 * Consumes every long click by returning true, so no further long-click handling runs.
 */
package app.novel.tab;

import android.view.View;

import com.baidu.searchbox.discovery.novel.tab.NovelWebTab;

public class TabLongClickListener implements View.OnLongClickListener
{
    public TabLongClickListener(NovelWebTab tab) {}

    public boolean onLongClick(View view)
    {
        return true;
    }
}

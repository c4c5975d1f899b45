/*
 * Reloads the web tab's page on click, but only while the network is connected; with no connection
 * the click does nothing.
 */
package app.novel.tab;

import android.view.View;

import com.baidu.searchbox.discovery.novel.tab.NovelWebTab;

import novel.task.net.NetworkUtils;

public class TabClickListener  implements View.OnClickListener
{
    public final NovelWebTab tab;

    public TabClickListener(NovelWebTab tab)
    {
        this.tab = tab;
    }

    public void onClick(View view)
    {
        boolean connected = NetworkUtils.isNetworkConnected();
        if (connected) {
            this.tab.loadPage();
        }
    }
}

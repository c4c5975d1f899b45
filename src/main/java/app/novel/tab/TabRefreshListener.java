/*
 * Handles pull-to-refresh on a common web tab. Pulling down refreshes the page when the network is
 * connected; otherwise it shows a network-error toast and calls showRefreshHeader with false.
 * Pulling up does nothing.
 */
package app.novel.tab;

import android.widget.FrameLayout;

import com.baidu.searchbox.discovery.novel.tab.NovelCommonWebTab;
import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshBase;
import com.example.novelaarmerge.R;

import app.novel.reader.ui.widget.toast.NovelToast;
import novel.task.net.NetworkUtils;

public class TabRefreshListener implements PullToRefreshBase.OnRefreshListener<FrameLayout> {
    public final NovelCommonWebTab tab;

    public TabRefreshListener(NovelCommonWebTab tab) {
        this.tab = tab;
    }

    /**
     * A pull-up refresh has no effect on this tab.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
        NovelCommonWebTab.getTabContext(this.tab);
        if (!NetworkUtils.isNetworkConnected()) {
            NovelToast.makeText(NovelCommonWebTab.getTabContext(this.tab), R.string.novel_common_net_error).show(false);
            NovelCommonWebTab.showRefreshHeader(this.tab, false);
        }else{
            NovelCommonWebTab.refreshPage(this.tab);
        }
    }
}

/*
 * Deferred step that makes the owner's tab at a fixed position the current tab of
 * NovelTabController.
 */
package app.novel.reader.tabs;

import com.baidu.searchbox.discovery.novel.tab.NovelTab;

import app.novel.tab.NovelTabController;

public class TabSelectRunnable implements Runnable {
    public final int position;
    public final TopTabFragment owner;

    public TabSelectRunnable(TopTabFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // Does nothing once the owner's tabs list is null after its onDestroy, or when position is
        // not below the list size.
        if (TopTabFragment.getTabs(owner) == null) {
            return;
        }
        if (TopTabFragment.getTabs(owner).size() > position) {
            NovelTabController.getInstance().setCurrentTab((NovelTab) TopTabFragment.getTabs(owner).get(position));
        }
    }
}

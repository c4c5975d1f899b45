/*
 * Deferred step that shows the page at the given TabType's ordinal on the owner's tab host, and
 * does nothing when the host or the type is null.
 */
package app.novel.reader.tabs;

public class TabIndexRunnable implements Runnable{

    public final TopTabFragment owner;
    public final TabType tabType;

    public TabIndexRunnable(TopTabFragment owner, TabType tabType) {
        this.owner = owner;
        this.tabType = tabType;
    }

    @Override
    public void run() {
        if(TopTabFragment.getTabHost(owner) == null || tabType == null ){
            return;
        }
        TopTabFragment.getTabHost(owner).selectTab(tabType.ordinal());
    }
}

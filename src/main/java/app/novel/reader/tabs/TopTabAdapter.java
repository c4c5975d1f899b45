/*
 * Supplies page views to the pager by asking the owner fragment's NovelTab at each position for
 * its view, and detaches that tab when its page is destroyed. The page count comes from the
 * owner's tab host, while views come from the owner's tabs list.
 */
package app.novel.reader.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.discovery.novel.tab.NovelTab;

import app.novel.reader.common.ui.widget.pager.tabhost.adapter.BasePagerAdapter;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.tab.NovelTabController;

public class TopTabAdapter extends BasePagerAdapter {

  public final TopTabFragment owner;

  public TopTabAdapter(TopTabFragment fragment) {
    owner = fragment;
  }

  @Override
  public int getCount() {
    return TopTabFragment.getTabHost(owner).getTabCount();
  }

  @Override
  public View createItemView(ViewGroup container, int position) {
    if (position < 0 || position >= TopTabFragment.getTabs(owner).size()) {
      return null;
    }
    NovelTab tab = (NovelTab) TopTabFragment.getTabs(owner).get(position);
    if (tab == null) {
      return null;
    }
    tab.attachActivity(owner.getActivity());
    View view = tab.createView(LayoutInflater.from(owner.getContext()), container, null);

    TopTabFragment f = owner;
    if (f.tabs != null && f.tabs.size() > 0) {
      // The selected page is made current in NovelTabController at once; TabSelectRunnable checks
      // the list again before acting.
      if (position == f.currentIndex) {
        NovelTabController.getInstance().setCurrentTab(f.tabs.get(f.currentIndex));
      } else {
        // tabs other than the current one are handled after a short delay
        ActivityHolder.postDelayed(new TabSelectRunnable(f,position), 100);
      }
    }

    return view;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }

  @Override
  public void bindView(View view, int position) {

  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // After the base class removes the page, the tab is detached but not destroyed; destroying
    // tabs is left to the owner's onDestroy.
    super.destroyItem(container, position, object);

    if (position < 0 || position >= TopTabFragment.getTabs(owner).size()) {
      return;
    }
    NovelTab tab = (NovelTab) TopTabFragment.getTabs(owner).get(position);
    if (tab == null) {
      return;
    }
    tab.detach();
  }
}

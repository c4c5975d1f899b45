/*
 * Builds a three-page pager of recommend, male and female NovelTabs inside a BdPagerTabHost and
 * relays lifecycle, night mode and page changes to those tabs. onCreateView creates the host and
 * the tabs list once, then setupTabs styles the tab bar, picks the starting page from the hosting
 * activity or its intent, and installs a TopTabAdapter that builds each page from the tab at the
 * same position. The host reports page changes back through onTabSelected, which keeps
 * currentIndex, sends stats under sourceAction and swaps the selected tab. The adapter and the two
 * runnables reach the host and the tabs list through the static getters.
 */
package app.novel.reader.tabs;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.discovery.novel.tab.NovelRecommendTab;
import com.baidu.searchbox.discovery.novel.tab.NovelTab;
import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.BdPagerTabHost;
import com.example.novelaarmerge.R;

import java.util.ArrayList;

import org.json.JSONObject;

import app.novel.util.NovelUtils;
import app.novel.reader.common.ui.widget.pager.tabhost.adapter.TabItem;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.sdk.reader.view.NovelLog;
import novel.sdk.core.bookshelf.data.NovelStat;
import app.novel.tab.GenderTab;
import novel.sdk.core.theme.night.NightModeUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class TopTabFragment extends Fragment implements TabCallback, BdPagerTabHost.OnTabChangeListener {

  /**
   * Stat source sent with each tab switch. It is static, so a value read from one intent stays for
   * every later instance in the process until another intent sets it.
   */
  public static String sourceAction = "novel";

  public BdPagerTabHost tabHost;

  /**
   * Position in tabs of the selected page; starts at 0 and changes only in onTabSelected, and only
   * to an index inside tabs.
   */
  public int currentIndex = 0;

  public View rootView;

  /**
   * Pages in host order: recommend at 0, male at 1, female at 2. Null after onDestroy, which the
   * loops and TabSelectRunnable check for.
   */
  public ArrayList<NovelTab> tabs;

  /**
   * Set in onCreateView before setupTabs, so onTabSelected reads the intent again only if it runs
   * while this is still false.
   */
  public boolean initialized;

  /**
   * Maps a tab type to a page id: MALE gives 1001, FEMALE 1002, anything else 0; toTabIndex maps
   * these ids back.
   */
  public static int toPageId(TabType tabType){
    return tabType == TabType.MALE ? 1001 : tabType == TabType.FEMALE ? 1002 : 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NovelLog.log("NovelTopTabWebFragment","onCreateView");
    // The host, tabs and adapter are built only on the first call; after the view was destroyed,
    // later calls reuse tabHost as rootView.
    if(tabHost == null) {
      tabHost = new BdPagerTabHost(getContext(), true, true, true);
      tabs = new ArrayList<NovelTab>();
      tabs.add(new NovelRecommendTab(this.getContext()));
      tabs.add(new GenderTab(this.getContext(), NovelHomeActivity.TabGender.MALE, tabHost));
      tabs.add(new GenderTab(this.getContext(), NovelHomeActivity.TabGender.FEMALE, tabHost));
      initialized = true;

      setupTabs();
      onNightModeChanged(NightModeUtils.isNightMode());
      rootView = tabHost;
    }
    // A View can have only one parent, so the cached root is removed from the container it was
    // last added to before being returned again.
    try {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    ActivityHolder.prepareView(rootView);
    // Registered on every view creation and removed in onDestroyView; registerFragment skips a
    // fragment already in the list.
    TabManager.getInstance().registerFragment(this);
    return rootView;
  }

  /**
   * Needs tabHost and tabs to exist and the fragment to be attached, since it reads resources,
   * requireContext and the activity's intent.
   */
  public final void setupTabs() {

    tabHost.setDividerBackground(NovelUtils.getColor(R.color.novel_color_e6e6e6));
    TabItem recommendItem = new TabItem();
    recommendItem.title = getResources().getString(R.string.novel_recommend);
    tabHost.addTab(recommendItem);
    TabItem maleItem = new TabItem();
    maleItem.title = getResources().getString(R.string.novel_male);
    tabHost.addTab(maleItem);
    TabItem femaleItem = new TabItem();
    femaleItem.title = getResources().getString(R.string.novel_female);
    tabHost.addTab(femaleItem);
    tabHost.setBoldWhenSelect(true);
    tabHost.setDefaultTab(TabType.RECOMMEND.ordinal());
    tabHost.setTabBarHeight(requireContext().getResources().getDimensionPixelOffset(R.dimen.novel_home_tab_height));
    tabHost.setIndicatorStyle(NovelUtils.getColor(R.color.NC1), 0.16f, requireContext().getResources().getDimension(R.dimen.novel_dimens_4dp));
    tabHost.setPageIndicatorDrawable(R.drawable.novel_bg_shelf_recom_tab);
    tabHost.setTabScrollable(true);

    // Text color by state: the first entry whose state set matches wins, so a selected tab gets
    // NC1 and the empty set at the end gives every other tab GC4.
    final int[] colors = new int[]{NovelUtils.getColor(R.color.NC1), NovelUtils.getColor(R.color.GC4)};
    final int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
    final ColorStateList colorStateList = new ColorStateList(states, colors);
    tabHost.setTabTextColor(colorStateList);
    tabHost.setTabTextSize((int) requireContext().getResources().getDimension(R.dimen.pager_tab_item_textsize));

    StateListDrawable stateListDrawable = (StateListDrawable) NovelUtils.getDrawable(R.drawable.novel_private_tab_selector_new);
    // The empty state set added last matches anything, so GC86 is used only when none of the
    // selector's own entries match.
    stateListDrawable.addState(new int[0], NovelUtils.getDrawable(R.color.GC86));
    tabHost.setTabBarBackground(stateListDrawable);
    tabHost.setTabScrollable(false);
    tabHost.refreshTabs();
    tabHost.invalidate();
    tabHost.setTabChangeListener(this);
    TopTabAdapter adapter = new TopTabAdapter(this);

    // Starting page, in priority: a positive page id from NovelHomeActivity, else the "tab" value
    // in the JSON intent extra "param", else recommend. A page id of 1002 selects the female page
    // through toTabIndex, and 7 falls back to recommend. With a positive page id the extra is not
    // read, so sourceAction keeps its value.
    int tabIndex = TabType.RECOMMEND.ordinal();
    Intent intent = getActivity().getIntent();
    FragmentActivity mRawActivity = getActivity();
    if(mRawActivity instanceof NovelHomeActivity){
      int pageId = ((NovelHomeActivity)mRawActivity).getPageId();
      if(pageId > 0){
        tabIndex = toTabIndex(pageId);
      }else{
        try {
          // An extra that is missing or not valid JSON ends in the catch below with the defaults
          // kept; a non-integer "tab" fails after sourceAction may already have been set.
          JSONObject jsonObject = new JSONObject(intent.getStringExtra("param"));
          if (jsonObject.has("fromaction")) {
            // 如果参数中带fromaction, 则使用该fromaction, 否则默认
            sourceAction = jsonObject.getString("fromaction");
          }
          if (jsonObject.has("tab")) {
            tabIndex = toTabIndex(jsonObject.getInt("tab"));
          }
        } catch (Exception e) {
          Log.d("stat error",e.toString());
        }
      }
    }else{
      try {
        // Same parsing as above, for host activities other than NovelHomeActivity, which offer no
        // page id.
        JSONObject jsonObject = new JSONObject(intent.getStringExtra("param"));
        if (jsonObject.has("fromaction")) {
          // 如果参数中带fromaction, 则使用该fromaction, 否则默认
          sourceAction = jsonObject.getString("fromaction");
        }
        if (jsonObject.has("tab")) {
          tabIndex = toTabIndex(jsonObject.getInt("tab"));
        }
      } catch (Exception e) {
        Log.d("stat error",e.toString());
      }
    }

    // Hands the adapter and the computed start page to the host.
    tabHost.setPagerAdapter(adapter, tabIndex);

    // currentIndex is still 0 here unless onTabSelected already ran, so that tab is marked
    // selected and the host is asked to show it.
    NovelTab tab = tabs.get(currentIndex);
    if (tab != null) {
      tab.onTabSelected();
    }
    tabHost.selectTab(currentIndex);
  }

  /**
   * Destroys each tab and drops the list, after which TabSelectRunnable does nothing. The host and
   * rootView are kept.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (tabs != null && tabs.size() > 0) {
      for(NovelTab tab : tabs) {
        if (tab != null) {
          tab.onDestroy();
        }
      }
      tabs.clear();
    }

    tabs = null;
  }

  @Override
  public void onDestroyView() {
    // Only undoes the registration made in onCreateView; the tabs stay alive so the next
    // onCreateView can reuse them.
    super.onDestroyView();
    TabManager manager = TabManager.getInstance();
    if (manager.fragments != null && manager.fragments.size() > 0) {
      manager.fragments.remove(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Hides every tab, not only the selected one.
    if (tabs != null && tabs.size() > 0) {
      for(NovelTab tab : tabs) {
        if (tab != null) {
          tab.onHide();
        }
      }
    }

  }

  /**
   * Reapplies tab text colors, bar background, indicator and divider for the given mode and
   * refreshes the host. Only attached tabs are told of the change, and onResume calls this again
   * each time.
   */
  public void onNightModeChanged(boolean isNightModeOn) {
    if(tabHost != null){
      if(isNightModeOn){
        tabHost.setTabTextColor(NovelUtils.getColorStateList(R.color.novel_tab_item_color_night));
      }else{
        final int[] colors = new int[]{NovelUtils.getColor(R.color.NC1), NovelUtils.getColor(R.color.GC4)};
        final int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        final ColorStateList colorStateList = new ColorStateList(states, colors);
        tabHost.setTabTextColor(colorStateList);
      }
      StateListDrawable stateListDrawable = (StateListDrawable) NovelUtils.getDrawable(R.drawable.novel_private_tab_selector_new);
      stateListDrawable.addState(new int[0], NovelUtils.getDrawable(R.color.GC86));
      tabHost.setTabBarBackground(stateListDrawable);
      tabHost.setTabBarBackgroundColor(NovelUtils.getColor(R.color.GC86));
      tabHost.setIndicatorStyle(NovelUtils.getColor(R.color.NC1), 0.16f, requireContext().getResources().getDimension(R.dimen.novel_dimens_4dp));
      tabHost.setPageIndicatorDrawable(R.drawable.novel_bg_shelf_recom_tab);
      tabHost.setDividerBackground(NovelUtils.getColor(R.color.novel_color_e6e6e6));

      tabHost.refreshTabs();
    }

    if (tabs != null && tabs.size() > 0) {
      for(int index = 0; index < tabs.size(); index++) {
        NovelTab tab = tabs.get(index);
        if (tab != null) {
          if(tab.isAttached()){
            tab.onNightModeChanged(isNightModeOn);
          }
        }
      }
    }
  }

  /**
   * Tabs are paused before the fragment's own pause runs, the reverse of onResume, where super
   * runs first.
   */
  @Override
  public void onPause() {
    if (tabs != null && tabs.size() > 0) {
      for(NovelTab tab : tabs) {
        if (tab != null) {
          tab.onPause();
        }
      }
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only attached tabs are resumed, and the one at currentIndex is selected again; then night
    // mode is reapplied and a show event reported.
    if (tabs != null && tabs.size() > 0) {
      for(int index = 0; index < tabs.size(); index++) {
        NovelTab tab = tabs.get(index);
        if (tab != null) {
          if(tab.isAttached()){
            tab.onResume();

            if (index == currentIndex) {
              tab.onTabSelected();
            }
          }
        }
      }
    }

    onNightModeChanged(NightModeUtils.isNightMode());

    ActivityHolder.reportEvent("all", "show", "shelf", "book_store", null, null, null);
  }

  @Override
  public void onTabClick(int index) {
  }

  /**
   * Called by the host on a page change. The stat value is index + 1000, so page 2 reports 1002,
   * unless this runs before initialized is set, where an intent "tab" value is reported as given.
   */
  @Override
  public void onTabSelected(int index) {
    Intent intent = getActivity().getIntent();
    int tabIndex = index + 1000;

    if (!initialized) {
      initialized = true;
      try {
        JSONObject jsonObject = new JSONObject(intent.getStringExtra("param"));
        if (jsonObject.has("fromaction")) {
          // 如果参数中带fromaction, 则使用该fromaction, 否则默认
          sourceAction = jsonObject.getString("fromaction");
        }
        if (jsonObject.has("tab")) {
          tabIndex = jsonObject.getInt("tab");
        }
      } catch (Exception e) {
        Log.d("stat error",e.toString());
      }
    }
    NovelStat.reportTabSwitch(sourceAction, tabIndex);
    NovelStat.reportTabShow(sourceAction, tabIndex);
    if (tabs != null && index >= 0 && index < tabs.size()) {
      // The previous tab is unselected before the new one is selected, even when index equals
      // currentIndex, so reselecting a page sends both calls to the same tab.
      if (currentIndex >= 0) {
        NovelTab preTab = tabs.get(currentIndex);
        if (preTab != null) {
          preTab.onTabUnSelected();
        }
      }
      NovelTab tab = tabs.get(index);
      if (tab != null) {
        tab.onTabSelected();
      }
      currentIndex = index;
    }

  }

  /**
   * Takes page ids: 1001 and 1002 map to the male and female types, any other value, 0 included,
   * to recommend. The ordinal is used as a host position.
   */
  public final int toTabIndex(int i) {
    switch (i) {
      case 1001:
        return TabType.MALE.ordinal();
      case 1002:
        return TabType.FEMALE.ordinal();
      default:
        return TabType.RECOMMEND.ordinal();
    }
  }

  /**
   * Static getter used by the adapter and both runnables to reach the host.
   */
  public static BdPagerTabHost getTabHost(TopTabFragment o) {
    return o.tabHost;
  }

  /**
   * Returns the live list, raw typed, so callers cast its elements to NovelTab.
   */
  public static ArrayList getTabs(TopTabFragment o) {
    return o.tabs;
  }
}

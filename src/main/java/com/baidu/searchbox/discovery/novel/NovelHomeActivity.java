/*
 * Builds the novel home from its launch intent. onCreate parses the JSON "param" extra into the
 * page to open, the store page id and the entrance, then showHome lays a two-tab pager host into a
 * new FrameLayout. The entrance is kept in the static statSource, which every instance shares, and
 * wrapUrl later adds it to web tab urls. open composes that same JSON for callers, so its keys
 * must match what onCreate reads. The tab listener callbacks do nothing; the page on show is read
 * back through getCurrentTab.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.BdPagerTabHost;
import com.example.novelaarmerge.R;

import org.json.JSONObject;

import app.novel.reader.common.ui.widget.pager.tabhost.adapter.TabItem;
import app.novel.reader.tabs.TabHostBase;
import app.novel.reader.tabs.TabInfo;
import app.novel.reader.tabs.TabManager;
import app.novel.reader.tabs.TopTabFragment;
import app.novel.util.NovelUtils;

/**
 * The novel home screen: the bookshelf and the book store (TopTabFragment's web tabs) under a tab
 * bar. Its "param" extra picks the page: "novelshelf" 1 the shelf, "tab" 1001 or 1002 the store's
 * male or female page; "fromaction" names the entrance (statSource, for the shelf's stats).
 */
public class NovelHomeActivity extends TabHostBase {
    /** The store's pages of books for men and for women. */
    public enum TabGender {
        MALE, FEMALE
    }

    /** The home's pages, for open, which opens the home at one of them. */
    public enum Page {
        BOOKSHELF, STORE
    }

    /**
     * Pager positions: the shelf is tab 0 and the store tab 1, the order in which showHome adds
     * them.
     */
    public static final int PAGE_SHELF = 0;
    public static final int PAGE_STORE = 1;

    /**
     * Static, so it outlives the activity and is seen by wrapUrl from anywhere.
     */
    public static String statSource;

    public int pageId;

    /** The store page asked for (1001 male, 1002 female), or 0. */
    public int getPageId() {
        return pageId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isAvailable reports false, the activity closes before any view is built.
        if (!isAvailable()) {
            finish();
            return;
        }
        int page = PAGE_STORE;
        try {
            // A null or malformed extra throws here; the catch keeps the defaults, which are the
            // store page, pageId 0 and the previous statSource.
            JSONObject param = new JSONObject(getIntent().getStringExtra("param"));
            // Without "fromaction" the earlier statSource is kept rather than cleared.
            statSource = param.optString("fromaction", statSource);
            // optInt gives 0 when "tab" is absent, which is the case for every intent built by
            // open.
            pageId = param.optInt("tab");
            // optString turns a JSON number into text, so both "1" and 1 select the shelf; any
            // other value leaves the store.
            if ("1".equals(param.optString("novelshelf"))) {
                page = PAGE_SHELF;
            }
        } catch (Exception e) {
            // No param: the store's first page.
        }
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        // tabHost is the field inherited from TabHostBase, which getCurrentTab and getHeaderView
        // read.
        tabHost = showHome(this, content, page);
        tabHost.setTabChangeListener(this);
    }

    /** Opens the home at the page, from the entrance (its statistics source). */
    public static void open(android.content.Context context, String from, Page page) {
        // The JSON is built by concatenation: open(ctx, "push", Page.BOOKSHELF) gives
        // {"fromaction":"push","novelshelf":"1"}. NEW_TASK lets a context that is not an activity
        // start the home.
        android.content.Intent intent = new android.content.Intent(context, NovelHomeActivity.class)
                .putExtra("param", "{\"fromaction\":\"" + from + "\",\"novelshelf\":\"" + (page == Page.BOOKSHELF ? 1 : 0) + "\"}")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts the home's tab bar and pages into the container, at the page given; the activity's
     * fragment manager holds the pages. The container must be on the activity's screen.
     */
    public static BdPagerTabHost showHome(FragmentActivity activity, ViewGroup container, int page) {
        BdPagerTabHost host = new BdPagerTabHost(activity, true, true, false);
        TabItem shelf = new TabItem();
        shelf.title = activity.getString(R.string.novel_home_shelf);
        host.addTab(shelf);
        TabItem store = new TabItem();
        store.title = activity.getString(R.string.novel_home_store);
        host.addTab(store);
        host.setTabBarHeight(activity.getResources().getDimensionPixelOffset(R.dimen.novel_home_tab_height));
        // The selected state set must come first, because the empty set {} matches every state;
        // reversed, the colour GC4 would always win.
        host.setTabTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{NovelUtils.getColor(R.color.NC1), NovelUtils.getColor(R.color.GC4)}));
        host.setIndicatorStyle(NovelUtils.getColor(R.color.NC1), 0.16f, activity.getResources().getDimension(R.dimen.novel_dimens_4dp));
        // The host is attached to the container before the adapter and the starting page are set.
        container.addView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on show reaches the resumed
        // state; the other stays started.
        host.setPagerAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gets the shelf fragment from TabManager, described by a TabInfo
                // carrying the shelf tab's title; every other position gets a new TopTabFragment.
                return position == PAGE_SHELF ? TabManager.getInstance().createFragment(new TabInfo("na", "1", shelf.title, null))
                        : new TopTabFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        }, page);
        return host;
    }

    /** The page on show: "shelf" or "store". */
    public String getCurrentTab() {
        // Before tabHost exists this answers "store".
        return tabHost != null && tabHost.viewPager.getCurrentItem() == PAGE_SHELF ? "shelf" : "store";
    }

    /** The header over the home's pages: its tab bar. */
    public android.view.View getHeaderView() {
        return tabHost == null ? null : tabHost.tabBar;
    }

    @Override
    public void onTabClick(int index) {
    }

    @Override
    public void onTabSelected(int index) {
    }

    /**
     * A page url of the home's web tabs, with the entrance it was opened from (fromaction) when
     * one is known.
     */
    public static String wrapUrl(String url) {
        // A null url or an empty statSource returns the url unchanged.
        if (url == null || TextUtils.isEmpty(statSource)) {
            return url;
        }
        // The parameter is appended after any existing query: "page?a=1" with statSource "push"
        // becomes "page?a=1&fromaction=push".
        return Uri.parse(url).buildUpon().appendQueryParameter("fromaction", statSource).build().toString();
    }
}

/*
 * A BMenuView whose footer holds the whole catalogue menu: the header, a sort TextView, and a
 * container two-thirds of the screen high for a ChapterMenuFragment. getFooterContentView creates
 * that fragment and wires it to this view, the sort item and a retry action. It must run before
 * attach or refresh, which use the fragment and header. attach puts the fragment into the
 * container and refreshes. Tapping a chapter posts a page switch to the reader widget, then hides
 * the menu. The sort button flips the order and refreshes.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.searchbox.reader.view.viewpager.ReaderPagerTabBar;
import com.example.novelaarmerge.R;

import app.common.util.ReaderUtility;
import app.novel.reader.ui.menu.sort.SortMenuItem;
import app.reader.chaptermenu.ChapterMenuFragment;
import app.reader.page.model.ItemData;
import app.reader.page.widget.ClearPageTask;
import app.reader.page.widget.PageSwitchTask;
import app.reader.session.ReaderSession;

/**
 * The reader's catalogue menu: the book's header, the sort button and the chapter list
 * (ChapterMenuFragment). A tap on a chapter opens it, the sort button reverses the order, and the
 * retry button after a failed load loads the catalogue again.
 */
public class ChangeChapterMenuView extends BMenuView implements View.OnClickListener, AdapterView.OnItemClickListener,
        ReaderPagerTabBar.CloseListener {
    public ChapterMenuFragment fragment;
    public ChapterDetailHeaderView headerView2;
    public SortMenuItem sortItem;

    public ChangeChapterMenuView(Context context) {
        super(context);
    }

    @Override
    public View getHeaderContentView() {
        return null;
    }

    @Override
    public View getFooterContentView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ReaderUtility.getThemeBackgroundColor(context));
        // A clickable root consumes taps on its background, so they do not fall through to views
        // underneath.
        root.setClickable(true);
        headerView2 = new ChapterDetailHeaderView(context);
        headerView2.setCloseListener(this);
        root.addView(headerView2);
        TextView sortButton = new TextView(context);
        sortButton.setId(R.id.bdreader_chapter_sort);
        sortButton.setText(R.string.bdreader_pager_tab_order_tip);
        sortButton.setOnClickListener(this);
        root.addView(sortButton);
        sortItem = new SortMenuItem(sortButton);
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.bdreader_chapter_fragment_container);
        // For example, a 1920 px high screen gives a 1280 px container.
        root.addView(container, new LinearLayout.LayoutParams(-1, getResources().getDisplayMetrics().heightPixels * 2 / 3));
        fragment = new ChapterMenuFragment();
        fragment.menuView = this;
        fragment.chapterSortHolder = sortItem;
        fragment.onRetryClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when there is no session or it has no pages.
                ReaderSession session = ReaderUtility.getReaderController();
                if (session != null && session.pages != null) {
                    session.pages.reload();
                }
            }
        };
        return root;
    }

    @Override
    public int getRightViewVisibility() {
        return View.GONE;
    }

    /** Puts the chapter list into the menu, in the reader's screen. */
    public void attach(FragmentActivity activity) {
        // The container must already be in the activity's view hierarchy, or the fragment manager
        // cannot find it. Committing now makes the fragment added before refresh checks isAdded;
        // allowing state loss lets this run after the state was saved.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.bdreader_chapter_fragment_container, fragment).commitNowAllowingStateLoss();
        refresh();
    }

    /** The header and the list follow the book's catalogue, the current chapter and the theme. */
    public void refresh() {
        // Nothing is refreshed before the fragment is added.
        if (!fragment.isAdded()) {
            return;
        }
        headerView2.refreshData();
        fragment.refreshTheme(getContext());
        fragment.refreshList();
        // The item listener is set again on every refresh, and skipped while the list is not
        // there.
        ListView list = ChapterMenuFragment.getChapterList(fragment);
        if (list != null) {
            list.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReaderSession session = ReaderUtility.getReaderController();
        // Without a session or widget, the tap is ignored and the menu stays open.
        if (session == null || ReaderUtility.getAndroidWidget() == null) {
            return;
        }
        ItemData target = new ItemData();
        // The position goes through the fragment's adapter, so the chosen chapter stays right
        // whichever order is shown.
        target.chapterIndex = ChapterMenuFragment.getChapterAdapter(fragment).getItem(position).index;
        ReaderUtility.getAndroidWidget().post(new PageSwitchTask(ReaderUtility.getAndroidWidget(), session, target));
        // ClearPageTask runs 500 ms after the tap, and so after the posted switch.
        ReaderUtility.getAndroidWidget().postDelayed(new ClearPageTask(ReaderUtility.getAndroidWidget()), 500);
        onHide();
    }

    /** The sort button reverses the chapters' order. */
    @Override
    public void onClick(View v) {
        // setSortAscending returns the new order, which is then given to the adapter.
        boolean ascending = ChapterMenuFragment.setSortAscending(fragment, !ChapterMenuFragment.isSortAscending(fragment));
        // The adapter may not exist yet, for example before the list has loaded.
        if (ChapterMenuFragment.getChapterAdapter(fragment) != null) {
            ChapterMenuFragment.getChapterAdapter(fragment).setAscending(ascending);
        }
        ChapterMenuFragment.applySortIcon(fragment, sortItem);
        refresh();
    }

    @Override
    public void onClose() {
        onHide();
    }
}

/*
 * Runs the bookshelf tab. createView builds the header, the tools and the pull-refresh list, shows
 * the cached books at once, then starts a background reload. The reload reads the sorted shelf,
 * rewrites the shelf cache from the book records and reports through a BookShelfResultCallback;
 * uiHandler applies results on the main thread. Display mode lives in shared preferences and
 * decides which adapter of the ShelfLayoutSwitcher holds the items. BookShelfManager's
 * shelfCallback always points at the current adapter.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfCreateGroupActivity;
import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshBase;
import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearBookShelfLianmengADContainer;
import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.List;

import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.tab.BookShelfLoadTask;
import app.novel.tab.BookShelfResultCallback;
import app.download.db.BookInfoManager;
import app.novel.shelfgroup.ExpandableItem;
import app.novel.shelfgroup.ItemData;
import app.reader.common.model.ShelfData;
import app.shelf.refresh.PullRefreshRecyclerView;
import core.lib.novel.api.delegate.AdDelegateHolder;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import novel.sdk.core.common.model.ShelfConfig;
import novel.sdk.core.model.BookInfo;
import novel.sdk.core.util.CollectionUtils;
import novel.shelf.BookShelfManager;
import novel.shelf.ShelfEvent;
import novel.shelf.cache.ShelfCacheManager;
import novel.shelf.model.BookItem;
import novel.shelf.ui.ShelfLayoutSwitcher;

/**
 * The bookshelf tab of the novel home: the welfare header and the shelf's tools (edit, new group,
 * list or cover mode) over the shelf's books and groups, with the host's ad row on top, refreshed by
 * a pull. A tap opens a book in the reader or a group, a long press edits the shelf. The books last
 * shown are kept in the shelf cache, which a new start shows at once. Results reach the main thread
 * through uiHandler: 1 shelf data (arg1 1 when the user asked for it), 2 failure, 3 the welfare
 * header changed.
 */
public class NovelBookShelfTab extends NovelTab {
    /** When the header's welfare command last ran (BookShelfRefreshTask). */
    public static long lastRefreshTime;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread sends
     * the message.
     */
    public final Handler uiHandler;
    public PullRefreshRecyclerView refreshView;
    public ShelfLayoutSwitcher switcher;
    public TextView headerView;
    public TextView modeView;
    public ViewGroup adContainer;
    public final ShelfCacheManager cache = new ShelfCacheManager();

    public NovelBookShelfTab(Context context) {
        super(context);
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // For message 1, msg.obj must be a ShelfData, because it is cast before the books
                // are shown and the refresh is ended.
                if (msg.what == 1) {
                    showShelf((ShelfData) msg.obj);
                    finishRefresh(true, msg.obj);
                } else if (msg.what == 2) {
                    finishRefresh(false, null);
                } else if (msg.what == 3) {
                    refreshListHeader();
                }
            }
        };
    }

    /**
     * Static forwards to the tab's members, for callers that hold only a tab reference.
     */
    public static Handler getUiHandler(NovelBookShelfTab tab) {
        return tab.uiHandler;
    }

    public static Context getContext(NovelBookShelfTab tab) {
        return tab.getContext();
    }

    public Context getHostContext() {
        return getContext();
    }

    public static void refreshBookListFor(NovelBookShelfTab tab) {
        tab.refreshBookList();
    }

    public static void refreshListHeaderFor(NovelBookShelfTab tab) {
        tab.refreshListHeader();
    }

    public static void finishRefreshFor(NovelBookShelfTab tab, boolean success, Object data) {
        tab.finishRefresh(success, data);
    }

    /**
     * Order matters here: switchMode needs the switcher, modeView and adContainer to exist, so it
     * runs only after all three are built.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(context);
        root.addView(headerView);
        LinearLayout tools = new LinearLayout(context);
        addTool(tools, R.string.novel_shelf_menu_edit).setOnClickListener(v -> openEdit(0, -1));
        addTool(tools, R.string.novel_shelf_group_create_title).setOnClickListener(
                v -> context.startActivity(new Intent(context, NovelShelfCreateGroupActivity.class)));
        modeView = addTool(tools, R.string.novel_shelf_menu_grid);
        // Toggles between the two modes: from list mode (2) a tap switches to the grid (1) and the
        // label changes to the list entry.
        modeView.setOnClickListener(v -> switchMode(getShelfMode() == 1 ? 2 : 1));
        root.addView(tools);
        refreshView = new PullRefreshRecyclerView(context, null);
        switcher = new ShelfLayoutSwitcher(context, refreshView.getRefreshableView());
        switcher.itemListener = new NovelBaseShelfItemView.OnItemClickListener() {
            @Override
            public void onItemClick(NovelBaseShelfItemView view, ItemData item) {
                if (item instanceof BookItem) {
                    BookShelfManager.getInstance().onItemClick(context, new ShelfEvent((BookItem) item), ((BookItem) item).gid);
                } else if (item instanceof ExpandableItem) {
                    CollectionUtils.openBook(context, false, false, ((ExpandableItem) item).groupName, ((ExpandableItem) item).groupKey);
                }
            }

            @Override
            public void onItemLongClick(NovelBaseShelfItemView view, ItemData item) {
                // A long press on a group, or on any item that is not a book, passes gid -1,
                // meaning no book is preselected.
                openEdit(1, item instanceof BookItem ? ((BookItem) item).gid : -1);
            }
        };
        adContainer = new NovelLinearBookShelfLianmengADContainer(context);
        switchMode(getShelfMode());
        // The shelf ad is requested only when the host has registered an ad delegate.
        if (AdDelegateHolder.delegate != null) {
            AdDelegateHolder.delegate.onRequestShelfAdView(adContainer);
        }
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> view) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> view) {
                // The load task is run in place with run(), on the thread that delivers the pull
                // callback, not on a new thread.
                new BookShelfLoadTask(NovelBookShelfTab.this).run();
            }
        });
        // A height of 0 with weight 1 makes the list take all the height left below the header and
        // the tools.
        root.addView(refreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refreshListHeader();
        // The cached books appear at once; refreshBookList replaces them when its message 1
        // arrives.
        showBooks(restoreCache());
        refreshBookList();
        return root;
    }

    private TextView addTool(LinearLayout tools, int text) {
        TextView tool = new TextView(getContext());
        tool.setText(text);
        // The padding values are raw pixels.
        tool.setPadding(24, 12, 24, 12);
        tools.addView(tool);
        return tool;
    }

    /** The shelf's mode: 1 the 3-column cover grid, else (2) the list; the shelf screens read it too. */
    public int getShelfMode() {
        // 2, list mode, is used until a mode has been saved.
        return PreferenceStore.get("NOVEL_SP_BOOK_SHELF").prefs.getInt("key_book_shelf_mode", 2);
    }

    /** Shows the shelf in the mode (1 grid, 2 list) and keeps the mode. */
    public void switchMode(int mode) {
        // The mode is saved before the layout changes, so getShelfMode already returns the new
        // value.
        PreferenceStore.get("NOVEL_SP_BOOK_SHELF").prefs.edit().putInt("key_book_shelf_mode", mode).apply();
        switcher.switchLayout(mode);
        // getCurrentAdapter is read after switchLayout, so the ad container, the display refresh
        // and shelfCallback all go to the new mode's adapter.
        switcher.getCurrentAdapter().delegate.lianmengContainer = adContainer;
        switcher.getCurrentAdapter().delegate.refreshDisplayItems();
        switcher.getCurrentAdapter().notifyDataSetChanged();
        BookShelfManager.getInstance().shelfCallback = switcher.getCurrentAdapter();
        modeView.setText(mode == 1 ? R.string.novel_shelf_menu_list : R.string.novel_shelf_menu_grid);
    }

    /** Opens the shelf's edit screen from the edit tool (0) or a long press (1) on a book (gid). */
    public void openEdit(int from, long gid) {
        Intent intent = new Intent(getContext(), NovelShelfEditActivity.class);
        intent.putExtra("from", from);
        // -1 is passed when no book is preselected.
        intent.putExtra("default_select_gid", gid);
        getContext().startActivity(intent);
    }

    /** The books kept in the shelf cache, as shelf rows. */
    public List<BookItem> restoreCache() {
        List<BookItem> books = new ArrayList<>();
        List<BookInfo> cached = cache.loadShelfItems();
        // A null cache is treated as empty, which gives an empty list.
        for (BookInfo info : cached == null ? new ArrayList<BookInfo>() : cached) {
            // isEnd 1 maps to a finished book, and a readTime above 0 marks the book as read.
            BookItem book = new BookItem(info.coverUrl, info.bookName, info.newChapter, null, null, info.isEnd == 1,
                    info.gid, info.readTime, info.size, 0, info.readTime > 0, -1, info.chapterCount, info.downloadId);
            book.author = info.author;
            book.currentChapterName = info.currentChapter;
            books.add(book);
        }
        return books;
    }

    /** The shelf on show lists its books as they are now. */
    @Override
    public void onTabSelected() {
        super.onTabSelected();
        refreshBookList();
    }

    /** Reads the shelf's books in the background and hands them over as message 1. */
    public void refreshBookList() {
        final Context context = getContext();
        // The callback is created on the calling thread before the task is queued.
        final BookShelfResultCallback callback = new BookShelfResultCallback(this, true);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ShelfData data = new ShelfData();
                data.books = BookShelfManager.getInstance().getSortedShelfItems(context);
                // The cache is rewritten from BookInfoManager's records, not from data.books, and
                // this happens before the callback is told of success.
                cache.saveCacheJson(null);
                cache.saveItems(new ArrayList<BookInfo>(BookInfoManager.getInstance().queryBookRecords()));
                callback.onSuccess(data);
            }
        }, "novel_shelf_tab");
    }

    /** Shows the welfare header saved last (the user's info line, else the activity's text). */
    public void refreshListHeader() {
        // Before createView there is no header, and nothing happens.
        if (headerView == null) {
            return;
        }
        ShelfConfig config = BookShelfManager.getInstance().loadConfig(getContext());
        String text = null;
        // userData takes priority: when it exists with a null secondInfo, the text stays null even
        // if actData has text, and the header is hidden.
        if (config != null && config.userData != null) {
            text = config.userData.secondInfo;
        } else if (config != null && config.actData != null) {
            text = config.actData.userText;
        }
        headerView.setText(text);
        headerView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showShelf(ShelfData data) {
        if (data != null) {
            // The cast is unchecked, so data.books must hold BookItem rows.
            showBooks((List<BookItem>) data.books);
        }
    }

    public void showBooks(List<BookItem> books) {
        // Ignored until createView has built the switcher.
        if (switcher != null) {
            switcher.getCurrentAdapter().setItems(books);
            switcher.getCurrentAdapter().notifyDataSetChanged();
        }
    }

    /** Ends a pull refresh; a failure is told to the user. */
    public void finishRefresh(boolean success, Object data) {
        // Acts only during a pull, so a failed reload that no pull started shows no toast.
        if (refreshView != null && refreshView.isPullRefreshing()) {
            refreshView.onPullDownRefreshComplete();
            if (!success) {
                NovelToast.makeText(getContext(), R.string.novel_common_net_error).show(false);
            }
        }
    }
}

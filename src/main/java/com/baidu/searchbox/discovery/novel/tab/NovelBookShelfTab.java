package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshBase;
import com.example.novelaarmerge.R;

import java.util.List;

import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.tab.BookShelfLoadTask;
import app.novel.tab.BookShelfResultCallback;
import app.reader.common.model.ShelfData;
import app.shelf.refresh.PullRefreshRecyclerView;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.sdk.core.common.model.ShelfConfig;
import novel.shelf.BookShelfManager;
import novel.shelf.linear.adapter.LinearShelfAdapter;

/**
 * The bookshelf tab of the novel home: the welfare header over the shelf's books, refreshed by a
 * pull. Results reach the main thread through uiHandler: 1 shelf data (arg1 1 when the user asked
 * for it), 2 failure, 3 the welfare header changed.
 */
public class NovelBookShelfTab extends NovelTab {
    /** When the header's welfare command last ran (BookShelfRefreshTask). */
    public static long lastRefreshTime;

    public final Handler uiHandler;
    public PullRefreshRecyclerView refreshView;
    public LinearShelfAdapter adapter;
    public TextView headerView;

    public NovelBookShelfTab(Context context) {
        super(context);
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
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

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(context);
        root.addView(headerView);
        refreshView = new PullRefreshRecyclerView(context, null);
        adapter = new LinearShelfAdapter();
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(context));
        refreshView.getRefreshableView().setAdapter(adapter);
        refreshView.setOnRefreshListener(new PullToRefreshBase.b<RecyclerView>() {
            @Override
            public void a(PullToRefreshBase<RecyclerView> view) {
            }

            @Override
            public void b(PullToRefreshBase<RecyclerView> view) {
                new BookShelfLoadTask(NovelBookShelfTab.this).run();
            }
        });
        root.addView(refreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refreshListHeader();
        refreshBookList();
        return root;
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
        final BookShelfResultCallback callback = new BookShelfResultCallback(this, true);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ShelfData data = new ShelfData();
                data.books = BookShelfManager.getInstance().getSortedShelfItems(context);
                callback.onSuccess(data);
            }
        }, "novel_shelf_tab");
    }

    /** Shows the welfare header saved last (the user's info line, else the activity's text). */
    public void refreshListHeader() {
        if (headerView == null) {
            return;
        }
        ShelfConfig config = BookShelfManager.getInstance().loadConfig(getContext());
        String text = null;
        if (config != null && config.userData != null) {
            text = config.userData.secondInfo;
        } else if (config != null && config.actData != null) {
            text = config.actData.userText;
        }
        headerView.setText(text);
        headerView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showShelf(ShelfData data) {
        if (adapter != null && data != null) {
            adapter.setShelfItems((List) data.books);
            adapter.notifyDataSetChanged();
        }
    }

    /** Ends a pull refresh; a failure is told to the user. */
    public void finishRefresh(boolean success, Object data) {
        if (refreshView != null && refreshView.isPullRefreshing()) {
            refreshView.onPullDownRefreshComplete();
            if (!success) {
                NovelToast.makeText(getContext(), R.string.novel_common_net_error).show(false);
            }
        }
    }
}

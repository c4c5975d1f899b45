/*
 * Switches one RecyclerView between a three-column grid and a one-column list. It swaps in one of
 * two lazily created BookShelfAdapters. On each switch it copies the data from the other adapter
 * and moves the header views to the new one. The first visible position is read before the old
 * children are removed and scrolled back to afterwards. The item-click callbacks are passed to
 * each adapter when it is created, and setItemConfig can pass the config listener to existing ones
 * later.
 */
package novel.shelf.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;

import java.util.ArrayList;
import java.util.List;

import app.shelf.adapter.BookShelfAdapter;
import app.shelf.adapter.impl.MixedBookShelfAdapter;
import novel.shelf.grid.span.ShelfSpanLayoutManager;
import novel.shelf.linear.adapter.LinearShelfAdapter;
import novel.shelf.callback.ShelfListener;
import app.shelf.refresh.decoration.GridSpacingDecoration;
import app.novel.util.DimensionUtils;

/**
 * 管理书架视图风格切换
 */
public class ShelfLayoutSwitcher {

    /**
     * Created on the first switch to the grid and reused after that.
     */
    public BookShelfAdapter gridAdapter;
    public BookShelfAdapter listAdapter;

    /**
     * Points at gridAdapter or listAdapter, or is null before the first switch.
     */
    public BookShelfAdapter currentAdapter;

    public Context context;

    // 切换时参照的 RecycleView;
    public RecyclerView recyclerView;
    /**
     * Passed to each adapter's delegate by setItemConfig, and to new adapters through
     * setItemClickListener in switchLayout.
     */
    public ShelfListener itemConfig;
    // 点击事件回调
    public NovelBaseShelfItemView.OnItemClickListener itemListener;

    /**
     * Header views shown above the shelf; each switch detaches them and adds them to the current
     * adapter.
     */
    public List<View> views;

    /**
     * Updates only adapters that already exist; adapters created later get the listener in
     * switchLayout.
     */
    public void setItemConfig(ShelfListener listener) {
        this.itemConfig = listener;
        if (currentAdapter != null) {
            if (null != currentAdapter.delegate) {
                currentAdapter.delegate.listener = listener;
            }
        }
        if (listAdapter != null) {
            if (listAdapter.delegate != null) {
                listAdapter.delegate.listener = listener;
            }
        }
        if (gridAdapter != null) {
            if (gridAdapter.delegate != null) {
                gridAdapter.delegate.listener = listener;
            }
        }
    }

    /**
     * A value of 1 selects the grid with 3 spans; any other value selects the list with 1 span.
     */
    public void switchLayout(int to) {
        if (recyclerView == null) {
            return;
        }
        int topItemAdapterPosition = 0;
        boolean isGrid = false;
        if (1 == to) {
            isGrid = true;
        }
        if (recyclerView.getLayoutManager() != null) {
            // Returns only if a layout manager is attached. Before any adapter exists,
            // currentAdapter == gridAdapter is also true (both null), so a first call with to = 1
            // returns here.
            if (isGrid && currentAdapter == gridAdapter) {
                return;
            } else if (!isGrid && currentAdapter == listAdapter) {
                return;
            }
        }
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        if (recyclerView != null) {
            RecyclerView.LayoutManager currentLayoutManager = recyclerView.getLayoutManager();
            // An existing GridLayoutManager is reused by changing its span count; any other
            // manager is replaced by a new ShelfSpanLayoutManager.
            if (currentLayoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager)currentLayoutManager).setSpanCount(isGrid ? 3 : 1);
            } else {
                ShelfSpanLayoutManager shelfSpanLayoutManager = new ShelfSpanLayoutManager(context, isGrid ? 3 : 1);
                recyclerView.setLayoutManager(shelfSpanLayoutManager);
            }
        }

        // Only the grid gets spacing (18dp and 10dp); the list keeps none, since decorations were
        // removed above.
        if (isGrid) {
            // 添加item 间距
            recyclerView.addItemDecoration(new GridSpacingDecoration(DimensionUtils.dpToPx(18f), DimensionUtils.dpToPx(10f)));
        }
        // 记录切换前的位置，切换后滚动回该位置
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The position is read while the old children are still attached; after removeAllViews
        // there is nothing left to measure.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            topItemAdapterPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            topItemAdapterPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }

        // 需要 手动移除 所以的RecycleView 成员视图
        recyclerView.removeAllViews();

        // Each adapter is created once; it gets the click listener first and then the config
        // listener through the other setItemClickListener overload.
        if (isGrid) {
            if (gridAdapter == null) {
                MixedBookShelfAdapter mixedBookShelfAdapter = new MixedBookShelfAdapter();
                gridAdapter = new BookShelfAdapter(mixedBookShelfAdapter);
                gridAdapter.setItemClickListener(itemListener);
                gridAdapter.setItemClickListener(itemConfig);
            }
            currentAdapter = gridAdapter;
        } else {
            if (listAdapter == null) {
                LinearShelfAdapter linearShelfAdapter = new LinearShelfAdapter();
                listAdapter = new BookShelfAdapter(linearShelfAdapter);
                listAdapter.setItemClickListener(itemListener);
                listAdapter.setItemClickListener(itemConfig);
            }
            currentAdapter = listAdapter;
        }

        // copyFrom moves the current shelf data into the adapter being shown. headerFooterEnabled
        // is on only for the current adapter.
        if (isGrid) {
            gridAdapter.copyFrom(listAdapter);
            if (listAdapter != null) {
                listAdapter.headerFooterEnabled = false;
            }
            if (gridAdapter != null) {
                gridAdapter.headerFooterEnabled = true;
            }
            currentAdapter = gridAdapter;
        } else {
            listAdapter.copyFrom(gridAdapter);
            if (gridAdapter != null) {
                gridAdapter.headerFooterEnabled = false;
            }
            if (listAdapter != null) {
                listAdapter.headerFooterEnabled = true;
            }
            currentAdapter = listAdapter;
        }

        // An Android View can have only one parent, and adding one that already has a parent
        // throws. So each header is detached first, and both adapters drop their headers before
        // the current one adds them.
        if (views != null) {
            if (views == null) {
                views = new ArrayList<View>();
            }
            for (View view : views) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            if (gridAdapter != null) {
                gridAdapter.clearHeaders();
            }
            if (listAdapter != null) {
                listAdapter.clearHeaders();
            }
            currentAdapter.addHeaderViews(views);
        }

        // Any edit mode is turned off on every switch.
        recyclerView.setAdapter(currentAdapter);
        currentAdapter.setEditMode(false);
        // Returns to the first item that was visible before the switch, or 0 if no linear or grid
        // manager was found.
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.scrollToPosition(topItemAdapterPosition);
        }

    }


    /**
     * No adapter is set until switchLayout is first called.
     */
    public ShelfLayoutSwitcher(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
    }

    public BookShelfAdapter getCurrentAdapter() {
        return currentAdapter;
    }
}

/*
 * Runs the bookshelf edit screen: a top bar with select-all and finish, a grid or linear list of
 * shelf items, and a bottom bar with delete, move and recommend buttons. The user checks books and
 * at most one ad item, then acts on them. Selection lives in two places: the activity's
 * selectedIds and selectedItems, and the static BookShelfManager gids set and shelfHolder. The
 * button state, the dialogs and refreshShelf all read these, so both must be updated together.
 * onCreate clears the shared selection and reads the launch extras; onResume restores the scroll
 * position, runs an offset animation once and reloads the shelf; refreshShelf applies any
 * preselection passed in. Deleting removes books from groups, the shelf, the download database and
 * disk, purges long-unread downloads, and resets every selection store.
 */
package com.baidu.searchbox.discovery.novel.shelf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupSelectActivity;
import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BoxAlertDialog;
import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;
import com.example.novelaarmerge.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import novel.ext.json.util.PreferenceReader;
import novel.shelf.model.AdShelfItem;
import novel.shelf.model.BookItem;
import app.novel.sdk.reader.view.NovelLog;
import novel.sdk.core.bookshelf.data.NovelStat;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import app.download.db.BookInfoManager;
import novel.sdk.core.bookshelf.data.edit.AdDeleteConfirmListener;
import novel.sdk.core.bookshelf.data.edit.AdDismissListener;
import novel.sdk.core.bookshelf.data.edit.AdRemoveAllListener;
import novel.shelf.BookShelfManager;
import novel.sdk.core.bookshelf.data.edit.DeleteAdConfirmListener;
import novel.sdk.core.bookshelf.data.edit.DeleteConfirmListener;
import novel.sdk.core.bookshelf.data.edit.FinishClickListener;
import novel.sdk.core.bookshelf.data.edit.ListOffsetAnimListener;
import novel.sdk.core.bookshelf.data.edit.SelectAllClickListener;
import app.novel.shelfgroup.ExpandableItem;
import app.novel.shelfgroup.ItemData;
import app.download.db.ParamsProvider;
import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import novel.sdk.core.business.service.ShelfStatsHolder;
import novel.sdk.core.business.service.config.model.AdConfig;
import novel.sdk.core.business.service.config.model.AdFlag;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import novel.shelf.base.adapter.BaseShelfAdapter;
import app.shelf.adapter.impl.MixedBookShelfAdapter;
import novel.shelf.grid.span.ShelfSpanLayoutManager;
import novel.shelf.linear.adapter.LinearShelfAdapter;
import novel.sdk.core.business.shelf.widget.checkable.AdCheckableView;
import novel.sdk.core.business.shelf.widget.checkable.BookCheckableView;
import novel.sdk.core.business.shelf.widget.checkable.CheckableView;
import app.shelf.refresh.decoration.GridSpacingDecorationSimple;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.reader.base.context.AppContext;
import novel.sdk.core.model.BookInfo;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.sdk.core.reader.AppConfig;
import novel.sdk.core.reader.BookCacheCleaner;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.registry.NightModeRegistry;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.util.CollectionUtils;
import androidx.core.graphics.ColorUtils;

/**
 * Acts as the adapter's item listener and as the click listener for the three bottom-bar buttons;
 * the static methods at the end expose fields and actions through an activity argument.
 */
public class NovelShelfEditActivity extends NovelBaseActivity implements NovelBaseShelfItemView.OnItemActionListener,View.OnClickListener {


    /**
     * Holds either MixedBookShelfAdapter for grid mode or LinearShelfAdapter for linear mode,
     * chosen in initViews. Its paramMap decides which books selectBook refuses, and a non-empty
     * selectedItems list is required before selectAd or clearAdSelection does anything.
     */
    public BaseShelfAdapter adapter;
    /**
     * Read from the "default_select_gid" extra; -1 means no book, and it is applied only in the
     * first refreshShelf.
     */
    public long defaultSelectGid = -1;         // 默认选中的 gid
    /**
     * Read from the "default_select_ad" extra; when true it wins over defaultSelectGid in the
     * first refreshShelf.
     */
    public boolean defaultSelectAd = false;    // 默认选中广告
    /**
     * Gids selected on this screen. BookShelfManager's shared gids set mirrors them and can also
     * hold ids selected before this screen opened, and the count and delete logic read that shared
     * set.
     */
    public Set<Long> selectedIds;
    /**
     * Holds the ad item while it is selected; selectAd and clearAdSelection clear it before
     * changing it, so it has zero or one entry. isAllSelected counts it together with selectedIds.
     */
    public Set<ItemData> selectedItems;
    /**
     * Set to true when isAllSelected holds after a selection and to false when any item is
     * unchecked; setSelectAllState copies it onto the select-all checkbox.
     */
    public boolean allSelected;                // 是否全选状态
    /**
     * Guards the first-resume-only work: restoring the scroll position, the offset animation and
     * applying the default selection.
     */
    public boolean resumed = false;            // 是否已经执行过 onResume
    /**
     * Pixel height of the top bar; used as the list's top margin and subtracted when computing the
     * animation start offset.
     */
    public int topHeight;
    /**
     * Pixel height of the bottom bar; used as the list's bottom margin and as the bottom area's
     * height.
     */
    public int bottomHeight;
    public TextView finishView;
    public TextView selectAllView;
    public RecyclerView recyclerView;
    public RelativeLayout topBar;
    /**
     * Vertical position of the list on the launching screen, from the "list_offset_y" extra; the
     * entry animation is computed from it.
     */
    public int listOffsetY;
    /**
     * Created lazily on the first resume with a 300 ms duration, so later resumes never create a
     * second one.
     */
    public ValueAnimator animator;
    public TextView deleteView;
    public TextView moveView;
    public TextView recommendView;
    public View deleteArea;
    /**
     * Both values come from launch extras and go to scrollToPositionWithOffset on the first
     * resume; a negative position skips the restore.
     */
    public int firstVisiblePos;// 保持的第一个子item
    public int firstVisibleTop;// 记录第一个子item距离顶部的距离
    public View deleteDivider;
    public View dividerLeft;
    public View dividerRight;
    /**
     * Launch source from the "from" extra; onDestroy maps 0 and 1 to stat sources, and any other
     * value gives an empty source.
     */
    public int from;

    /**
     * If isAvailable is false the activity finishes before any setup, and onDestroy checks the
     * same guard so teardown is skipped too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAvailable()) {
            finish();
            return;
        }
        selectedIds = new HashSet<>();
        selectedItems = new HashSet<>();
        // The shared gids set and ad holder are static and outlive the activity, so clearing them
        // here makes every edit session start with nothing selected.
        BookShelfManager.clearGids();
        BookShelfManager.shelfHolder = null;
        Intent intent = getIntent();
        listOffsetY = intent.getIntExtra("list_offset_y", 0);
        firstVisiblePos = intent.getIntExtra("first_visible_view_pos", 0);
        firstVisibleTop = intent.getIntExtra("first_visible_view_top", 0);
        defaultSelectGid = intent.getLongExtra("default_select_gid", -1);
        defaultSelectAd = intent.getBooleanExtra("default_select_ad", false);
        from = intent.getIntExtra("from", 0);
        initViews();
        onNightModeChanged(NightModeUtils.isNightMode());
    }

    /**
     * Sets only the view's selected state, which picks the checked or unchecked drawable installed
     * by onNightModeChanged; the allSelected field is not changed.
     */
    public final void setSelectAllState(boolean allSelected) {
        if (selectAllView != null) {
            selectAllView.setSelected(allSelected);
        }
    }

    /**
     * Reapplies the themed background on each call so it follows night mode. Disabled text uses
     * the NC14 color with alpha 128 of 255, about half opacity.
     */
    public final void setDeleteEnabled(boolean enable) {
        if (deleteView == null) {
            return;
        }
        deleteView.setEnabled(enable);
        deleteView.setBackground(NovelUtils.getThemedDrawable(R.drawable.novel_common_item_delete_selector));
        if (enable) {
            deleteView.setTextColor(NovelUtils.getColor(R.color.NC14));
        } else {
            deleteView.setTextColor(
                    ColorUtils.setAlphaComponent(NovelUtils.getColor(R.color.NC14), 128)
            );
        }
    }

    /**
     * Follows the same pattern as setDeleteEnabled but uses the GC1 text color, so the move button
     * dims to half opacity when disabled.
     */
    public final void setMoveEnabled(boolean enable) {
        if (moveView == null) {
            return;
        }
        moveView.setEnabled(enable);
        moveView.setBackground(NovelUtils.getThemedDrawable(R.drawable.novel_common_item_delete_selector));
        if (enable) {
            moveView.setTextColor(NovelUtils.getColor(R.color.GC1));
        } else {
            moveView.setTextColor(
                    ColorUtils.setAlphaComponent(NovelUtils.getColor(R.color.GC1), 128)
            );
        }
    }

    /**
     * Unlike the other two setters this one leaves the background alone; onNightModeChanged sets
     * the recommend button's background.
     */
    public final void setRecommendEnabled(boolean enable) {
        if (recommendView == null) {
            return;
        }
        recommendView.setEnabled(enable);
        if (enable) {
            recommendView.setTextColor(NovelUtils.getColor(R.color.GC1));
        } else {
            recommendView.setTextColor(
                    ColorUtils.setAlphaComponent(NovelUtils.getColor(R.color.GC1), 128)
            );
        }
    }

    /**
     * Uses three spans in grid mode and one in linear mode, and adds the spacing decoration only
     * for grid. The adapter field must already be assigned, because it is attached here.
     */
    public final void setupRecycler(RecyclerView recyclerView, boolean grid) {
        if (recyclerView == null) {
            return;
        }
        ShelfSpanLayoutManager layoutManager = new ShelfSpanLayoutManager(this, grid ? 3 : 1);
        recyclerView.setLayoutManager(layoutManager);

        if (grid) {
            GridSpacingDecorationSimple gridSpacingItemDecoration = new GridSpacingDecorationSimple(DimensionUtils.dpToPx(18.0F), DimensionUtils.dpToPx(10.0F));
            recyclerView.addItemDecoration(gridSpacingItemDecoration);
        }
        recyclerView.setBackgroundColor(NovelUtils.getColor(R.color.GC9));
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Builds the whole view tree in code: a FrameLayout root holding the top bar, the RecyclerView
     * inset by both bar heights, and the inflated bottom area pinned to the bottom.
     */
    public final void initViews() {
        FrameLayout rootView = new FrameLayout(getBaseContext());
        setContentView(rootView);
        topBar = new RelativeLayout(this);
        topBar.setBackgroundColor(NovelUtils.getColor(R.color.GC9));
        // topHeight must be read here, before the recycler's top margin is set from it further
        // down.
        topHeight = getResources().getDimensionPixelSize(R.dimen.novel_dimens_38dp);
        FrameLayout.LayoutParams topBarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                topHeight
        );
        rootView.addView(topBar, topBarParams);
        selectAllView = new TextView(getBaseContext());
        selectAllView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.novel_dimens_12dp));
        selectAllView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.novel_dimens_14dp));
        selectAllView.setTextColor(NovelUtils.getColor(R.color.GC1));
        selectAllView.setText(getResources().getString(R.string.novel_common_select_all));
        selectAllView.setSelected(false);
        // This 5dp value is the drawable padding that takes effect, because it is set after the
        // 12dp one.
        selectAllView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.novel_dimens_5dp));
        RelativeLayout.LayoutParams selectAllLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        selectAllLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        selectAllLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.novel_dimens_20dp);
        selectAllView.setOnClickListener(new SelectAllClickListener(this));
        topBar.addView(selectAllView, selectAllLayoutParams);

        finishView = new TextView(getBaseContext());
        finishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.novel_dimens_14dp));
        finishView.setTextColor(NovelUtils.getColor(R.color.GC1));
        finishView.setText(getResources().getString(R.string.novel_shelf_group_finished));
        finishView.setOnClickListener(new FinishClickListener(this));
        RelativeLayout.LayoutParams finishLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        finishLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        finishLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        finishLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.novel_dimens_20dp);
        topBar.addView(finishView, finishLayoutParams);
        // bottomHeight is set before the recycler's bottom margin and the bottom area's layout
        // params use it.
        bottomHeight = getResources().getDimensionPixelOffset(R.dimen.novel_dimens_42dp);

        // Book shelf mode: grid or linear ?
        boolean grid = false;
        // If the preferences object is null, linear mode is used.
        SharedPreferences sp = PreferenceStore.get("NOVEL_SP_BOOK_SHELF").prefs;
        if (sp != null) {
            // Only a stored mode of 1 selects the grid; the default of 2 and any other value give
            // the linear shelf.
            int mode = sp.getInt("key_book_shelf_mode", 2);
            if (1 == mode) {
                // Select grid shelf mode
                grid = true;
            }
        }

        // The adapter is created before setupRecycler, which attaches it to the list.
        adapter = grid ? new MixedBookShelfAdapter() : new LinearShelfAdapter();
        // Row taps on the adapter are routed back to onItemClick.
        adapter.itemClickListener = this;
        adapter.itemClickListener = this;
        recyclerView = new RecyclerView(this, null);
        setupRecycler(recyclerView, grid);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The margins keep the list between the top bar and the bottom area, which overlay it in
        // the same FrameLayout.
        layoutParams.topMargin = topHeight;
        layoutParams.bottomMargin = bottomHeight;
        rootView.addView(recyclerView, layoutParams);

        // Inflated against rootView without attaching it, then added further down with its own
        // bottom-gravity layout params.
        deleteArea = LayoutInflater.from(this).inflate(R.layout.discovery_novel_edit_delete_area, rootView, false);
        recommendView = deleteArea.findViewById(R.id.tv_recommend_book_list);
        deleteView = deleteArea.findViewById(R.id.editable_delete_view);
        moveView = deleteArea.findViewById(R.id.tv_move);
        deleteDivider = deleteArea.findViewById(R.id.delete_divider);
        dividerLeft = deleteArea.findViewById(R.id.vertical_divider_1);
        dividerRight = deleteArea.findViewById(R.id.vertical_divider_2);
        recommendView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        moveView.setOnClickListener(this);
        FrameLayout.LayoutParams areaLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bottomHeight
        );
        areaLayoutParams.gravity = Gravity.BOTTOM;
        // All three buttons start disabled because nothing is selected yet; updateEditCount and
        // onNightModeChanged enable them later.
        setDeleteEnabled(false);
        setMoveEnabled(false);
        setRecommendEnabled(false);
        recommendView.setVisibility(View.GONE);
        dividerLeft.setVisibility(View.GONE);
        dividerRight.setVisibility(View.GONE);
        moveView.setVisibility(View.GONE);
        rootView.addView(deleteArea, areaLayoutParams);
        setContentPadding(0, 0, 0, 0);
        onNightModeChanged(NightModeUtils.isNightMode());
    }

    /**
     * Handles a tap by item type. Type 1 must be an ExpandableItem and opens that group. Type 0
     * toggles a BookItem and type 2 toggles an AdShelfItem, but only when the holder is the
     * matching checkable view; any other combination is ignored.
     */
    @Override
    public void onItemClick(NovelBaseShelfItemView holder, ItemData item) {
        if (item == null) {
            return;
        }
        // 处理点击事件
        switch (item.getItemType()) {
            case 1:
                if (!(item instanceof ExpandableItem)) {
                    return;
                }
                ExpandableItem group = (ExpandableItem) item;
                // Opening a group passes its name and key and leaves the selection unchanged.
                CollectionUtils.openBook(holder.getContext(),true,true,group.groupName,group.groupKey);
                break;
            case 0:
                if (item instanceof BookItem) {
                    final BookItem book = (BookItem) item;
                    if (holder instanceof BookCheckableView) {
                        final CheckableView checkableView = (BookCheckableView) holder;
                        // Put BookItem title
                        BookShelfManager.putBookTitle(book.gid, book.txtId);
                        // Toggle item selection status
                        boolean checked = !checkableView.isChecked();
                        // The checkbox is flipped before any selection bookkeeping, so the row
                        // shows the tap even when the early return below is taken.
                        checkableView.setCheckBoxSelected(checked);
                        if (checked) {
                            // Add item to selection list
                            if(selectedIds.contains(book.gid)){
                                // The gid is already counted, so this return also skips updating
                                // book.selected, the select-all state and the count.
                                return;
                            }
                            // selectBook adds the gid to both selectedIds and the shared gids
                            // unless adapter.paramMap lists the book.
                            selectBook(book);
                            // For example, with 5 rows, 1 pending record and 4 selected ids, 5 - 1
                            // equals 4, so select-all turns on.
                            if (isAllSelected()) {
                                allSelected = true;
                            }
                        } else if (selectedIds.contains(book.gid)) {
                            // Remove item from selection list
                            if(allSelected){
                                // Leaving select-all mode triggers a full adapter refresh so the
                                // other rows redraw.
                                allSelected=false;
                                adapter.refreshAll(true);
                            }
                            long gid=book.gid;
                            selectedIds.remove(gid);
                            // The shared set is recreated if null so the remove below cannot
                            // throw.
                            if (BookShelfManager.gids == null) {
                                BookShelfManager.gids = new HashSet<>();
                            }
                            BookShelfManager.gids.remove(gid);
                        }
                        // book.selected follows the toggled checkbox, so the adapter draws the row
                        // the same way on its next refresh.
                        book.selected = checked;
                        setSelectAllState(allSelected);
                        // The button labels and enabled states are recomputed from the shared gids
                        // and shelfHolder.
                        updateEditCount();
                    }
                }
                break;
            case 2:
                if (!(item instanceof AdShelfItem)) {
                    return;
                }

                final AdShelfItem ad = (AdShelfItem) item;
                if (holder instanceof AdCheckableView) {
                    final CheckableView checkableView = (AdCheckableView) holder;
                    // Toggle item selection status
                    boolean checked = !checkableView.isChecked();
                    // For the ad, checking calls selectAd and unchecking calls clearAdSelection,
                    // which keeps selectedItems and shelfHolder in step.
                    checkableView.setCheckBoxSelected(checked);
                    if (checked) {
                        // Add item to selection list
                        selectAd();
                        if (isAllSelected()) {
                            allSelected = true;
                        }
                    } else if (selectedItems.contains(ad)) {
                        // Remove item from selection list
                        clearAdSelection();
                        // Unchecking the ad means not everything is selected any more.
                        if (allSelected) {
                            allSelected = false;
                        }
                    }
                    updateEditCount();
                    setSelectAllState(allSelected);
                }
                break;
        }

    }

    /**
     * Long press does nothing on the edit screen.
     */
    @Override
    public void onItemLongClick(NovelBaseShelfItemView holder, ItemData item) {

    }

    /**
     * The first resume restores the scroll position and starts the offset animation. Every resume
     * reloads the shelf and reapplies the theme, so changes made on screens opened from here show
     * up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            int[] location = new int[2];
            recyclerView.getLocationInWindow(location);
            // Calculate start offset
            int startOffset = listOffsetY - topHeight - DimensionUtils.getStatusBarHeight();
            //还原上次的位置，不遮挡上方
            if (firstVisiblePos >= 0) {
                // scrollToPositionWithOffset puts the first visible item firstVisibleTop pixels
                // from the list top, matching where it sat on the launching screen.
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(firstVisiblePos, firstVisibleTop);
                } else if (manager instanceof GridLayoutManager) {
                    ((GridLayoutManager) manager).scrollToPositionWithOffset(firstVisiblePos, firstVisibleTop);
                }
            }

            // startOffset is listOffsetY minus the top bar and status bar heights. For example,
            // 400 - 100 - 60 gives 240. ListOffsetAnimListener receives that value and gets
            // fractions from 0 to 1 over 300 ms.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0, 1);
                animator.addUpdateListener(new ListOffsetAnimListener(this, startOffset));
                animator.setDuration(300);
            }
            // Execute animator for offset change
            animator.start();
        }
        // 刷新书架数据
        refreshShelf();
        onNightModeChanged(NightModeUtils.isNightMode());
        // Set after refreshShelf so that the default selection inside it runs only on the first
        // resume.
        resumed = true;
    }

    /**
     * Reloads the sorted books, reapplies selection from the shared gids, counts selected books
     * per group, and hands both lists to the adapter in edit state. On the first call it also
     * applies the launch preselection, then updates the buttons.
     */
    public void refreshShelf() {
        List<BookItem> bookItems = BookShelfManager.getInstance().getSortedShelfItems(getBaseContext());
        // Each book is marked selected only if the shared set holds its gid; for example, gids {7}
        // leaves only book 7 checked.
        Set<Long> gs = BookShelfManager.getGids();
        if (gs != null) {
            for (BookItem i : bookItems) {
                i.selected = gs.contains(i.gid);
            }
        }
        // buildParams runs before any selectBook call below, and selectBook reads
        // adapter.paramMap.
        adapter.buildParams();
        // If the shared set was emptied elsewhere, the local selection and select-all flag are
        // dropped to match.
        if (selectedIds != null && BookShelfManager.getGids().size() == 0) {
            selectedIds.clear();
            allSelected = false;
        }
        // The books become display rows, with groups appearing as ExpandableItem entries that
        // carry their own bookItems.
        List<ItemData> lists = CollectionUtils.toItemList(bookItems);
        if (lists != null) {
            for (ItemData item : lists) {
                if (!(item instanceof ExpandableItem)) {
                    continue;
                }
                ExpandableItem e = (ExpandableItem) item;
                if (e == null || e.bookItems == null) {
                    continue;
                }
                // A group's selectedCount is how many of its books are in the shared set; for
                // example, a group of 3 with 2 selected gets 2.
                int counter = 0;
                for (BookItem bookItem : e.bookItems) {
                    if (BookShelfManager.getGids().contains(bookItem.gid)) {
                        counter++;
                    }
                }
                e.selectedCount = counter;
            }
        }
        // Edit state is set before the items are assigned and refreshed, so rows are built in edit
        // state.
        adapter.inEditState = true;
        adapter.setShelfItems(bookItems);
        adapter.displayItems = lists;
        adapter.refreshAll(true);

        // When the pending record count equals the row count, nothing can be selected, so
        // select-all is unchecked and disabled.
        if (ParamsProvider.queryPendingRecords() == adapter.getItemCount()) {
            selectAllView.setSelected(false);
            selectAllView.setEnabled(false);
        } else {
            selectAllView.setEnabled(true);
        }
        setSelectAllState(allSelected);

        // Runs only on the first resume, because onResume sets resumed only after this call.
        if (!resumed) {
            // 处理传递过来的默认选中项
            if (defaultSelectAd) {
                selectAd();
            } else if (defaultSelectGid != -1) {
                for (BookItem book : bookItems) {
                    if (book.gid == defaultSelectGid) {
                        selectBook(book);
                        BookShelfManager.putBookTitle(book.gid, book.txtId);
                        // Select-all turns on only when exactly one row is selectable and this
                        // book is it; for example, 3 rows with 2 pending records leaves 1.
                        if (adapter.getItemCount() - ParamsProvider.queryPendingRecords() == 1 && selectedIds != null
                                && selectedIds.size() == 1) {
                            allSelected = true;
                        }
                        break;
                    }
                }
            } else {
                // With no preselection, every book already in the shared set is re-selected, and
                // isAllSelected is checked after each one.
                for (BookItem book : bookItems) {
                    if (BookShelfManager.getGids().contains(book.gid)) {
                        selectBook(book);
                    }
                    if (isAllSelected()) {
                        allSelected = true;
                    }
                }
            }
        }
        updateEditCount();
    }

    /**
     * Shown when only the ad is selected; it returns without a dialog if no ad item is held. If
     * the ad config's free-ad flag is enabled, the dialog adds a button to remove all ads next to
     * confirm; otherwise it shows a plain confirm and cancel.
     */
    public final void showDeleteConfirm(View v) {
        AdShelfItem adItem = ShelfStatsHolder.instance.adItem;
        if (adItem == null) {
            return;
        }
        AdConfig config = adItem.adConfig;
        AdFlag deleteAdFlag = null;
        boolean hasDeleteFlag = false;
        if (config != null && (deleteAdFlag = config.freeAdFlag) != null && deleteAdFlag.enabled) {
            hasDeleteFlag = true;
        }

        if (hasDeleteFlag) {
            new BoxAlertDialog.Builder(this)
                    .setOnDismissListener(new AdDismissListener(this))
                    .setTitle("删除选中广告")
                    .setMessage("确定删除选中广告吗？")
                    .setPositiveButton("全场去广告", new AdRemoveAllListener(this, adItem))
                    .setNegativeButton("确定", new AdDeleteConfirmListener(this))
                    .show3(!NightModeUtils.isNightMode());
            // This show event is logged only for the variant with the remove-all-ads button.
            ActivityHolder.onEvent("novel", "show", "bookshelf", "noad", "sj", null, null);
        } else {
            new BoxAlertDialog.Builder(this)
                    .setTitle("删除选中广告")
                    .setMessage("确定删除选中广告吗？")
                    .setPositiveButton("确定", new DeleteAdConfirmListener(this))
                    .setNegativeButton(R.string.novel_common_cancel, null)
                    .show3(true);
        }
    }

    /**
     * Mirrors selectAd. It acts only when the adapter's selectedItems list is non-empty, then
     * unchecks the held ad, empties selectedItems and clears the shared shelfHolder. A null or
     * empty list leaves everything as it was.
     */
    public final void clearAdSelection() {
        int selectedCount = 0;
        if (adapter != null) {
            List<ItemData> selectedList = adapter.selectedItems;
            if (selectedList != null && selectedList.size() > 0) {
                selectedCount = adapter.selectedItems.size();
            }
            if (selectedCount > 0) {
                AdShelfItem adItem = ShelfStatsHolder.instance.adItem;
                if (adItem != null) {
                    adItem.selected = false;
                }
                if (selectedItems == null) {
                    selectedItems = new HashSet<>();
                }
                selectedItems.clear();
                BookShelfManager.shelfHolder = null;
            }
        }
    }

    public final void deleteSelectedBooks() {
        // Starts as a copy of the current shelf books; each deleted book is removed from it to
        // form the new adapter list.
        List<BookItem> lists = new ArrayList<>();
        if (adapter.shelfItems != null) {
            lists.addAll(adapter.shelfItems);
        }
        // The shared gids and the local selectedIds are merged, and every later step uses this
        // merged set.
        Set<Long> gids = BookShelfManager.getGids();
        gids.addAll(selectedIds);

        List<String> ids = CollectionUtils.toStringList(gids);
        // Group membership is removed first, passing a null group together with the gids as
        // strings.
        ParamsProvider.getInstance().removeBooksFromGroup(null, ids);

        // 如果有选中的广告，清除选中状态
        if (BookShelfManager.shelfHolder != null) {
            // A held ad is cleared together with the shared stats holder, so it is not kept
            // selected after the delete.
            clearAdSelection();
            ShelfStatsHolder.instance.reset();
        }
        // For each selected book: run its txt id task if it has one, drop it from the new list,
        // and, when downloadId is positive, delete its data file and book directory. The cache
        // directory is removed for every selected book.
        for (BookItem item : adapter.shelfItems) {
            if (gids.contains(item.gid)) {
                if (!TextUtils.isEmpty(item.txtId)) {
                    BookInfo download = BookInfoManager.getInstance().findByTxtId(item.txtId);
                    if (download != null) {
                        BookInfoManager.getInstance().runTxtIdTask(download.txtId);
                    }
                }
                lists.remove(item);
                //删除下载文件
                if (item.downloadId > 0) {
                    String path = BookInfoManager.getInstance()
                            .getDataPathById(item.downloadId + "");
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // Only the directory's direct files are deleted before the directory;
                    // File.delete removes a directory only if it is empty.
                    File dir = new File(AppConfig.getBookDir(item.gid + ""));
                    if (dir.exists()) {
                        File[] files = dir.listFiles();
                        for (File file : files) {
                            file.delete();
                        }
                        dir.delete();
                    }

                }
                //删除缓存
                File cacheDir = new File(AppConfig.getBookCacheDir(item.gid + ""));
                if (cacheDir.exists()) {
                    File[] files = cacheDir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                    cacheDir.delete();
                }
            }
        }
        // The adapter is marked dirty and given the reduced list before refreshing.
        adapter.dirty = true;
        adapter.setShelfItems(lists);
        adapter.refreshAll(true);
        // With no books left and no pending records the screen closes, but finish does not return,
        // so the rest of this method still runs.
        if (lists.isEmpty() && ParamsProvider.queryPendingRecords() == 0) {
            finish();
        }
        // The books leave the shelf manager first, then one remove stat is logged per gid, then
        // BookInfoManager deletes them.
        BookShelfManager.getInstance().removeBooks(gids);
        ArrayList<Long> list = new ArrayList<>();
        for(Long bookId:gids){
            NovelStat.record("remove_novel", "shelf_edit", NovelHomeActivity.statSource, PreferenceReader.buildExtra(bookId,""));
            list.add(bookId);
        }
        BookInfoManager.getInstance().deleteBooks(list,true,false);

        // Sweeps the download list and purges any entry whose later of readTime and updateTime is
        // at least 7776000000 ms (90 days) ago. For example, read 100 days ago and updated 95 days
        // ago gives 95 days, so it is purged.
        ArrayList<BookDetailInfo> arrayList = BookInfoManager.getInstance().loadDownloadList();
        long curTime;
        long lastUpdateTime;
        for(int i=0;i<arrayList.size();i++){
            BookDetailInfo bdi=arrayList.get(i);
            if(bdi!=null){
                curTime = bdi.readTime;
                lastUpdateTime = bdi.updateTime;
                if(AppContext.debug){
                    Log.d("online NT book：",bdi.bookName+"type = "+bdi.bookType);
                }
                if (System.currentTimeMillis() - Math.max(curTime, lastUpdateTime) >= 7776000000L) {
                    if(AppContext.debug){
                        Log.d("online NT expire",bdi.bookName+"type = "+bdi.bookType+"expire time："+(System.currentTimeMillis()-curTime));
                    }

                    long gid = bdi.gid;
                    // Plugin status, task files and caches are cleaned only for a positive gid,
                    // while deleteByGids runs for every expired entry.
                    if (gid > 0) {

                        PluginRegistry2.from(getBaseContext())
                                .setStatus(String.valueOf(gid), 1);
                        BookInfoManager.getInstance().deleteTaskFiles(true, gid);
                        AppConfig.clearCache(String.valueOf(gid));
                        BookCacheCleaner.clearBook(gid);
                    }
                    BookInfoManager.getInstance().deleteByGids(new long[]{gid});
                }
            }
        }

        // Every selection store is reset after the delete, then the buttons and select-all state
        // are recomputed.
        selectedIds.clear();
        BookShelfManager.clearGids();
        BookShelfManager.shelfHolder = null;
        updateEditCount();
        setSelectAllState(isAllSelected());
    }

    /**
     * Counts the shared gids and uses -1 to mean only the ad is selected. For example, 0 books
     * with an ad gives -1, and 2 books with or without an ad gives 2.
     */
    public final void updateEditCount() {
        int count = BookShelfManager.getGids().size();
        boolean hasAd = BookShelfManager.shelfHolder != null;
        if (count == 0 && hasAd) {
            count = -1;
        } else {
            count = BookShelfManager.getGids().size();
        }
        updateDeleteButton(count);
    }

    /**
     * A positive count enables delete and move, enables recommend only when hasMultipleValidBooks,
     * and shows the count in the delete label. A count of -1 enables delete alone with the plain
     * label. Zero disables all three buttons.
     */
    public final void updateDeleteButton(int count) {
        if (deleteView != null) {
            if (count > 0) {
                setDeleteEnabled(true);
                setMoveEnabled(true);
                setRecommendEnabled(BookShelfManager.hasMultipleValidBooks());
                deleteView.setText(getString(R.string.novel_shelf_edit_delete_number, count));
            } else if (count == -1) {
                if (moveView == null) {
                    return;
                }
                setDeleteEnabled(true);
                setMoveEnabled(false);
                setRecommendEnabled(false);
                deleteView.setText(getString(R.string.delete));
            } else {
                setDeleteEnabled(false);
                setMoveEnabled(false);
                setRecommendEnabled(false);
                deleteView.setText(getString(R.string.delete));
            }
        }
    }

    /**
     * The message is formatted with the size of the shared gids set, and DeleteConfirmListener
     * handles the confirm button.
     */
    public final void showDeleteDialog(View v) {

        new BoxAlertDialog.Builder(this)
                .setTitle("删除提示")
                .setMessage(getString(R.string.novel_delete_novel_message, BookShelfManager.getGids().size()))
                .setPositiveButton("确定", new DeleteConfirmListener(this))
                .setNegativeButton(R.string.novel_common_cancel, null)
                .show3(true);
    }

    /**
     * Delete opens the ad dialog only when no books are selected and an ad is held, and the book
     * dialog otherwise. Move opens the group picker as a new task. Recommend opens recommendations
     * for the visible gids and shows a toast when invalid gids are present.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.editable_delete_view) {
            Set<Long> gids = BookShelfManager.getGids();
            if (gids != null && gids.size() == 0 && BookShelfManager.shelfHolder != null) {
                showDeleteConfirm(view);
            } else {
                showDeleteDialog(view);
            }
        }else if(view.getId()==R.id.tv_move){
            Context context = view.getContext();
            Intent intent = new Intent(context,NovelShelfGroupSelectActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ActivityHolder.onEvent("novel", "click", "shelf", "move", null, null, null);
        }else if(view.getId()== R.id.tv_recommend_book_list){
              //推荐小说
            Set<Long> ids = BookShelfManager.getVisibleGids();
            // The fully qualified name is needed because a different AppConfig class is imported
            // in this file.
            novel.core.app.config.AppConfig.openRecommend(this,null,null,ids);
            ActivityHolder.onEvent("novel", "click", "shelf", "recommend", null, null, null);
            if (BookShelfManager.hasInvalidGids()) {
                NovelToast.makeText(AppContext.getContext(),R.string.novel_bookshelf_selected_book_recommend_no_illegal)
                        .show(false);
            }


        }
    }

    /**
     * Teardown clears the ad selection, unregisters from night mode updates, and logs a show event
     * whose source comes from the launch value in from.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isAvailable()) {
            return;
        }
        // shelfHolder is static, so clearing it here keeps a selected ad from carrying over to a
        // later screen.
        clearAdSelection();
        NightModeRegistry.getInstance().unregister(this);
        String source = "";
        if(from==0){
            source = "shelf_edit_button";
        }else if(from ==1){
            source = "shelf_edit_longpress";
        }
        ActivityHolder.onEvent("novel", "show", "shelf", source, null, null, null);
    }

    private static final int REQUEST_CODE_SELECT_GROUP = 0x65;
    private static final int RESULT_CODE_SELECT_GROUP = 0x66;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are read only when both the request code and the result code match.
        if(requestCode == REQUEST_CODE_SELECT_GROUP && resultCode == RESULT_CODE_SELECT_GROUP){
            String groupId = data.getStringExtra("group_id");
            int groupSelectedCount = data.getIntExtra("group_selected_count", 0);
        }
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        NovelLog.log("Night","onNightModeChanged isNightMode: " +isNightMode
                + " BaseActivity: " + this);

        // 夜间切换时更新checkbox状态
        StateListDrawable sd = new StateListDrawable();
        // StateListDrawable picks the first state set that matches, and an empty set matches any
        // state, so the selected entry has to come first.
        sd.addState(new int[]{android.R.attr.state_selected}, NovelUtils.getDrawable(R.drawable.novel_auto_buy_check_bg));
        sd.addState(new int[]{}, NovelUtils.getDrawable(R.drawable.novel_auto_buy_uncheck_bg));
        // setCompoundDrawables draws with the bounds as given, so the intrinsic size is set here.
        sd.setBounds(0, 0, sd.getIntrinsicWidth(), sd.getIntrinsicHeight());
        if (selectAllView != null) {
            selectAllView.setCompoundDrawables(sd, null, null, null);
        }
        if (recyclerView != null) {
            recyclerView.postInvalidate();
            recyclerView.setBackgroundColor(NovelUtils.getColor(R.color.GC9));
        }
        if (topBar != null) {
            topBar.setBackgroundColor(NovelUtils.getColor(R.color.GC9));
        }
        if (selectAllView != null) {
            selectAllView.setTextColor(NovelUtils.getColor(R.color.GC1));
        }
        if (finishView != null) {
            finishView.setTextColor(NovelUtils.getColor(R.color.GC1));
        }
        if (deleteDivider != null) {
            deleteDivider.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_e6e6e6));
        }
        if(dividerLeft != null){
            dividerLeft.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_e6e6e6));
        }
        if(dividerRight != null){
            dividerRight.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_e6e6e6));
        }
        if(deleteArea != null){
            deleteArea.setBackgroundColor(NovelUtils.getColor(R.color.GC9));
        }
        if(recommendView != null){
            recommendView.setBackground(NovelUtils.getThemedDrawable(R.drawable.novel_common_item_delete_selector));
            if(BookShelfManager.hasMultipleValidBooks()){
                recommendView.setTextColor(NovelUtils.getColor(R.color.GC1));
            }else{
                recommendView.setTextColor(ColorUtils.setAlphaComponent(NovelUtils.getColor(R.color.GC1),128));
            }
        }

        boolean deleteEnable = BookShelfManager.getGids().size() != 0 || BookShelfManager.shelfHolder != null;
        boolean moveEnable = BookShelfManager.getGids().size() != 0;
        // Both buttons must exist before their enabled states are applied.
        if(deleteView != null && moveView !=null){
            setDeleteEnabled(deleteEnable);
            setMoveEnabled(moveEnable);
            setSelectAllState(isAllSelected());
        }

    }

    /**
     * When deselecting, only this screen's ids are removed from the shared set before the local
     * set is cleared, so ids from elsewhere stay selected; selectAll and the count update follow.
     */
    public final void selectAllFromMenu(boolean select) {
        if (!select) {
            BookShelfManager.getGids().removeAll(selectedIds);
            selectedIds.clear();
        }
        selectAll(select);
        // Refresh deleted selected count
        updateEditCount();
    }

    /**
     * Selecting marks the ad and selects every shelf book through selectBook, which skips books
     * listed in paramMap. Deselecting clears the ad and the local ids and unmarks each book except
     * those whose gid string is in paramMap. Either way the adapter is refreshed afterwards.
     */
    public final void selectAll(boolean select) {

        List<BookItem> shelfBooks = adapter.shelfItems;
        HashMap<String, String> paramMap = adapter.paramMap;

        if (select) {
            selectAd();
            allSelected = true;
            // The local set is cleared before the loop, so it holds exactly the books accepted in
            // this pass.
            selectedIds.clear();
            if (shelfBooks != null) {
                for (BookItem book : shelfBooks) {
                    selectBook(book);
                }
            }
        } else {
            clearAdSelection();
            allSelected = false;

            selectedIds.clear();
            if (shelfBooks != null) {
                for (BookItem book : shelfBooks) {
                    if(paramMap != null && paramMap.get(String.valueOf(book.gid)) != null){
                        continue;
                    }
                    book.selected = false;
                }
            }
        }
        adapter.refreshItems(true, true);
    }

    /**
     * This acts only while the adapter has selected items. selectedItems is cleared before the
     * add, so it holds at most one ad, and the same item becomes BookShelfManager.shelfHolder.
     */
    public final void selectAd() {
        int selectedCount = 0;
        if (adapter != null) {
            List<ItemData> selectedList = adapter.selectedItems;
            if (selectedList != null && selectedList.size() > 0) {
                selectedCount = adapter.selectedItems.size();
            }
            if (selectedCount > 0) {
                AdShelfItem adItem = ShelfStatsHolder.instance.adItem;
                if (adItem != null) {
                    adItem.selected = true;
                }
                if (selectedItems == null) {
                    selectedItems = new HashSet<>();
                }
                selectedItems.clear();
                selectedItems.add(adItem);
                // A non-null shelfHolder is what updateEditCount, onClick and onNightModeChanged
                // treat as the ad being selected.
                BookShelfManager.shelfHolder = adItem;
            }
        }
    }

    /**
     * Returns false when paramMap or the book is null, or when paramMap has an entry for the
     * book's txtId, or for its gid as a string when txtId is empty. For example, a book with an
     * empty txtId and gid 42 checks the key "42". On success the gid goes into both sets and the
     * book is flagged.
     */
    public boolean selectBook(BookItem book) {

        if (adapter.paramMap == null || book == null) {
            return false;
        }

        long gid = book.gid;
        String txtId = book.txtId;

        if(!TextUtils.isEmpty(txtId)&&adapter.paramMap.get(txtId) != null){
            return false;
        }else if(TextUtils.isEmpty(txtId)&&adapter.paramMap.get(String.valueOf(gid)) != null){
            return false;
        }

        selectedIds.add(gid);
        BookShelfManager.addGid(gid);
        book.selected = true;
        return true;
    }

    /**
     * Adds the local ids to the ad entries and compares the sum with the row count minus pending
     * records. For example, 6 rows, 1 pending, 4 books and the ad give 5 = 5, so the result is
     * true. Zero rows or an empty selection give false.
     */
    public boolean isAllSelected() {
        if (selectedIds == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int size = selectedIds.size();
        if ( selectedItems != null) {
            size = size + selectedItems.size();
        }
        if (size == 0) {
            return false;
        }
        if (adapter.getItemCount() - ParamsProvider.queryPendingRecords() == size) {
            return true;
        }
        return false;
    }

    /**
     * Static accessors expose this activity's fields and actions to code that holds only an
     * activity reference.
     */
    public static RecyclerView getRecyclerView(NovelShelfEditActivity activity) {
        return activity.recyclerView;
    }

    /**
     * Goes through selectAllFromMenu, so deselecting also trims the shared gids and refreshes the
     * count.
     */
    public static void performSelectAll(NovelShelfEditActivity activity, boolean select) {
        activity.selectAllFromMenu(select);
    }

    public static RelativeLayout getTopBar(NovelShelfEditActivity activity) {
        return activity.topBar;
    }

    public static void refreshEditCount(NovelShelfEditActivity activity) {
        activity.updateEditCount();
    }

    public static int getTopHeight(NovelShelfEditActivity activity) {
        return activity.topHeight;
    }

    public static View getDeleteArea(NovelShelfEditActivity activity) {
        return activity.deleteArea;
    }

    public static int getBottomHeight(NovelShelfEditActivity activity) {
        return activity.bottomHeight;
    }

    public static TextView getSelectAllView(NovelShelfEditActivity activity) {
        return activity.selectAllView;
    }

    /**
     * Runs the whole delete sequence, including the expired-download sweep and the selection
     * reset.
     */
    public static void performDelete(NovelShelfEditActivity activity) {
        activity.deleteSelectedBooks();
    }

    public static void performClearAdSelection(NovelShelfEditActivity activity) {
        activity.clearAdSelection();
    }

    public static BaseShelfAdapter getAdapter(NovelShelfEditActivity activity) {
        return activity.adapter;
    }

    /**
     * Turns off the transition animation for every close, including the finish called after
     * deleting the last book.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}

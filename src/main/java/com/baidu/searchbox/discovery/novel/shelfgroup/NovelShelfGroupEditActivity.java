/*
 * Runs the shelf-group editing screen, where the user selects books inside one group and then
 * deletes them or moves them, with a recommend action on the bottom bar. Intent extras supply the
 * group id and name, a book gid to preselect, a source code and the launcher's list scroll state;
 * onCreate reads them, builds every view in code and loads the group's books through refreshList.
 * Selection lives in two sets kept side by side: the local selectedIds for this group and the
 * shared BookShelfManager gids, which the bottom-bar count, delete and move all read. Check events
 * reach onItemChecked from the adapter, and the static helpers at the end expose fields and
 * actions by activity reference.
 */
package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.novel.common.ui.bdview.customs.BdBaseImageView;
import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BoxAlertDialog;
import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelBookShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;
import com.example.novelaarmerge.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import novel.ext.json.util.PreferenceReader;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import app.shelf.refresh.decoration.GridSpacingDecorationSimple;
import novel.shelf.base.adapter.BaseSimpleAdapter;
import app.shelf.adapter.impl.GridBookShelfAdapter;
import novel.shelf.grid.span.ShelfSpanLayoutManager;
import novel.shelf.linear.adapter.SimpleShelfAdapter;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import novel.sdk.core.model.BookInfo;
import novel.sdk.core.bus.EventCenter;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.shelf.model.BookItem;
import novel.sdk.core.bookshelf.data.NovelStat;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import novel.lib.core.shelf.main.group.BackClickListener;
import novel.lib.core.shelf.main.group.ConfirmDeleteListener;
import novel.lib.core.shelf.main.group.DelayedReturnTask;
import novel.lib.core.shelf.main.group.DeleteClickListener;
import novel.lib.core.shelf.main.group.DeleteItemsTask;
import novel.lib.core.shelf.main.group.ExitClickListener;
import app.novel.shelfgroup.ItemData;
import novel.lib.core.shelf.main.group.MoveClickListener;
import app.novel.shelfgroup.RecommendClickListener;
import novel.lib.core.shelf.main.group.SelectAllClickListener;
import novel.sdk.core.shelf.group.data.GroupInfo;
import novel.lib.core.shelf.main.group.SlideAnimationListener;
import app.download.db.BookInfoManager;
import app.download.db.ParamsProvider;
import novel.shelf.BookShelfManager;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.sdk.core.reader.AppConfig;
import novel.sdk.core.reader.BookCacheCleaner;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.util.CollectionUtils;

/**
 * Registered as the adapter's item listener in initViews, so each checkbox tap on a shelf item
 * arrives at onItemChecked.
 */
public class NovelShelfGroupEditActivity extends NovelBaseActivity implements NovelBaseShelfItemView.ItemActionListener {
    /**
     * A GridBookShelfAdapter or a SimpleShelfAdapter, picked in initViews from the saved shelf
     * mode; every selection method walks its BookItem list.
     */
    public BaseSimpleAdapter adapter;
    public TextView selectAllView;
    public TextView groupNameView;
    public TextView finishView;
    public TextView moveView;
    public TextView deleteView;
    public TextView recommendView;
    public RecyclerView recyclerView;

    /**
     * True when every adapter item is selected. It drives the selected state of selectAllView
     * through updateSelectAllState.
     */
    public boolean allSelected;
    /**
     * Read from the "default_select_gid" extra, -1 when absent, and compared against each
     * BookItem.gid in refreshList to preselect one book.
     */
    public long defaultGroupId = -1L;
    /**
     * May be replaced in refreshList when ParamsProvider no longer knows this id but finds a group
     * with the same name.
     */
    public String groupId;
    public String groupName;
    public Context activityContext;
    /**
     * Becomes true at the end of the first onResume, so only later resumes reload the list and
     * reread the group name.
     */
    public boolean resumedOnce;
    /**
     * Guards the one-time scroll restore and slide animation in onResume.
     */
    public boolean firstResumeDone = false;
    /**
     * From the "from" extra, default 1. Zero selects window transitions, keeps earlier shared
     * selections and uses BackClickListener; any other value clears shared gids, preselects one
     * book, slides the list in and uses ExitClickListener.
     */
    public int fromSource;
    public ValueAnimator slideAnimator;
    public RelativeLayout topBar;
    /**
     * Pixel height of the top bar. It is the list's top margin and is subtracted when computing
     * the slide offset.
     */
    public int toolbarHeight;
    /**
     * Gids selected within this group. It tracks the shared BookShelfManager gids for this group's
     * books, and both must be changed together.
     */
    public Set<Long> selectedIds;
    public LinearLayout emptyLayout;
    public BdBaseImageView emptyImage;
    public TextView emptyText;
    public View deleteDivider;
    public View dividerOne;
    public View dividerTwo;
    /**
     * Launcher list position in the window, used only to compute the slide-in offset in onResume.
     */
    public int listOffsetY;
    /**
     * Adapter position and top pixel offset handed over so this list opens scrolled where the
     * launcher list was.
     */
    public int firstVisiblePos;
    public int firstVisibleTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity is not ready, the screen closes before any field is set.
        // onDestroy checks isAvailable again, so it never unregisters or reports for such an instance.
        if (!isAvailable()) {finish();return;}
        setFullScreen(false);
        CollectionUtils.attach(this);
        this.activityContext = this;
        // Created before refreshList runs, because refreshList and every check handler add to it.
        this.selectedIds = new HashSet();
        Intent intent = getIntent();
        this.listOffsetY = intent.getIntExtra("list_offset_y", 0);
        this.firstVisiblePos = intent.getIntExtra("first_visible_view_pos", 0);
        this.firstVisibleTop = intent.getIntExtra("first_visible_view_top", 0);
        this.defaultGroupId = intent.getLongExtra("default_select_gid", -1L);
        this.fromSource = intent.getIntExtra("from", 1);
        this.groupId = intent.getStringExtra("group_id");
        this.groupName = intent.getStringExtra("group_name");

        // Non-zero sources start from an empty shared selection, so only the preselected book ends
        // up selected; source 0 keeps existing gids, and refreshList marks the books already in
        // them.
        if (this.fromSource != 0) {
            BookShelfManager.clearGids();
        }
        // Called on creation as well as on finish, so the opening transition is set here.
        playExitAnimation();
        // Views and the adapter must exist before refreshList, which fills the adapter and updates
        // the bars.
        initViews();
        refreshList(false);
        BookShelfManager.getInstance().loadShelfItems(this);
        // Applies colors once all views exist; onResume applies them again.
        onNightModeChanged(NightModeUtils.isNightMode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAvailable()) {
            EventCenter.getInstance().unregister(this);
            // Stat label by source: 1 gives "shelf_edit_button", 2 gives "shelf_edit_longpress",
            // any other value an empty label.
            String str4 = this.fromSource == 1 ? "shelf_edit_button" : this.fromSource == 2 ? "shelf_edit_longpress" : "";
            ActivityHolder.onEvent("novel", "show", "group_detail", str4, null, null, null);
        }
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        if (this.needsRefresh) {refreshTheme();}
        applyNightStyle();
        // Checkbox drawable for the select-all label: checked image in the selected state,
        // unchecked image otherwise.
        StateListDrawable checkboxDrawable = new StateListDrawable();
        checkboxDrawable.addState(new int[]{android.R.attr.state_selected}, NovelUtils.getDrawable(R.drawable.novel_auto_buy_check_bg));
        checkboxDrawable.addState(new int[0], NovelUtils.getDrawable(R.drawable.novel_auto_buy_uncheck_bg));
        // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds;
        // without them it would have zero size.
        checkboxDrawable.setBounds(0, 0, checkboxDrawable.getIntrinsicWidth(), checkboxDrawable.getIntrinsicHeight());
        if (this.selectAllView != null) {this.selectAllView.setCompoundDrawables(checkboxDrawable, null, null, null);}
        if (this.recyclerView != null) {this.recyclerView.postInvalidate();}
        if (this.topBar != null) {
            this.topBar.setBackgroundColor(NovelUtils.getColor(R.color.novel_transparent));
            CollectionUtils.applyNightMode(this.topBar, isNight);
        }
        if (this.selectAllView != null) {this.selectAllView.setTextColor(NovelUtils.getColor(R.color.GC1));}
        if (this.finishView != null) {this.finishView.setTextColor(NovelUtils.getColor(R.color.GC1));}
        if (this.groupNameView != null) {
            this.groupNameView.setTextColor(NovelUtils.getColor(R.color.GC1));
            // Padding is set only when the trimmed group name has exactly 12 characters, in raw
            // pixels; other names keep their padding.
            if (!TextUtils.isEmpty(this.groupName) && this.groupName.trim().length() == 12) {this.groupNameView.setPadding(18, 9, 18, 9);}
        }
        if (this.recommendView != null) {
            this.recommendView.setBackground(NovelUtils.getThemedDrawable(R.drawable.novel_common_item_delete_selector));
            // Recommend text is full strength only when hasMultipleValidBooks is true, otherwise
            // GC1 at alpha 128 of 255, about half opacity.
            if (BookShelfManager.hasMultipleValidBooks()) {
                this.recommendView.setTextColor(NovelUtils.getColor(R.color.GC1));
            } else {
                this.recommendView.setTextColor(ColorUtils.setAlphaComponent(NovelUtils.getColor(R.color.GC1), 128));
            }
        }
        if (this.deleteDivider != null) {this.deleteDivider.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_e6e6e6));}
        if (this.dividerOne != null) {this.dividerOne.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_e6e6e6));}
        if (this.dividerTwo != null) {this.dividerTwo.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_e6e6e6));}
        if (this.emptyLayout != null) {this.emptyLayout.setBackgroundColor(NovelUtils.getColor(R.color.GC9));}
        if (this.emptyImage != null) {this.emptyImage.setImageDrawable(NovelUtils.getThemedDrawable(R.drawable.novel_shelf_group_nobook_icon));}
        if (this.emptyText != null) {this.emptyText.setTextColor(NovelUtils.getColor(R.color.novel_color_666666_line));}
        // Rebuilds the delete and move colors for the new theme, keeping them enabled only while
        // the shared gid set is non-empty.
        updateBottomButtons(BookShelfManager.getGids().size() == 0 ? false : true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.firstResumeDone) {
            int[] loc = new int[2];
            this.recyclerView.getLocationInWindow(loc);
            // Distance the list slides. Example: listOffsetY 500, toolbar 120 and status bar 60
            // give 500 - 120 - 60 = 320 pixels, passed to SlideAnimationListener.
            int animOffset = (this.listOffsetY - this.toolbarHeight) - DimensionUtils.getStatusBarHeight();
            if (this.recyclerView != null && this.firstVisiblePos >= 0) {
                RecyclerView.LayoutManager lm = this.recyclerView.getLayoutManager();
                // Restores the launcher's scroll position, which only happens when the layout
                // manager is a LinearLayoutManager.
                if (lm instanceof LinearLayoutManager) {((LinearLayoutManager) lm).scrollToPositionWithOffset(this.firstVisiblePos, this.firstVisibleTop);}
            }
            // Source 0 shows the window transition from playExitAnimation, so only other sources
            // play this slide.
            if (this.fromSource != 0) {
                if (this.slideAnimator == null) {
                    // Created once and reused; the listener gets fractions from 0 to 1 over 300 ms
                    // along with the fixed offset.
                    this.slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    this.slideAnimator.addUpdateListener(new SlideAnimationListener(this, animOffset));
                    this.slideAnimator.setDuration(300L);
                }
                this.slideAnimator.start();
            }
        }
        this.firstResumeDone = true;
        // Later resumes reload the list while keeping shared selections, and reread the group
        // name, so changes made while the screen was hidden show up.
        if (this.resumedOnce) {
            refreshList(true);
            if (!TextUtils.isEmpty(this.groupId)) {
                String name = ParamsProvider.getInstance().getGroupName(this.groupId);
                if (!TextUtils.isEmpty(name)) {
                    this.groupName = name;
                    // The new name is also stored in groupName, which the padding rule in
                    // onNightModeChanged and returnToGroupList read.
                    if (this.groupNameView != null) {this.groupNameView.setText(name);}
                }
            }
        }
        // Set after the reload check, so the first resume does not repeat the load onCreate just
        // did.
        if (!this.resumedOnce) {this.resumedOnce = true;}
        onNightModeChanged(NightModeUtils.isNightMode());
    }

    @Override
    public void onItemClick(NovelBaseShelfItemView view, ItemData item) {
    }

    @Override
    public void onItemChecked(NovelBaseShelfItemView view, ItemData item) {
        if (view instanceof AbsNovelBookShelfItemView && (item instanceof BookItem)) {
            AbsNovelBookShelfItemView itemView = (AbsNovelBookShelfItemView) view;
            BookItem book = (BookItem) item;
            // The new state is the reverse of the view's current checkbox, and the view is flipped
            // before any set is touched.
            boolean checked = !itemView.isCheckBoxSelected();
            itemView.setCheckBoxSelected(checked);
            // The title is stored for this gid on every toggle, checked or unchecked.
            BookShelfManager.putBookTitle(book.gid, book.txtId);
            long gid;
            if (checked) {
                // Returns early when the gid is already selected, so book.selected and the buttons
                // are left as they were.
                if (this.selectedIds.contains(book.gid)) {
                    return;
                }
                this.selectedIds.add(book.gid);
                gid = book.gid;
                BookShelfManager.addGid(gid);
                // Example: a group of 3 books reaches 3 selected ids, so allSelected becomes true
                // and select-all shows as checked.
                if (this.selectedIds.size() == this.adapter.getItems().size()) {this.allSelected = true;}
            } else if (this.selectedIds.contains(book.gid)) {
                // Leaving the all-selected state refreshes the whole adapter, not just this item.
                if (this.allSelected) {
                    this.allSelected = false;
                    this.adapter.notifyDataSetChanged();
                }
                this.selectedIds.remove(book.gid);
                gid = book.gid;
                // The shared set is created when null before removing from it, so unchecking never
                // hits a null set.
                if (BookShelfManager.gids == null) {BookShelfManager.gids = new HashSet();}
                BookShelfManager.gids.remove(Long.valueOf(gid));
            }
            book.selected = checked;
            // Runs for every toggle that was not returned early, so the select-all mark, delete
            // count and finish button follow the shared gid count.
            updateSelectAllState(this.allSelected);
            updateDeleteButton(BookShelfManager.getGids().size());
            updateFinishButton();
        }
    }

    public final void setupRecyclerView(RecyclerView recycler, boolean isGridMode) {
        if (recycler != null) {
            // Three columns in grid mode, one otherwise.
            recycler.setLayoutManager(new ShelfSpanLayoutManager(this, isGridMode ? 3 : 1));
            if (isGridMode) {
                // Grid spacing of 18dp and 10dp, converted to pixels; list mode gets no
                // decoration.
                recycler.addItemDecoration(new GridSpacingDecorationSimple(DimensionUtils.dpToPx(18.0f), DimensionUtils.dpToPx(10.0f)));
            }
            recycler.setBackgroundColor(NovelUtils.getColor(R.color.GC19));
            recycler.setAdapter(this.adapter);
            recycler.setVerticalFadingEdgeEnabled(false);
            // Value 2 is View.OVER_SCROLL_NEVER, so no overscroll glow shows.
            recycler.setOverScrollMode(2);
        }
    }

    public final void deleteSelectedItems() {
        // Works from the shared gid set, so any gid it holds is deleted, not only those from this
        // group; nothing happens when it is empty.
        Set<Long> originalDeleteIds = BookShelfManager.getGids();
        if (originalDeleteIds.size() > 0) {
            List<String> gidStrings = CollectionUtils.toStringList(originalDeleteIds);
            // Ids are passed as strings to DeleteItemsTask, which runs on the executor under the
            // name "deleteItems".
            if (gidStrings != null) {TaskExecutor.execute(new DeleteItemsTask(this, gidStrings), "deleteItems");}
            // Starts as a copy of the adapter items; selected books are removed from it and it
            // becomes the new adapter list.
            List<BookItem> remainingItems = new ArrayList();
            if (this.adapter.getItems() != null) {remainingItems.addAll(this.adapter.getItems());}
            // For each shelf book whose gid is selected: delete its download record by txtId, drop
            // it from the list when it is in this group's selection, and for downloaded books
            // remove the data file and the book directory.
            for (BookItem book : BookShelfManager.getInstance().getSortedShelfItems(getBaseContext())) {
                if (BookShelfManager.getGids().contains(book.gid)) {
                    if (!TextUtils.isEmpty(book.txtId)) {
                        BookInfo eBook = BookInfoManager.getInstance().findByTxtId(book.txtId);
                        if (eBook != null) {BookInfoManager.getInstance().deleteByIds(true, eBook.downloadId);}
                    }
                    if (this.selectedIds.contains(book.gid)) {
                        for (BookItem bookItem : this.adapter.getItems()) {
                            if (bookItem.gid == book.gid) {
                                remainingItems.remove(bookItem);
                            }
                        }
                    }
                    if (book.downloadId > 0) {
                        String path = BookInfoManager.getInstance().getDataPathById("" + book.downloadId);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        File dir = new File(AppConfig.getBookDir("" + book.gid));
                        if (dir.exists()) {
                            for (File f3 : dir.listFiles()) {
                                f3.delete();
                            }
                            // The directory is removed only after the files inside it, because a
                            // directory must be empty to be deleted.
                            dir.delete();
                        }
                    }
                }
            }
            // The list is swapped before the shelf update, and the empty view shows once no items
            // remain.
            this.adapter.setItems(remainingItems);
            this.adapter.notifyDataSetChanged();
            Set<Long> intoremainingItems = BookShelfManager.getGids();
            BookShelfManager.getInstance().removeBooks(intoremainingItems);
            if (remainingItems.isEmpty()) {showEmptyView(true);}
            ArrayList<Long> long1 = new ArrayList();
            // One "remove_novel" stat per deleted gid; the same loop collects the gids for
            // deleteBooks.
            for (Long long2 : BookShelfManager.getGids()) {
                NovelStat.record("remove_novel", "shelf_edit", NovelHomeActivity.statSource, PreferenceReader.buildExtra(long2.longValue(), ""));
                long1.add(long2.longValue());
            }
            BookInfoManager.getInstance().deleteBooks(long1, true, false);
            // Sweeps every download entry, not only the deleted ones, removing records by read
            // time.
            ArrayList<BookDetailInfo> details = BookInfoManager.getInstance().loadDownloadList();
            for (int i2 = 0; i2 < details.size(); i2++) {
                BookDetailInfo detail = details.get(i2);
                if (detail != null) {
                    long lastTime = detail.readTime;
                    // books not read for 90 days are removed completely
                    if (System.currentTimeMillis() - lastTime >= 7776000000L) {
                        long gid2 = detail.gid;
                        // Plugin status, task files and caches are cleared only for a positive
                        // gid; deleteByGids below runs in either case.
                        if (gid2 > 0) {
                            PluginRegistry2.from(getBaseContext()).setStatus(String.valueOf(gid2), 1);
                            BookInfoManager.getInstance().deleteTaskFiles(true, gid2);
                            AppConfig.clearCache(String.valueOf(gid2));
                            BookCacheCleaner.clearBook(gid2);
                        }
                        BookInfoManager.getInstance().deleteByGids(new long[]{gid2});
                    }
                }
            }
            // Both selection sets are emptied and the bottom bar reset once everything is
            // processed.
            this.selectedIds.clear();
            BookShelfManager.clearGids();
            updateDeleteButton(0);
            updateFinishButton();
        }
    }

    public final void showDeleteConfirm(View anchor) {
        // The count comes from the shared gid set and is formatted into the dialog message.
        int deleteCount = BookShelfManager.getGids().size();
        CharSequence title = "\u5220\u9664\u63d0\u793a";
        BoxAlertDialog.Builder builder = new BoxAlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(getString(R.string.novel_delete_novel_message, Integer.valueOf(deleteCount)));
        // Confirming hands control to ConfirmDeleteListener, built with this activity; the
        // negative button has no listener.
        builder.setPositiveButton("确定", new ConfirmDeleteListener(this));
        builder.setNegativeButton("取消", null);
        builder.show3(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the transition applies to this screen closing.
        playExitAnimation();
    }

    public final void playExitAnimation() {
        // Source 0 passes slide-in and hold for the pair opening, hold and slide-out for closing;
        // other sources pass zeros and slide-out only as the last argument.
        if (this.fromSource == 0) {
            overridePendingTransition(R.anim.novel_styles_slide_in_from_bottom, R.anim.novel_styles_hold, R.anim.novel_styles_hold, R.anim.novel_styles_slide_out_to_bottom);
        } else {
            overridePendingTransition(0, 0, 0, R.anim.novel_styles_slide_out_to_bottom);
        }
    }

    public final void initViews() {
        // Builds the screen in code: a FrameLayout with the top bar at the top, the list and the
        // empty layout in the same middle area, and the bottom bar fixed at the bottom.
        FrameLayout root = new FrameLayout(getBaseContext());
        setContentView(root);
        CollectionUtils.setupWindow(this, NightModeUtils.isNightMode());
        this.topBar = new RelativeLayout(this);
        this.topBar.setBackgroundColor(NovelUtils.getColor(R.color.novel_transparent));
        this.toolbarHeight = getResources().getDimensionPixelSize(R.dimen.novel_dimens_40dp);
        android.widget.FrameLayout.LayoutParams topLp = new android.widget.FrameLayout.LayoutParams(-1, this.toolbarHeight);
        root.addView(this.topBar, topLp);
        this.selectAllView = new TextView(getBaseContext());
        this.selectAllView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.novel_dimens_12dp));
        this.selectAllView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.novel_dimens_14dp));
        this.selectAllView.setTextColor(NovelUtils.getColor(R.color.GC1));
        this.selectAllView.setText(getResources().getString(R.string.download_select_all));
        // Select-all starts unselected; refreshList sets the real state right after.
        this.selectAllView.setSelected(false);
        this.selectAllView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.novel_dimens_5dp));
        RelativeLayout.LayoutParams leftLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLP.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLP.leftMargin = getResources().getDimensionPixelOffset(R.dimen.novel_dimens_20dp);
        // Select-all taps are handled by SelectAllClickListener, built with this activity.
        this.selectAllView.setOnClickListener(new SelectAllClickListener(this));
        this.topBar.addView(this.selectAllView, leftLP);
        this.groupNameView = new TextView(getBaseContext());
        this.groupNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.novel_dimens_16dp));
        this.groupNameView.setTextColor(NovelUtils.getColor(R.color.GC1));
        if (!TextUtils.isEmpty(this.groupName)) {this.groupNameView.setText(this.groupName);}
        this.groupNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams centerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLP.addRule(RelativeLayout.CENTER_VERTICAL);
        centerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.topBar.addView(this.groupNameView, centerLP);
        this.finishView = new TextView(getBaseContext());
        this.finishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.novel_dimens_14dp));
        this.finishView.setTextColor(NovelUtils.getColor(R.color.GC1));
        RelativeLayout.LayoutParams rightLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLP.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLP.rightMargin = getResources().getDimensionPixelOffset(R.dimen.novel_dimens_20dp);
        this.topBar.addView(this.finishView, rightLP);
        int bottomH = getResources().getDimensionPixelOffset(R.dimen.novel_dimens_42dp);
        // Shelf mode from preferences, 2 when the store is missing or the key absent; only 1 gives
        // grid mode.
        SharedPreferences shelfPrefs = PreferenceStore.get("NOVEL_SP_BOOK_SHELF").prefs;
        int mode = shelfPrefs != null ? shelfPrefs.getInt("key_book_shelf_mode", 2) : 2;
        boolean isGridMode = mode == 1;
        this.adapter = isGridMode ? new GridBookShelfAdapter() : new SimpleShelfAdapter();
        this.adapter.setItemClickListener(this);
        this.recyclerView = new RecyclerView(this, null);
        setupRecyclerView(this.recyclerView, isGridMode);
        android.widget.FrameLayout.LayoutParams listLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Top and bottom margins keep the list between the 40dp top bar and the 42dp bottom bar.
        listLp.topMargin = this.toolbarHeight;
        listLp.bottomMargin = bottomH;
        root.addView(this.recyclerView, listLp);
        this.emptyLayout = (LinearLayout) LayoutInflater.from(this.activityContext).inflate(R.layout.novel_bookshelf_group_edit_no_book, root, false);
        this.emptyImage = (BdBaseImageView) this.emptyLayout.findViewById(R.id.iv_nobook);
        this.emptyText = (TextView) this.emptyLayout.findViewById(R.id.tv_nobook);
        // Uses the same layout params as the list, so the empty message occupies exactly the
        // list's area.
        root.addView(this.emptyLayout, listLp);
        this.emptyLayout.setVisibility(View.GONE);
        View bottomBar = LayoutInflater.from(this).inflate(R.layout.discovery_novel_edit_move_delete_area, root, false);
        this.moveView = (TextView) bottomBar.findViewById(R.id.tv_move);
        this.recommendView = (TextView) bottomBar.findViewById(R.id.tv_recommend_book_list);
        this.deleteView = (TextView) bottomBar.findViewById(R.id.tv_delete);
        this.deleteDivider = bottomBar.findViewById(R.id.delete_divider);
        this.dividerOne = bottomBar.findViewById(R.id.vertical_divider_1);
        this.dividerTwo = bottomBar.findViewById(R.id.vertical_divider_2);
        this.recommendView.setOnClickListener(new RecommendClickListener(this));

        // Move and recommend stay hidden, although they still get listeners and color updates.
        this.recommendView.setVisibility(View.GONE);
        this.moveView.setVisibility(View.GONE);

        this.moveView.setOnClickListener(new MoveClickListener(this));
        this.deleteView.setOnClickListener(new DeleteClickListener(this));
        android.widget.FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(-1, bottomH);
        bottomLp.gravity = Gravity.BOTTOM;
        // Bottom actions start disabled until a selection exists.
        updateRecommendButton(false);
        updateBottomButtons(false);
        root.addView(bottomBar, bottomLp);
    }

    public final void refreshList(boolean preserveSelection) {
        // When the stored id is unknown, falls back to a group with the same name; groupId is left
        // unchanged when none matches.
        if (!ParamsProvider.getInstance().hasGroup(this.groupId)) {
            GroupInfo info = ParamsProvider.getInstance().findGroupByName(this.groupName);
            if (info != null) {this.groupId = info.groupId; }
        }
        List<BookItem> books = ParamsProvider.getInstance().getGroupBooks(this.groupId);
        if (books != null) {
            // Resume path: the local set is rebuilt from the shared gids, and allSelected is true
            // only when every book is in them.
            if (preserveSelection) {
                this.selectedIds.clear();
                this.allSelected = false;
                for (BookItem item : books) {
                    if (BookShelfManager.getGids().contains(item.gid)) {
                        this.selectedIds.add(item.gid);
                        item.selected = true;
                    }
                }
                if (books.size() == this.selectedIds.size()) {this.allSelected = true;}
            } else if (this.fromSource != 0) {
                // only the first book matching the preselected id gets selected
                for (BookItem item : books) {
                    if (item.gid == this.defaultGroupId) {
                        item.selected = true;
                        this.selectedIds.add(this.defaultGroupId);
                        BookShelfManager.addGid(this.defaultGroupId);
                        BookShelfManager.putBookTitle(item.gid, item.txtId);
                        if (books.size() == 1) {
                            this.allSelected = true;
                        }
                        break;
                    }
                }
            } else {
                // Source 0: books already in the shared gid set come up checked, and allSelected
                // follows the same count rule.
                for (BookItem item2 : books) {
                    if (BookShelfManager.getGids().contains(item2.gid)) {
                        this.selectedIds.add(item2.gid);
                        item2.selected = true;
                    }
                }
                if (books.size() == this.selectedIds.size()) {this.allSelected = true;}
            }
        } else {
            // No book list: the selection is reset and the adapter gets null.
            this.allSelected = false;
            this.selectedIds.clear();
        }
        // This screen always shows item checkboxes.
        this.adapter.showCheckBox = true;
        this.adapter.setItems(books);
        this.adapter.notifyDataSetChanged();
        // The empty view shows for a null or empty book list.
        showEmptyView(books == null || books.size() <= 0);
        updateSelectAllState(this.allSelected);
        updateDeleteButton(BookShelfManager.getGids().size());
        updateFinishButton();
    }

    /**
     * Selecting adds every item's gid to both sets. Deselecting clears only the local set and item
     * flags, so the shared gids must be removed first, as applySelectAllValue does.
     */
    public final void applySelectAll(boolean select) {
        this.allSelected = select;
        if (this.allSelected) {
            this.selectedIds.clear();
            if (this.adapter.getItems() != null) {
                for (BookItem item : this.adapter.getItems()) {
                    this.selectedIds.add(item.gid);
                    BookShelfManager.addGid(item.gid);
                    item.selected = true;
                }
            }
        } else {
            this.selectedIds.clear();
            if (this.adapter.getItems() != null) {
                for (BookItem item2 : this.adapter.getItems()) {
                    item2.selected = false;
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    public final void applySelectAllValue(boolean select) {
        if (!select) {
            // Only this group's gids leave the shared set; gids selected elsewhere stay. This must
            // happen before selectedIds is cleared.
            BookShelfManager.getGids().removeAll(this.selectedIds);
            this.selectedIds.clear();
            select = false;
        }
        // The buttons are refreshed after the sets change, so the delete label shows the new
        // shared count.
        applySelectAll(select);
        updateDeleteButton(BookShelfManager.getGids().size());
        updateFinishButton();
    }

    public final void updateDeleteButton(int count) {
        if (this.deleteView != null) {
            // A positive count enables delete and move and puts the count in the delete label;
            // recommend also needs hasMultipleValidBooks.
            if (count > 0) {
                updateBottomButtons(true);
                updateRecommendButton(BookShelfManager.hasMultipleValidBooks());
                this.deleteView.setText(getString(R.string.novel_shelf_edit_delete_number, Integer.valueOf(count)));
                return;
            }
            updateBottomButtons(false);
            updateRecommendButton(false);
            this.deleteView.setText(getString(R.string.delete));
            // Select-all is hidden only when the adapter exists, holds no items and the view is
            // present.
            if (!(this.adapter == null || this.adapter.getItemCount() != 0 || this.selectAllView == null)) {
                this.selectAllView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The label is reset and the listener replaced on each call, BackClickListener for source 0
     * and ExitClickListener otherwise.
     */
    public final void updateFinishButton() {
        if (this.finishView != null) {
            this.finishView.setText(getResources().getString(R.string.novel_shelf_group_finished));
            if (this.fromSource == 0) {
                this.finishView.setOnClickListener(new BackClickListener(this));
            } else {
                this.finishView.setOnClickListener(new ExitClickListener(this));
            }
        }
    }

    public final void updateSelectAllState(boolean selected) {
        if (this.selectAllView != null) {this.selectAllView.setSelected(selected);}
    }

    public final void updateBottomButtons(boolean enabled) {
        // Does nothing unless both delete and move exist. Backgrounds are reset on every call; the
        // disabled state uses the same colors at alpha 128.
        if (this.deleteView != null && this.moveView != null) {
            this.deleteView.setEnabled(enabled);
            this.moveView.setEnabled(enabled);
            this.deleteView.setBackground(NovelUtils.getThemedDrawable(R.drawable.novel_common_item_delete_selector));
            this.moveView.setBackground(NovelUtils.getThemedDrawable(R.drawable.novel_common_item_delete_selector));
            if (enabled) {
                this.deleteView.setTextColor(NovelUtils.getColor(R.color.NC14));
                this.moveView.setTextColor(NovelUtils.getColor(R.color.GC1));
                return;
            }
            this.deleteView.setTextColor(ColorUtils.setAlphaComponent(NovelUtils.getColor(R.color.NC14), 128));
            this.moveView.setTextColor(ColorUtils.setAlphaComponent(NovelUtils.getColor(R.color.GC1), 128));
        }
    }


    public final void updateRecommendButton(boolean enabled) {
        // Enabled shows GC1 text; disabled shows GC1 at alpha 128.
        if (this.recommendView != null) {
            this.recommendView.setEnabled(enabled);
            getResources();
            if (enabled) {
                this.recommendView.setTextColor(NovelUtils.getColor(R.color.GC1));
            } else {
                this.recommendView.setTextColor(ColorUtils.setAlphaComponent(NovelUtils.getColor(R.color.GC1), 128));
            }
        }
    }

    public final void showEmptyView(boolean show) {
        // Does nothing unless both the list and the empty layout exist.
        if (this.recyclerView != null && this.emptyLayout != null) {
            if (show) {
                // Showing the empty state hides the list and clears and disables select-all;
                // hiding it enables select-all again.
                this.recyclerView.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                updateSelectAllState(false);
                if (this.selectAllView != null) {
                    this.selectAllView.setEnabled(false);
                    return;
                }
                return;
            }
            this.emptyLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            if (this.selectAllView != null) {
                this.selectAllView.setEnabled(true);
            }
        }
    }

    /**
     * Static accessors and actions that take the activity as an argument.
     */
    public static TextView getSelectAllView(NovelShelfGroupEditActivity activity) {
        return activity.selectAllView;
    }

    public static void confirmDelete(NovelShelfGroupEditActivity activity, View view) {
        activity.showDeleteConfirm(view);
    }

    /**
     * Goes through applySelectAllValue, so deselecting also removes this group's gids from the
     * shared set.
     */
    public static void selectAll(NovelShelfGroupEditActivity activity, boolean select) {
        activity.applySelectAllValue(select);
    }

    public static void deleteSelected(NovelShelfGroupEditActivity activity) {
        activity.deleteSelectedItems();
    }

    public static RecyclerView getRecyclerView(NovelShelfGroupEditActivity activity) {
        return activity.recyclerView;
    }

    public static int getFromSource(NovelShelfGroupEditActivity activity) {
        return activity.fromSource;
    }

    public static Set getSelectedIds(NovelShelfGroupEditActivity activity) {
        return activity.selectedIds;
    }

    public static String getGroupId(NovelShelfGroupEditActivity activity) {
        return activity.groupId;
    }

    /**
     * Captures the first visible position and the first child's top offset and opens the group
     * list with them; position stays 0 unless the manager is a LinearLayoutManager, while the
     * offset is read regardless.
     */
    public static void returnToGroupList(NovelShelfGroupEditActivity activity) {
        int scrollPos = 0;
        int offset = 0;
        if (activity.recyclerView != null && activity.recyclerView.getChildCount() > 0) {
            RecyclerView.LayoutManager layoutManager = activity.recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                scrollPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            offset = activity.recyclerView.getChildAt(0).getTop();
        }
        CollectionUtils.openGroupList(activity.activityContext, activity.groupId, activity.groupName, true, scrollPos, offset);
        // DelayedReturnTask runs 200 ms after the group list is opened.
        ActivityHolder.postDelayed(new DelayedReturnTask(activity), 200L);
    }

    /**
     * Opens the move-to-group screen and records a "move" click stat for the group detail page.
     */
    public static void openMoveDialog(NovelShelfGroupEditActivity activity) {
        CollectionUtils.openMoveToGroup(activity.activityContext);
        ActivityHolder.onEvent("novel", "click", "group_detail", "move", null, null, null);
    }
}

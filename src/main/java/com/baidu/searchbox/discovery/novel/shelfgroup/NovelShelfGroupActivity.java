/*
 * Shows the books of one bookshelf group in a RecyclerView, as a three-column grid or a one-column
 * list depending on a stored shelf mode, and handles taps, long taps and download controls on
 * those books. onCreate reads the group id, name and saved scroll position from the intent, builds
 * the views, action bar and adapter, then starts an asynchronous database load whose callbacks
 * fill the adapter. OfflineDownloadThread polls the visible download tasks every 500 ms and posts
 * messages to ActivityHandler, which applies progress updates and reloads on the thread that
 * created the handler. Static accessors at the end let the listener and callback classes built
 * with this activity read and change its fields. The right action-bar text switches between an
 * edit and a delete action, and a tag on the bar records which color it needs.
 */
package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.novel.reader.ui.widget.toast.NovelToast;
import com.baidu.searchbox.novel.common.ui.bdview.customs.BdBaseImageView;
import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelBookShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.base.NovelBaseShelfItemView;
import com.baidu.searchbox.novel.shelf.widget.linear.NovelLinearBookShelfItemView;
import com.baidu.searchbox.ui.BdActionBar;
import com.example.novelaarmerge.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import novel.sdk.core.theme.night.NightModeUtils;
import app.novel.ui.NovelActionBarWrapper;
import novel.core.app.config.AppConfig;
import app.novel.reader.base.context.AppContext;
import app.download.provider.BookTypes;
import app.download.provider.DownloadStore;
import novel.base.core.app.listener.ItemEventListener;
import novel.base.core.app.task.BookLoadTask;
import app.novel.reader.common.AdStatHelper;
import novel.base.core.book.DownloadCenter;
import novel.base.core.book.NovelDownloadParams;
import app.novel.sdk.reader.view.NovelLog;
import novel.base.core.book.ReadStatHelper;
import novel.base.core.book.ShelfGroupHelper;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.model.BookInfo;
import app.novel.reader.book.info.DownloadingBook;
import novel.task.RedirectTask;
import novel.task.net.NetworkUtils;
import novel.base.core.book.report.PirateReporter;
import app.reader.danmu.DanmuConfigProvider;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import novel.shelf.base.adapter.BaseSimpleAdapter;
import app.shelf.adapter.impl.GridBookShelfAdapter;
import novel.shelf.grid.span.ShelfSpanLayoutManager;
import novel.shelf.linear.adapter.SimpleShelfAdapter;
import app.shelf.refresh.decoration.GridSpacingDecorationSimple;
import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import novel.bookshelf.reward.ActivityHolder;
import novel.base.core.common.util.task.exec.AsyncTaskRunner;
import app.reader.session.ReaderSession;
import novel.base.core.reading.OnlineBookInfo;
import novel.shelf.model.BookItem;
import novel.sdk.core.bookshelf.data.NovelStat;
import novel.base.core.shelf.data.group.DeleteGroupCallback;
import novel.sdk.core.shelf.group.data.GroupInfo;
import app.novel.shelfgroup.ItemData;
import novel.base.core.shelf.data.group.PostRefreshRunnable;
import novel.base.core.shelf.data.group.ShelfAdapterListener;
import novel.base.core.shelf.data.group.ShelfDbLoadCallback;
import novel.base.core.shelf.data.group.ShelfDeleteClickListener;
import app.novel.shelfgroup.ShelfDownloadReceiver;
import novel.base.core.shelf.data.group.ShelfEditClickListener;
import app.novel.shelfgroup.ShelfItemCallback;
import app.novel.shelfgroup.ShelfListCallback;
import novel.base.core.shelf.data.group.ShelfRecommendClickListener;
import app.novel.shelfgroup.ShelfRedirectCallback;
import app.download.db.BookInfoManager;
import app.download.db.ParamsProvider;
import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import novel.shelf.BookShelfManager;
import app.novel.ui.NovelActionBarActivity;
import novel.sdk.core.registry.NightModeRegistry;
import novel.sdk.core.util.CollectionUtils;
import novel.base.util.debug.PreferenceReader;

/**
 * Receives item clicks and long clicks from the shelf adapter, which onCreate points at this
 * activity through setItemClickListener.
 */
public class NovelShelfGroupActivity extends NovelActionBarActivity
        implements NovelBaseShelfItemView.OnShelfItemClickListener, ItemEventListener {
    /**
     * The "& true" leaves DEBUG equal to AppContext.debug.
     */
    public static final boolean DEBUG = AppContext.debug & true;
    /**
     * Built with the activity, so it is never null. It holds the activity only weakly, so
     * handleMessage drops any message that arrives after the activity has been collected.
     */
    public final ActivityHandler handler = new ActivityHandler(this);
    public BdBaseImageView emptyImage;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView leftFirstView;
    /**
     * True when the intent carries from_group_edit. It picks the animation without an enter slide
     * and enables the one-time scroll restore in onResume.
     */
    public boolean fromGroupEdit;
    /**
     * Adapter position and pixel offset to scroll back to. onResume uses them only when
     * fromGroupEdit is set and listPosition is above 0.
     */
    public int listPosition;
    public int listTop;
    /**
     * Set after the first restore attempt, so later resumes do not jump the list back to the saved
     * position.
     */
    public boolean scrolledToPosition;
    /**
     * Stays false until the first onResume ends. That first resume skips the reload, because
     * onCreate has already started one.
     */
    public boolean hasResumed;
    public Context context;
    public RecyclerView refreshRecyclerView;
    public BaseSimpleAdapter shelfAdapter;
    /**
     * True while downloadReceiver is registered, so onDestroy unregisters it at most once.
     */
    public boolean register;
    public DownloadStore downloadManager;
    /**
     * The current polling thread, or null. startOfflineThread stops any previous thread before
     * replacing it.
     */
    public OfflineDownloadThread offlineThread;
    public String groupId;
    public String groupName;
    public TextView titleTextView;
    public TextView rightTextView;
    public NovelActionBarWrapper actionBarHolder;
    /**
     * Gids chosen for recommendation, set from outside through setSelectedGids. recommendBooks
     * acts only when this holds two or more.
     */
    public Set<Long> selectedGids;
    public BroadcastReceiver downloadReceiver = new ShelfDownloadReceiver(this);
    /**
     * Number of tasks the polling thread counted on its last pass. Zero means no count has been
     * stored yet, so the next count is stored without a reload.
     */
    public int listItemCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here leaves every field unset. onDestroy repeats the same check, so its
        // cleanup does not run against those unset fields.
        if (!isAvailable()) {
            finish();
            return;
        }

        // Night mode is applied before any view is inflated, so initViews and the color lookups
        // pick up the current theme.
        NightModeUtils.setNightMode(AppConfig.isEnabled());
        setEnableSliding(false);
        NightModeRegistry.register(this, this);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        groupName = intent.getStringExtra("group_name");
        fromGroupEdit = intent.getBooleanExtra("from_group_edit", false);
        listPosition = intent.getIntExtra("list_current_position", 0);
        listTop = intent.getIntExtra("list_current_top", 0);
        // A return from group edit skips the enter slide. Otherwise the screen slides in from the
        // bottom, and both cases slide out to the bottom on exit.
        if (fromGroupEdit) {
            overridePendingTransition(0, R.anim.novel_styles_hold, R.anim.novel_styles_hold, R.anim.novel_styles_slide_out_to_bottom);
        } else {
            overridePendingTransition(R.anim.novel_styles_slide_in_from_bottom, R.anim.novel_styles_hold, R.anim.novel_styles_hold, R.anim.novel_styles_slide_out_to_bottom);
        }
        // Later code uses this field as its Context and, in openOnlineBook and openLocalBook,
        // casts it back to Activity to cancel the transition animation.
        context = this;
        // initViews must run first: it sets the content view and finds refreshRecyclerView, which
        // setupRecyclerView needs further down.
        initViews();
        initActionBar();
        // A stored mode of 1 selects the grid adapter. A missing prefs object or key gives 2, so
        // the list layout is the default. For example, a stored 1 gives GridBookShelfAdapter with
        // 3 spans, and a stored 2 gives SimpleShelfAdapter with 1 span.
        SharedPreferences sharedPrefs = PreferenceStore.get("NOVEL_SP_BOOK_SHELF").prefs;
        int shelfMode = sharedPrefs != null ? sharedPrefs.getInt("key_book_shelf_mode", 2) : 2;
        boolean isGridMode = 1 == shelfMode;
        shelfAdapter = isGridMode ? new GridBookShelfAdapter() : new SimpleShelfAdapter();
        shelfAdapter.setItemClickListener(this);
        shelfAdapter.listener = new ShelfAdapterListener(this);
        // The adapter has to exist before this call, because setupRecyclerView attaches
        // shelfAdapter to the view.
        setupRecyclerView(refreshRecyclerView, isGridMode);
        downloadManager = new DownloadStore(context.getApplicationContext().getContentResolver(), context.getPackageName());
        // Starts the first asynchronous load. Its callbacks fill the adapter after onCreate
        // returns.
        loadBookInfo();
        // The receiver listens for the download BEGIN and COMPLETE broadcasts for as long as the
        // activity lives. onDestroy unregisters it based on the register flag.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.searchbox.download.novel.BEGIN");
        filter.addAction("com.baidu.searchbox.download.COMPLETE");
        context.registerReceiver(downloadReceiver, filter);
        register = true;
        // Applies the current theme colors once all views and the action bar exist.
        onNightModeChanged(NightModeUtils.isNightMode());
    }

    /**
     * A null view does nothing. Grid mode uses 3 spans and a spacing decoration built from 18dp
     * and 10dp. List mode uses 1 span and no decoration. Each call adds another decoration to the
     * view.
     */
    public final void setupRecyclerView(RecyclerView recyclerView, boolean isGrid) {
        if (recyclerView == null) {
            return;
        }
        ShelfSpanLayoutManager layoutManager = new ShelfSpanLayoutManager(this, isGrid ? 3 : 1);
        recyclerView.setLayoutManager(layoutManager);
        if (isGrid) {
            int dpSpacing = DimensionUtils.dpToPx(18.0f);
            int bottomSpacing = DimensionUtils.dpToPx(10.0f);
            recyclerView.addItemDecoration(new GridSpacingDecorationSimple(dpSpacing, bottomSpacing));
        }
        recyclerView.setBackgroundColor(NovelUtils.getColor(R.color.GC19));
        recyclerView.setAdapter(shelfAdapter);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * The bar is forced to a height of 40dp twice: through setActionBarHeight and on the bar's own
     * layout params. Everything inside the null check depends on the wrapper existing, while the
     * title and bar visibility below are set either way.
     */
    public final void initActionBar() {
        actionBarHolder = getActionBarWrapper();
        if (actionBarHolder != null) {
            int barHeight = getResources().getDimensionPixelSize(R.dimen.novel_dimens_40dp);
            setActionBarHeight(barHeight);
            RelativeLayout barLayout = actionBarHolder.bar;
            ViewGroup.LayoutParams layoutParams = barLayout != null ? barLayout.getLayoutParams() : null;
            if (layoutParams != null) {
                layoutParams.height = barHeight;
                RelativeLayout layout = actionBarHolder.bar;
                if (layout != null) {
                    layout.setLayoutParams(layoutParams);
                }
            }
            titleTextView = (TextView) actionBarHolder.findViewById(R.id.title_text_center);
            // A tap on the group's name opens its edit screen (name and description).
            titleTextView.setOnClickListener(v -> {
                // The group is read from storage at tap time, so the edit screen gets the current
                // description. A group that is no longer stored sends a null description.
                GroupInfo group = ParamsProvider.getInstance().getGroupInfo(groupId);
                startActivity(new Intent(context, NovelShelfCreateGroupActivity.class).putExtra("is_create_group", false)
                        .putExtra("group_id", groupId).putExtra("group_name", groupName).putExtra("from", 2)
                        .putExtra("group_description", group == null ? null : group.description));
            });
            leftFirstView = (TextView) actionBarHolder.findViewById(R.id.left_first_view);
            rightTextView = (TextView) actionBarHolder.findViewById(R.id.titlebar_right_txtzone1_txt);
            if (rightTextView != null) {
                rightTextView.setTextColor(NovelUtils.getColor(R.color.GC1));
            }
            // 8 is View.GONE. The left first view stays hidden until enterNormalMode sets it up as
            // the recommend button.
            actionBarHolder.setLeftFirstVisibility(8);
            int leftMargin = getResources().getDimensionPixelOffset(R.dimen.novel_dimens_10dp);
            BdActionBar leftBar = actionBarHolder.bar;
            if (leftBar != null) {
                leftBar.setLeftZonePadding(leftMargin, 0, 0, 0);
            }
            BdActionBar actionBar = actionBarHolder.bar;
            View rightTextarea = actionBar != null ? actionBar.getRightTxtView() : null;
            if (rightTextarea != null) {
                rightTextarea.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.novel_dimens_6dp), 0);
            }
            // 0 is View.VISIBLE. The right text starts as the edit label in color GC1, matching
            // tag 0 below.
            actionBarHolder.setRightTextVisibility(0);
            actionBarHolder.setRightText(getResources().getString(R.string.novel_shelf_group_edit));
            // The tag tells onNightModeChanged which color the right text gets
            RelativeLayout modeLayout = actionBarHolder.bar;
            if (modeLayout != null) {
                modeLayout.setTag(0);
            }
            actionBarHolder.setRightTextColor(NovelUtils.getColor(R.color.GC1));
            actionBarHolder.setRightTextClickable(true);
            // The right zone starts with the edit listener. enterEditMode replaces it with a
            // delete listener.
            ShelfEditClickListener editListener = new ShelfEditClickListener(this);
            BdActionBar clickBar = actionBarHolder.bar;
            if (clickBar != null) {
                clickBar.setRightTxtZone1OnClickListener(editListener);
            }
        }
        // An empty or missing group_name leaves the bar's default title. onResume may set the
        // title later from the stored name.
        if (!TextUtils.isEmpty(groupName)) {
            setTitleText(groupName);
        }
        setActionBarBackgroundColor(NovelUtils.getColor(R.color.novel_transparent));
        setBarVisible(true);
        setShadowShown(false);
    }

    public final void initViews() {
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_novel_shelf_group);
        CollectionUtils.setupWindow(this, NightModeUtils.isNightMode());
        emptyLayout = (LinearLayout) findViewById(R.id.ll_nobook_layout);
        emptyImage = (BdBaseImageView) findViewById(R.id.iv_nobook);
        emptyText = (TextView) findViewById(R.id.tv_nobook);
        refreshRecyclerView = (RecyclerView) findViewById(R.id.lv_group_novel_list);
        refreshRecyclerView.setBackgroundColor(NovelUtils.getColor(R.color.GC19));
    }

    /**
     * Called from onCreate, from every onResume and by the night-mode registry. It recolors every
     * view that already exists, and the null checks let it run before or after those views are
     * set.
     */
    @Override
    public void onNightModeChanged(boolean z) {
        if (isImmersionEnabled) {
            applyImmersion();
        }
        updateBaseNightMode();
        Resources resources = getResources();
        if (actionBarHolder != null) {
            actionBarHolder.setBarBackground(resources.getColor(R.color.novel_color_transparent));
            CollectionUtils.applyNightMode(actionBarHolder.bar, z);
            if (titleTextView != null) {
                titleTextView.setTextColor(NovelUtils.getColor(R.color.GC1));
            }
            setShadowColor(R.color.novel_color_e6e6e6);
            // The bar tag selects the right-text color. Tag 0, set in initActionBar, gives GC1.
            // Tag 1, set in enterEditMode, gives NC14. A missing or non-Integer tag counts as 0,
            // so a theme change keeps the color of the current mode.
            int rightMode = 0;
            RelativeLayout barLayout = actionBarHolder.bar;
            Object rightModeTag = barLayout != null ? barLayout.getTag() : null;
            if (rightModeTag instanceof Integer) {
                rightMode = (Integer) rightModeTag;
            }
            actionBarHolder.setRightTextColor(NovelUtils.getColor(rightMode == 0 ? R.color.GC1 : R.color.NC14));
        }
        if (refreshRecyclerView != null) {
            refreshRecyclerView.postInvalidate();
            refreshRecyclerView.setBackgroundColor(NovelUtils.getColor(R.color.GC19));
        }
        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(NovelUtils.getColor(R.color.GC9));
        }
        if (emptyImage != null) {
            emptyImage.setImageDrawable(resources.getDrawable(R.drawable.novel_shelf_group_nobook_icon));
        }
        if (emptyText != null) {
            emptyText.setTextColor(resources.getColor(R.color.novel_color_666666_line));
        }
        if (leftFirstView != null) {
            leftFirstView.setTextColor(NovelUtils.getColor(R.color.GC1));
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(NovelUtils.getColor(R.color.GC1));
        }
        if (titleTextView != null) {
            titleTextView.setTextColor(NovelUtils.getColor(R.color.GC1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode is read again on each resume, so a setting changed on another screen takes
        // effect before the recolor at the end of this method.
        NightModeUtils.setNightMode(AppConfig.isEnabled());
        // The saved position is applied at most once, and only through a LinearLayoutManager. The
        // flag is set even when nothing scrolls, so the restore is not tried again.
        if (fromGroupEdit && !scrolledToPosition) {
            if (refreshRecyclerView != null && listPosition > 0) {
                RecyclerView.LayoutManager layoutManager = refreshRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(listPosition, listTop);
                }
            }
            scrolledToPosition = true;
        }
        // Later resumes reload the books and take the group name from storage, so the list and
        // title show changes made on screens opened from here.
        if (hasResumed) {
            loadBookInfo();
            if (!TextUtils.isEmpty(groupId)) {
                String name = ParamsProvider.getInstance().getGroupName(groupId);
                if (!TextUtils.isEmpty(name)) {
                    groupName = name;
                    setTitleText(name);
                }
            }
        }
        if (!hasResumed) {
            hasResumed = true;
        }
        // Restarts polling on each resume while the shelf manager reports download jobs.
        startOfflineThreadIfNeeded();
        onNightModeChanged(NightModeUtils.isNightMode());
    }

    public final void startOfflineThreadIfNeeded() {
        // The polling thread starts only when BookShelfManager reports pending download jobs.
        // Otherwise any existing thread keeps its current state.
        if (BookShelfManager.getInstance().hasDownloadJobs) {
            startOfflineThread();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the early finish in onCreate, where no fields were set up.
        if (!isAvailable()) {
            return;
        }
        ReaderSession.getInstance().close(context);
        if (register) {
            context.unregisterReceiver(downloadReceiver);
            register = false;
        }
        emptyLayout = null;
        // The adapter's items are set to null and the adapter is notified, so the view holds no
        // book data after destroy.
        if (refreshRecyclerView != null) {
            shelfAdapter.setItems((List<BookItem>) null);
            shelfAdapter.notifyDataSetChanged();
        }
        // Stopping only clears the thread's loop flag. The thread exits at its next loop check,
        // which can come after one more pass and a 500 ms sleep.
        if (offlineThread != null) {
            OfflineDownloadThread.stopThread(offlineThread);
            offlineThread = null;
        }
        if (handler != null) {
            // Removes queued progress and reload messages, so none of them runs against the
            // destroyed views.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the gids of items whose txtId is empty. A null or empty list gives an empty set. For
     * example, items with (gid 5, txtId "") and (gid 7, txtId "a1") give {5}.
     */
    public final Set<Long> collectBookIds(List<BookItem> items) {
        Set<Long> bookIds = new HashSet<>();
        if (items != null && items.size() > 0) {
            for (BookItem item : items) {
                if (TextUtils.isEmpty(item.txtId)) {
                    bookIds.add(item.gid);
                }
            }
        }
        return bookIds;
    }

    @Override
    public void onItemClick(NovelBaseShelfItemView itemView, ItemData data) {
        if (data == null) {
            return;
        }
        // Taps that CollectionUtils.isFastClick flags within its 1000 window are dropped before
        // any lookup or stat.
        if (CollectionUtils.isFastClick(1000)) {
            return;
        }
        if (data instanceof BookItem) {
            BookItem bookItem = (BookItem) data;
            if (itemView instanceof AbsNovelBookShelfItemView) {
                AbsNovelBookShelfItemView nBookItemView = (AbsNovelBookShelfItemView) itemView;
                // Any item with a txtId is forced to kind 4, so it takes the txt branch whatever
                // kind it was stored with.
                if (!TextUtils.isEmpty(bookItem.txtId)) {
                    bookItem.kind = 4;
                }
                switch (bookItem.kind) {
                    case 4:
                    case 5:
                        // Kinds 4 and 5 only record a read stat here, using the bookSrc of the
                        // book found by txtId. A missing book records nothing.
                        BookDetailInfo txtBookInfo = (BookDetailInfo) BookInfoManager.getInstance().findByTxtId(bookItem.txtId);
                        if (txtBookInfo != null) {
                            ReadStatHelper.recordStat(txtBookInfo.bookSrc, bookItem.kind);
                        }
                        break;
                    default:
                        // With no stored AdStatHelper value for the gid, source type 2 goes
                        // through deleteBook. Other types open either the local file, when the
                        // stored info is a DownloadingBook, or the online reader.
                        if (TextUtils.isEmpty(AdStatHelper.readValue("" + bookItem.gid))) {
                            if (2 == bookItem.sourceType) {
                                deleteBook(bookItem.gid);
                            } else {
                                BookInfo info = BookInfoManager.getInstance().findByGid(bookItem.gid + "");
                                if (!(info instanceof DownloadingBook)) {
                                    openOnlineBook((BookDetailInfo) info);
                                } else {
                                    ((DownloadingBook) info).dataPath = BookShelfManager.getInstance().getBookTitle(info.gid);
                                    openLocalBook((DownloadingBook) info);
                                }
                            }
                        } else {
                            // The stored value picks the branch: "legal", "pirated" or "hijack".
                            // Any other value does nothing here, though the stat and flag updates
                            // after the switch still run.
                            final String status = AdStatHelper.readValue("" + bookItem.gid);
                            // Items accepted by DanmuConfigProvider.isValidItem are handed to
                            // ShelfItemCallback on a background task, whatever their status.
                            if (DanmuConfigProvider.isValidItem(bookItem)) {
                                AsyncTaskRunner.execute(new ShelfItemCallback(this, bookItem), true);
                            } else if ("legal".equals(status) && 1 == bookItem.sourceType) {
                                BookInfo info = BookInfoManager.getInstance().findByGid(bookItem.gid + "");
                                if (!(info instanceof DownloadingBook)) {
                                    openOnlineBook((BookDetailInfo) info);
                                } else {
                                    ((DownloadingBook) info).dataPath = BookShelfManager.getInstance().getBookTitle(info.gid);
                                    openLocalBook((DownloadingBook) info);
                                }
                            } else if ("legal".equals(status) && 2 == bookItem.sourceType) {
                                deleteBook(bookItem.gid);
                            } else if ("pirated".equals(status)) {
                                // A pirated book that is not source type 3 is downloaded as an
                                // online book, but only when its stored info is a BookDetailInfo.
                                // Source type 3 is reported instead.
                                if (bookItem.sourceType != 3) {
                                    long gid = bookItem.gid;
                                    BookInfo bookInfo = BookInfoManager.getInstance().findByGid(String.valueOf(gid));
                                    if (bookInfo instanceof BookDetailInfo) {
                                        BookDetailInfo detailInfo = (BookDetailInfo) bookInfo;
                                        String type = BookTypes.toTypeString(detailInfo.bookType);
                                        JSONObject jsonObject = new JSONObject();
                                        // A JSONException only prints its stack trace, and the
                                        // extra string then holds whichever keys were put before
                                        // the failure.
                                        try {
                                            jsonObject.put("author", detailInfo.author);
                                            jsonObject.put("image", detailInfo.coverUrl);
                                            jsonObject.put("cpsrc", detailInfo.bookSrc);
                                            jsonObject.put("from", NovelHomeActivity.statSource);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The score is unboxed here, so the stored BookDetailInfo
                                        // must carry a score.
                                        OnlineBookInfo onlineInfo = new OnlineBookInfo(
                                                String.valueOf(detailInfo.gid), type, 1,
                                                detailInfo.getSourceFlag(),
                                                -1, "",
                                                detailInfo.score.floatValue(),
                                                detailInfo.price,
                                                jsonObject.toString());
                                        DownloadCenter.getInstance().startBookDownload(context, onlineInfo, false);
                                    }
                                } else {
                                    PirateReporter.report(bookItem.gid, bookItem.title, bookItem.url, bookItem.extra, bookItem.cover);
                                }
                            } else if ("hijack".equals(status)) {
                                // The "******" title records an extra hijack event before the
                                // report that every hijack item gets.
                                if ("******".equals(bookItem.title)) {
                                    ActivityHolder.onEvent("novel_hijack", "click", "shelf", "shelf_yellow", null, bookItem.gid + "", null);
                                }
                                PirateReporter.report(bookItem.gid, bookItem.title, bookItem.url, bookItem.extra, bookItem.cover);
                            }
                        }
                        break;
                }
                if (nBookItemView.isRecommendBook()) {
                    NovelStat.record("click", "shelf_recommend_book", bookItem.gid + "", null);
                }
                // The item is found by gid in the adapter list. If its selected flag is set, the
                // flag is cleared and the list redrawn, then needNew 0 is written for the gid and
                // the chapter key is persisted.
                if (Boolean.valueOf(shelfAdapter.getItems().get(findPositionByBookId(bookItem.gid)).selected).booleanValue()) {
                    shelfAdapter.getItems().get(findPositionByBookId(bookItem.gid)).selected = false;
                    shelfAdapter.notifyDataSetChanged();
                    BookDetailInfo detailInfo = new BookDetailInfo();
                    detailInfo.needNew = 0;
                    detailInfo.gid = bookItem.gid;
                    BookInfoManager.getInstance().insertNovelAsync(detailInfo);
                    BookShelfManager.getInstance().persistChapterKey(context, bookItem.gid);
                }
                // A recommended book loses that mark on its first tap, both in the shelf manager
                // and on the item view.
                if (BookShelfManager.getInstance().isRecommended(bookItem.gid)) {
                    BookShelfManager.getInstance().setRecommended(bookItem.gid, false);
                    nBookItemView.clearRecommendState();
                }
                ActivityHolder.onEvent("novel", "click", "group_detail", "book_cell", null, null, null);
            }
        }
    }

    /**
     * Linear scan that returns the index of the first item with the given gid, or -1. Any
     * exception while reading the items, such as a null list, is printed and also gives -1. For
     * example, gids [3, 8, 8] and bid 8 give 1.
     */
    public final int findPositionByBookId(long bid) {
        try {
            List<BookItem> items = shelfAdapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).gid == bid) {
                    return i;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Null does nothing. The cpsrc given to the constructor is set again below from info.bookSrc, and
     * extra is built after the other fields are assigned.
     */
    public final void openOnlineBook(BookDetailInfo info) {
        if (info == null) {
            return;
        }
        // The book type is turned into its category string. The third constructor argument is
        // fixed at 1, as in the pirated branch of onItemClick.
        String gid = String.valueOf(info.gid);
        String category = BookTypes.toTypeString(info.bookType);
        NovelDownloadParams params = new NovelDownloadParams(gid, category, 1, info.bookName, null, info.bookSrc, null, null, info.author, info.coverUrl, info.lastChapter, info.lastCid);
        params.cpsrc = info.bookSrc;
        params.sourceFlag = info.getSourceFlag();
        params.extra = params.buildExtra();
        // The download center is asked to open the book, and the activity transition animation is
        // then turned off.
        DownloadCenter.getInstance().startNovelDownload(context, params, false);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Reached from handler message 2, from the polling thread's reload requests and from
     * requestReloadAllData. Besides logging, it is the same as loadBookInfo.
     */
    public final void reloadAllData() {
        if (DEBUG) {
            Log.i("NovelShelfGroupActivity", "updateAllData");
        }
        NovelLog.log("NovelBookShelfTab", "updateAllData");
        loadBookInfo();
    }

    /**
     * Each call builds a new task. ShelfDbLoadCallback is registered with false and
     * ShelfListCallback with true, and both are attached before execute is called.
     */
    public final void loadBookInfo() {
        BookLoadTask loadCloudTask = new BookLoadTask("load_bookinfo_from_DB", true);
        loadCloudTask.addCallback(false, new ShelfDbLoadCallback(this)).addCallback(true, new ShelfListCallback(this))
                .execute();
    }

    /**
     * Builds a JSON string with keys gid and fromaction, the latter taken from the novel_detail
     * string. For gid 42 it holds "gid":42 plus that text. A JSONException leaves the object with
     * the keys put so far.
     */
    public final String buildGidParams(long gid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid", gid);
            jsonObject.put("fromaction", getResources().getString(R.string.novel_detail));
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (DEBUG) {
            PreferenceReader.print(jsonObject, new StringBuilder().append("gid: ").append(gid).append("  ,get data: ").toString(),
                    "NovelShelfGroupActivity");
        }
        return jsonObject.toString();
    }

    @Override
    public void onItemLongClick(NovelBaseShelfItemView itemView, ItemData data) {
        long gid = ((BookItem) data).gid;

        // Nothing opens when the adapter or view is missing or the list is empty, because the edit
        // screen needs a visible first item to place itself.
        if (shelfAdapter == null || refreshRecyclerView == null || shelfAdapter.getItems() == null
                || shelfAdapter.getItems().isEmpty()) return;

        Intent intent = new Intent(context, NovelShelfGroupEditActivity.class);
        RecyclerView.LayoutManager layoutManager = refreshRecyclerView.getLayoutManager();
        // The first visible position comes only from a LinearLayoutManager. Any other manager
        // sends 0.
        int firstPosition = (layoutManager instanceof LinearLayoutManager)
                ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : 0;
        intent.putExtra("first_visible_view_pos", firstPosition);
        View child = refreshRecyclerView.getChildAt(0);
        int[] location = new int[2];
        // When the first child is a book item view, the recycler's own window location is sent
        // along with that child's top. Otherwise the second child's window location is used and no
        // top is sent.
        if (child instanceof AbsNovelBookShelfItemView) {
            refreshRecyclerView.getLocationInWindow(location);
            intent.putExtra("first_visible_view_top", child.getTop());
        } else {
            View header = refreshRecyclerView.getChildAt(1);
            header.getLocationInWindow(location);
        }
        intent.putExtra("from", 2);
        // location[1] is the window y coordinate taken from whichever view was measured above, or
        // 0 when none was.
        intent.putExtra("list_offset_y", location[1]);
        intent.putExtra("default_select_gid", gid);

        // Pass group info
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);

        // The edit screen starts in a new task, and a shelf refresh is posted 200 ms later.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        postRefresh();
    }

    public final void postRefresh() {
        // PostRefreshRunnable runs 200 ms after this call, through ActivityHolder rather than this
        // activity's handler.
        ActivityHolder.postDelayed(new PostRefreshRunnable(this), 200L);
    }

    /**
     * Looks up the visible task for the gid. With duplicates the last match wins, because the loop
     * does not break. A missing task or a status of 0 or less does nothing. Otherwise the status
     * chooses pause, start or restart.
     */
    public void onDownloadClick(long gid) {
        ArrayList<DownloadingBook> downloadings = BookInfoManager.getInstance().getVisibleTasks();
        DownloadingBook downloadingBook = null;
        for (DownloadingBook db : downloadings) {
            if (gid == db.gid) {
                downloadingBook = db;
            }
        }
        if (downloadingBook == null) {
            return;
        }
        int state = downloadingBook.status;
        if (state > 0) {
            long downId = downloadingBook.downloadId;
            switch (state) {
                // Status 192 marks the item with downloadState 2, pauses the download and flags
                // the polling thread to stop. The field keeps the stopped thread until
                // startOfflineThread replaces it.
                case 192:
                    if (downId > 0) {
                        int position = findPositionByGid(gid);
                        shelfAdapter.getItems().get(position).downloadState = 2;
                        shelfAdapter.notifyDataSetChanged();
                        downloadManager.pauseDownloads(new long[]{downId});
                        if (offlineThread != null) {
                            OfflineDownloadThread.stopThread(offlineThread);
                        }
                    }
                    break;
                case 193:
                    // Statuses 193 and 195 need a network. Without one, a toast is shown and
                    // nothing changes. With one, the item gets downloadState 1, the download
                    // starts and polling restarts.
                    if (!NetworkUtils.isNetworkConnected()) {
                        NovelToast.makeText(context, getResources().getText(R.string.novel_common_net_error)).show(false);
                        return;
                    }
                    if (downId > 0) {
                        int position = findPositionByGid(gid);
                        shelfAdapter.getItems().get(position).downloadState = 1;
                        shelfAdapter.notifyDataSetChanged();
                        downloadManager.startDownload(downId);
                    }
                    startOfflineThread();
                    break;
                case 195:
                    if (!NetworkUtils.isNetworkConnected()) {
                        NovelToast.makeText(context, getResources().getText(R.string.novel_common_net_error)).show(false);
                        return;
                    }
                    if (downId > 0) {
                        int position = findPositionByGid(gid);
                        shelfAdapter.getItems().get(position).downloadState = 1;
                        shelfAdapter.notifyDataSetChanged();
                        downloadManager.startDownload(downId);
                    }
                    startOfflineThread();
                    break;
                // Any other positive status restarts the download through restartDownloads instead
                // of startDownload, then restarts polling.
                default:
                    if (downId > 0) {
                        int position = findPositionByGid(gid);
                        shelfAdapter.getItems().get(position).downloadState = 1;
                        shelfAdapter.notifyDataSetChanged();
                        downloadManager.restartDownloads(context, new long[]{downId});
                    }
                    startOfflineThread();
                    break;
            }
        }
    }

    /**
     * Takes the first visible task with the gid. When none matches, downId stays -1 and -1 is what
     * gets passed to deleteByIds.
     */
    public void onCancelDownload(final long gid) {
        if (DEBUG) {
            Log.d("NovelShelfGroupActivity", "on cancel gid = " + gid);
        }
        long downId = -1;
        ArrayList<DownloadingBook> downloadings = BookInfoManager.getInstance().getVisibleTasks();
        DownloadingBook downloadingBook = null;
        for (DownloadingBook db : downloadings) {
            if (gid == db.gid) {
                downloadingBook = db;
                break;
            }
        }
        if (downloadingBook != null) {
            downId = downloadingBook.downloadId;
        }
        BookInfoManager.getInstance().deleteByIds(true, new long[]{downId});
        // Clears the deleted mark for the gid, loads the stored book to report the cancel with its
        // name, then reloads the list.
        BookInfoManager.getInstance().unmarkDeleted(Long.valueOf(gid));
        BookInfo info = BookInfoManager.getInstance().loadDownload(gid);
        ShelfGroupHelper.reportCancel(String.valueOf(gid), info.bookName);
        loadBookInfo();
    }

    public final void deleteBook(long gid) {
        // The read time is updated first. The toast with novel_shelf_group_remove_success appears
        // only when there is no network, and the RedirectTask runs whether or not there is one.
        BookInfoManager.getInstance().updateReadTime(gid);
        if (!NetworkUtils.isNetworkConnected()) {
            NovelToast.makeText(AppContext.getContext(), R.string.novel_shelf_group_remove_success).show(false);
        }
        if (DEBUG) {
            Log.d("NovelShelfGroupActivity", "openThirdNovel gid " + gid);
        }
        RedirectTask task = new RedirectTask(gid);
        // The result of the task reaches this activity through ShelfRedirectCallback.
        task.callback = new ShelfRedirectCallback(this);
        task.execute();
    }

    public final void openLocalBook(DownloadingBook downloadBookInfo) {
        // A null book or a null dataPath does nothing. An unmounted external storage shows the
        // no-sdcard toast, and a path that is not a readable regular file shows the init-fail
        // toast.
        if (downloadBookInfo == null) return;
        String localpath = downloadBookInfo.dataPath;
        if (localpath != null) {
            File f = new File(localpath);
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                NovelToast.makeText(context, getResources().getText(R.string.download_no_sdcard_dlg_title)).show(false);
            } else if (f.exists() && f.isFile() && f.canRead()) {
                String gid = String.valueOf(downloadBookInfo.gid);
                String category = BookTypes.toTypeString(downloadBookInfo.bookType);
                int bookType = downloadBookInfo.bookType;
                String name = downloadBookInfo.bookName;
                // Uri.fromFile(f).getPath() gives back the file's absolute path, which is passed
                // as the path argument.
                String path = Uri.fromFile(f).getPath();
                long fileSize = downloadBookInfo.totalBytes;
                long downloadId = downloadBookInfo.downloadId;
                String cpsrc = null; // a downloaded book keeps no source (only BookDetailInfo reads booksrc)
                NovelDownloadParams params = new NovelDownloadParams(gid, category, bookType, name, null, path, fileSize, downloadId);
                params.sourceFlag = downloadBookInfo.getSourceFlag();
                params.cpsrc = cpsrc;
                params.extra = params.buildExtra();
                DownloadCenter.getInstance().startNovelDownload(context, params, false);
                ((Activity) context).overridePendingTransition(0, 0);
            } else {
                NovelToast.makeText(context, getResources().getText(R.string.novel_init_fail)).show(false);
            }
        }
    }

    /**
     * Any current thread is flagged to stop and replaced, so only the newest thread started here
     * keeps its loop flag set. The old one can still finish its current pass.
     */
    public final void startOfflineThread() {
        if (offlineThread != null) {
            OfflineDownloadThread.stopThread(offlineThread);
            offlineThread = new OfflineDownloadThread();
            offlineThread.start();
            if (DEBUG) {
                Log.i("NovelShelfGroupActivity", "UpdateOfflineDowningThread start");
            }
        } else {
            offlineThread = new OfflineDownloadThread();
            offlineThread.start();
        }
    }

    /**
     * Hides the list, shows the empty layout and turns the right text into a delete action. Tag 1
     * keeps its color at NC14 through theme changes, and enterNormalMode then sets up the left
     * recommend button. The bar changes happen only while the wrapper exists.
     */
    public final void enterEditMode() {
        refreshRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        if (actionBarHolder != null) {
            actionBarHolder.setRightTextVisibility(View.VISIBLE);
            RelativeLayout modeLayout = actionBarHolder.bar;
            if (modeLayout != null) {
                modeLayout.setTag(1);
            }
            actionBarHolder.setRightText(getResources().getString(R.string.novel_shelf_group_delete));
            actionBarHolder.setRightTextColor(NovelUtils.getColor(R.color.NC14));
            actionBarHolder.setRightTextClickable(true);
            ShelfDeleteClickListener deleteListener = new ShelfDeleteClickListener(this);
            BdActionBar clickBar = actionBarHolder.bar;
            if (clickBar != null) {
                clickBar.setRightTxtZone1OnClickListener(deleteListener);
            }
            enterNormalMode(false);
        }
    }

    public final void recommendBooks() {
        // Needs at least two selected gids. realGroupName stays "" for an empty groupId and
        // becomes null when no stored group matches.
        if (selectedGids != null && selectedGids.size() >= 2) {
            String realGroupName = "";
            if (!TextUtils.isEmpty(groupId)) {
                GroupInfo groupInfo = ParamsProvider.getInstance().getGroupInfo(groupId);
                realGroupName = groupInfo != null ? groupInfo.name : null;
            }
            // Both the displayed name and the stored name are passed. The toast about invalid
            // books is shown after the recommend screen has been asked to open, not instead of it.
            AppConfig.openRecommend(context, groupName, realGroupName, selectedGids);
            if (BookShelfManager.hasInvalidBookInSet(selectedGids)) {
                NovelToast.makeText(context, getResources().getText(R.string.novel_bookshelf_selected_book_recommend_no_illegal)).show(false);
            }
        }
    }

    public final void enterNormalMode(boolean clickCancel) {
        // Does nothing until both the action bar and leftFirstView exist. The left zone drops its
        // image, shows the recommend title, and the left view sends clicks to
        // ShelfRecommendClickListener.
        if (actionBarHolder == null || leftFirstView == null) {
            return;
        }

        actionBarHolder.setLeftFirstVisibility(View.GONE);
        actionBarHolder.setLeftZoneImageRes(0);
        BdActionBar actionBar = actionBarHolder.bar;
        if (actionBar != null) {
            actionBar.setLeftTitle(getResources().getString(R.string.novel_recommend));
        }
        leftFirstView.setClickable(true);
        leftFirstView.setOnClickListener(new ShelfRecommendClickListener(this));
    }

    /**
     * Created with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that built the activity. what 1 updates progress, 2 reloads, 3 updates waiting state
     * and 4 shows the network toast. Other codes are ignored.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<NovelShelfGroupActivity> activityRef;

        public ActivityHandler(NovelShelfGroupActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NovelShelfGroupActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // msg.obj is the task and arg1 its status, as the polling thread sends them.
                    activity.updateDownloadProgress((DownloadingBook) msg.obj, msg.arg1);
                    break;
                case 2:
                    activity.reloadAllData();
                    break;
                case 3:
                    activity.updateWaitingState((DownloadingBook) msg.obj, msg.arg1);
                    break;
                case 4:
                    NovelToast.makeText(AppContext.getContext(), R.string.novel_common_net_error).show(false);
                    break;
            }
        }
    }

    /**
     * A null task does nothing. A total of 0 bytes formats 0.0 instead of dividing. The formatted
     * ratio must parse as a whole number, or the method returns before touching items or views.
     */
    public final void updateDownloadProgress(DownloadingBook downloadingBook, int state) {
        if (downloadingBook == null) {
            return;
        }
        String percentForDB = CollectionUtils.formatDouble(0.0);
        if (downloadingBook.totalBytes != 0) {
            percentForDB = CollectionUtils.formatDouble((double) downloadingBook.currentBytes
                    / downloadingBook.totalBytes);
        }
        int summaryProgress;
        try {
            summaryProgress = Integer.parseInt(percentForDB);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // The display text is the formatted ratio followed by the novel_percent string. The speed
        // text comes from the shelf manager, based on gid, current bytes and state.
        String summaryText = new StringBuilder(percentForDB)
                .append(context.getResources().getString(R.string.novel_percent)).toString();
        String updateInfo = BookShelfManager.getInstance().computeReadSpeed(downloadingBook.gid, downloadingBook.currentBytes,
                state);
        // Only the first item with the gid is changed. State 200 sets progress 100, the processing
        // text, downloadState 0 and no update info. Other states copy the ratio text, speed and
        // parsed progress.
        for (BookItem item : shelfAdapter.getItems()) {
            if (item.gid == downloadingBook.gid) {
                if (state == 200) {
                    if (downloadingBook.segmentStatus != 4
                            || downloadingBook.segmentStatus != -1) {
                        item.downloadState = 0;
                        item.progressText = context.getResources().getString(R.string.novel_processing);
                        item.updateInfo = null;
                        item.progress = 100;
                        item.downloadState = 0;
                    }
                } else {
                    item.progressText = summaryText;
                    item.updateInfo = updateInfo;
                    item.progress = summaryProgress;
                }
                break;
            }
        }
        // The loop runs up to the adapter's item count, but getChildAt returns null past the
        // attached children, and the instanceof check skips those. Only list item views are
        // redrawn directly.
        int count = refreshRecyclerView.getAdapter() == null ? 0 : refreshRecyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View v = refreshRecyclerView.getChildAt(i);
            if (v instanceof NovelLinearBookShelfItemView) {
                NovelLinearBookShelfItemView vi = (NovelLinearBookShelfItemView) v;
                if (vi.getGid() != downloadingBook.gid) {
                    continue;
                }
                // For state 200 a view is updated only when segmentStatus is 1, 2 or 3, which
                // matches the polling thread's 200 case.
                if (state == 200) {
                    if (downloadingBook.segmentStatus == 3
                            || downloadingBook.segmentStatus == 1
                            || downloadingBook.segmentStatus == 2) {
                        NovelLog.log("NovelBookShelfTab", new StringBuilder("update Item UI State ")
                                .append(downloadingBook.segmentStatus).toString());
                        vi.updateDownloadState(0, downloadingBook.segmentStatus);
                    }
                } else {
                    vi.setItemState(summaryText);
                    vi.setItemUpdateInfo(updateInfo);
                    vi.setProgress(summaryProgress);
                }
            }
        }
    }

    public final void updateWaitingState(DownloadingBook downloadingBook, int downloadState) {
        if (DEBUG) {
            Log.i("NovelShelfGroupActivity", "updateWaitingData");
        }
        // A download id of 0 or less does nothing. A found position gets downloadState 2. The
        // pause is skipped only when downloadState is 193, and the polling thread always passes
        // 195.
        long downId = downloadingBook.downloadId;
        if (downId > 0) {
            int position = findPositionByGid(downId);
            if (position != -1) {
                shelfAdapter.getItems().get(position).downloadState = 2;
                shelfAdapter.notifyDataSetChanged();
                if (downloadState != 193) {
                    downloadManager.pauseDownloads(new long[]{downId});
                }
            }
        }
    }

    /**
     * Same scan as findPositionByBookId but without the try: a null list throws here instead of
     * returning -1.
     */
    public final int findPositionByGid(long gid) {
        List<BookItem> bookItems = shelfAdapter.getItems();
        int len = bookItems.size();
        for (int i = 0; i < len; i++) {
            if (bookItems.get(i).gid == gid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * These static accessors are how ShelfAdapterListener, the click listeners and the load,
     * download and delete callbacks reach this activity. Each setter returns the value it stored.
     */
    public static int setListItemCount(NovelShelfGroupActivity activity, int count) {
        activity.listItemCount = count;
        return count;
    }

    public static String getGidParams(NovelShelfGroupActivity activity, long gid) {
        return activity.buildGidParams(gid);
    }

    public static String setGroupId(NovelShelfGroupActivity activity, String groupId) {
        activity.groupId = groupId;
        return groupId;
    }

    public static Set getBookIdSet(NovelShelfGroupActivity activity, List items) {
        return activity.collectBookIds(items);
    }

    public static Set setSelectedGids(NovelShelfGroupActivity activity, Set gids) {
        activity.selectedGids = gids;
        return gids;
    }

    public static void requestReloadAllData(NovelShelfGroupActivity activity) {
        activity.reloadAllData();
    }

    public static void requestOpenLocalBook(NovelShelfGroupActivity activity, DownloadingBook downloadingBook) {
        activity.openLocalBook(downloadingBook);
    }

    public static void requestUpdateDownloadProgress(NovelShelfGroupActivity activity, DownloadingBook downloadingBook, int state) {
        activity.updateDownloadProgress(downloadingBook, state);
    }

    public static void requestOpenOnlineBook(NovelShelfGroupActivity activity, BookDetailInfo info) {
        activity.openOnlineBook(info);
    }

    public static void requestEnterNormalMode(NovelShelfGroupActivity activity, boolean clickCancel) {
        activity.enterNormalMode(clickCancel);
    }

    public static String getGroupId(NovelShelfGroupActivity activity) {
        return activity.groupId;
    }

    public static void requestDeleteGroup(NovelShelfGroupActivity activity, String groupIdToDelete) {
        activity.deleteGroup(groupIdToDelete);
    }

    public static void requestUpdateWaitingState(NovelShelfGroupActivity activity, DownloadingBook downloadingBook, int downloadState) {
        activity.updateWaitingState(downloadingBook, downloadState);
    }

    public static String getGroupName(NovelShelfGroupActivity activity) {
        return activity.groupName;
    }

    /**
     * The polling thread posts all its messages through this handler, so every view change it asks
     * for runs on the handler's thread.
     */
    public static ActivityHandler getActivityHandler(NovelShelfGroupActivity activity) {
        return activity.handler;
    }

    public static Context getHostContext(NovelShelfGroupActivity activity) {
        return activity.context;
    }

    public static int getListItemCount(NovelShelfGroupActivity activity) {
        return activity.listItemCount;
    }

    public static void requestPostRefresh(NovelShelfGroupActivity activity) {
        activity.postRefresh();
    }

    public static void requestRecommendBooks(NovelShelfGroupActivity activity) {
        activity.recommendBooks();
    }

    public static void requestLoadBookInfo(NovelShelfGroupActivity activity) {
        activity.loadBookInfo();
    }

    public static void requestStartOfflineThreadIfNeeded(NovelShelfGroupActivity activity) {
        activity.startOfflineThreadIfNeeded();
    }

    public static RecyclerView getRecyclerView(NovelShelfGroupActivity activity) {
        return activity.refreshRecyclerView;
    }

    public static LinearLayout getEmptyLayout(NovelShelfGroupActivity activity) {
        return activity.emptyLayout;
    }

    public static BaseSimpleAdapter getShelfAdapter(NovelShelfGroupActivity activity) {
        return activity.shelfAdapter;
    }

    public static Set getSelectedGids(NovelShelfGroupActivity activity) {
        return activity.selectedGids;
    }

    public static void requestEnterEditMode(NovelShelfGroupActivity activity) {
        activity.enterEditMode();
    }

    /**
     * Keeps polling while both flags are true. startThread is cleared at the start of each pass
     * and set again only when a task has status 190 or 192, or 200 with segmentStatus 1 to 3. So
     * the thread ends by itself once no such task is left.
     */
    class OfflineDownloadThread extends Thread {
        public boolean loopCondition = true;
        public boolean startThread = true;

        public OfflineDownloadThread() {
            // The thread name comes from ActivityHolder.getThreadName with a fixed tag.
            setName(ActivityHolder.getThreadName("updateOfflineDowningNovel"));
        }

        /**
         * Only clears loopCondition and does not interrupt. A thread in its sleep notices at the
         * next loop check.
         */
        public static void stopThread(OfflineDownloadThread offlineDownloadThread) {
            offlineDownloadThread.loopCondition = false;
        }

        @Override
        public void run() {
            super.run();
            new ArrayList<>();
            while (startThread && loopCondition) {
                // The task list is read again on every pass, so tasks added or removed between
                // passes are seen.
                ArrayList<DownloadingBook> downloadings = BookInfoManager.getInstance().getVisibleTasks();
                int downloadingCount = 0;
                startThread = false;
                // An empty list ends the thread at once, with no reload message and no change to
                // listItemCount.
                if (downloadings.size() <= 0) {
                    break;
                }
                for (DownloadingBook downloadingBook : downloadings) {
                    // Statuses 190 and 192 keep polling alive and send progress. 193 sends
                    // progress but cannot keep polling alive alone. These three are the only ones
                    // counted. 194 to 196 send a waiting message with arg1 195. For example, tasks
                    // with statuses 192, 193 and 195 give two progress messages, one waiting
                    // message, count 2 and another pass.
                    switch (downloadingBook.status) {
                        case 190:
                            startThread = true;
                            getActivityHandler(NovelShelfGroupActivity.this).obtainMessage(1, 190, -1, downloadingBook)
                                    .sendToTarget();
                            break;
                        case 192:
                            startThread = true;
                            getActivityHandler(NovelShelfGroupActivity.this).obtainMessage(1, 192, -1, downloadingBook)
                                    .sendToTarget();
                            break;
                        case 193:
                            getActivityHandler(NovelShelfGroupActivity.this).obtainMessage(1, 193, -1, downloadingBook)
                                    .sendToTarget();
                            break;
                        case 195:
                        case 196:
                        case 194:
                            getActivityHandler(NovelShelfGroupActivity.this).obtainMessage(3, 195, -1, downloadingBook)
                                    .sendToTarget();
                            continue;
                        case 200:
                            if (downloadingBook.segmentStatus == 3
                                    || downloadingBook.segmentStatus == 2
                                    || downloadingBook.segmentStatus == 1) {
                                startThread = true;
                                getActivityHandler(NovelShelfGroupActivity.this).obtainMessage(1, 200, -1, downloadingBook)
                                        .sendToTarget();
                            }
                            continue;
                        default:
                            continue;
                    }
                    // Only running, paused and waiting downloads are counted
                    downloadingCount++;
                }
                // A pass with no live task posts a reload, and the while condition then ends the
                // thread after the sleep.
                if (!startThread) {
                    Message msg = new Message();
                    msg.what = 2;
                    getActivityHandler(NovelShelfGroupActivity.this).sendMessage(msg);
                }
                // A stored count of 0 is only replaced. A different nonzero count also posts a
                // reload. For example, a stored 3 and a new count of 2 trigger one reload and
                // store 2. A new count of 0 after 3 reloads and stores 0.
                if (0 == getListItemCount(NovelShelfGroupActivity.this)) {
                    setListItemCount(NovelShelfGroupActivity.this, downloadingCount);
                } else if (getListItemCount(NovelShelfGroupActivity.this) != downloadingCount) {
                    Message msg = new Message();
                    msg.what = 2;
                    getActivityHandler(NovelShelfGroupActivity.this).sendMessage(msg);
                    setListItemCount(NovelShelfGroupActivity.this, downloadingCount);
                }
                try {
                    // Passes are 500 ms apart. An interrupt only prints its stack trace, and the
                    // loop goes on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void deleteGroup(String groupIdToDelete) {
        // An empty id does nothing. The group is removed from storage before DeleteGroupCallback
        // runs, and the callback runs on the calling thread.
        if (!TextUtils.isEmpty(groupIdToDelete)) {
            DeleteGroupCallback callback = new DeleteGroupCallback(this);
            ParamsProvider.getInstance().removeGroup(groupIdToDelete);
            callback.run();
            // Statistics
            ActivityHolder.onEvent("novel", "click", "group_detail", "delete_group", null, null, null);
        }
    }

}

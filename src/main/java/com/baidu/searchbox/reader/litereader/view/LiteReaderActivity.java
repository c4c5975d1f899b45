/*
 * Reads the book from the intent's JSON "param" extra into BookInfo and a fresh ChapterData, and
 * shares that ChapterData with the OperateManager singleton. It then stacks the reader view, a top
 * menu and a full-screen loading cover in one FrameLayout and asks the reader view to jump to the
 * starting chapter. The load's callback either fades the cover out or inserts an error page when
 * nothing arrived. Helper classes built with this activity (scroll callback, click callback,
 * loading-animation listener, page-change task) reach its fields through the static getters. The
 * static current field exposes the live instance.
 */
package com.baidu.searchbox.reader.litereader.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import org.json.JSONObject;

import app.common.util.ReaderUtility;
import app.novel.reader.core.BookInfo;
import app.reader.chapter.ChapterData;
import app.reader.lite.core.page.operate.OperateManager;
import app.reader.page.model.ItemData;
import app.reader.page.model.ItemState;
import app.reader.task2.LoadingAnimListener;
import app.reader.task2.PageChangeTask;
import app.reader.task2.ReaderActivityCallback;
import app.reader.task2.ReaderScrollCallback;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;

/**
 * The lite reader's screen: a book (its param JSON: gid, name, cid, the chapter to start at)
 * in the lite reader, under a loading view until its first pages are in, with a menu of the
 * book's title and reading progress that a scroll hides.
 */
public class LiteReaderActivity extends NovelBaseActivity {
    /**
     * Set in onCreate only after the availability check passes. onDestroy clears it only while it
     * still points to this instance, so destroying an older activity never wipes a newer one's
     * value.
     */
    public static volatile LiteReaderActivity current;

    /** Hears the page being read change: its chapter and the page in it. */
    public interface PageChangeListener {
        /**
         * The implementation in onCreate shows both values plus one, turning 0-based indexes into
         * 1-based text.
         */
        void onPageChange(int page, int offset);
    }

    /** The novel id the book is known by. */
    public static class NovelHolder {
        public String novelId;

        public void setNovelId(String id) {
            novelId = id;
        }
    }

    /** The lite reader's menu: the book's title and the reading progress; a scroll hides it. */
    public static class MenuView extends LinearLayout {
        public final TextView titleView;
        public final TextView progressView;

        /**
         * The progress view gets the id bdreader_chapter_progress so it can be found by id. Both
         * text views start empty, and the menu starts visible.
         */
        MenuView(android.content.Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(ReaderUtility.getThemeBackgroundColor(context));
            titleView = new TextView(context);
            progressView = new TextView(context);
            progressView.setId(R.id.bdreader_chapter_progress);
            addView(titleView);
            addView(progressView);
        }

        /**
         * True only for VISIBLE, so both INVISIBLE and GONE count as hidden.
         */
        public boolean getShowState() {
            return getVisibility() == VISIBLE;
        }

        public void hideMenu() {
            setVisibility(GONE);
        }
    }

    public LiteReaderView readerView;
    public TextView loadingView;
    public MenuView menuView;
    public View floatView;
    public final NovelHolder novelHolder = new NovelHolder();
    public final BookInfo bookInfo = new BookInfo();
    public ChapterData chapterData;
    public Animation menuHideAnimation;
    public PageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before current is assigned means an activity that finishes here is never
        // published through current.
        if (!isAvailable()) {
            finish();
            return;
        }
        current = this;
        // A missing extra or unparsable text leaves param as an empty object. Then gid and name
        // become "", hijack becomes false, and the chapter becomes 0.
        JSONObject param = new JSONObject();
        try {
            String text = getIntent().getStringExtra("param");
            param = text == null ? param : new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bookInfo.bookId = param.optString("gid");
        bookInfo.title = param.optString("name");
        bookInfo.hijack = param.optBoolean("hijack");
        novelHolder.setNovelId(bookInfo.bookId);
        // Built before the reader view exists so the same object can be given to both
        // OperateManager and the view. Clearing operateData drops whatever the singleton held
        // before.
        chapterData = new ChapterData(bookInfo.bookId, null);
        OperateManager.getInstance().chapterState = chapterData;
        OperateManager.getInstance().operateData = null;

        // Children are added bottom to top: the reader, then the menu, then the loading cover,
        // which hides both until hideLoading runs.
        FrameLayout content = new FrameLayout(this);
        content.setBackgroundColor(ReaderUtility.getThemeBackgroundColor(this));
        readerView = new LiteReaderView(this);
        readerView.chapters = chapterData;
        readerView.scrollCallback = new ReaderScrollCallback(this);
        readerView.adapter.clickListener = new ReaderActivityCallback(this);
        content.addView(readerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuView = new MenuView(this);
        menuView.titleView.setText(bookInfo.title);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, own height, pinned to the top.
        content.addView(menuView, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        // Slides the menu 200 px upwards over 200 ms; this class only creates it and hands it out
        // through getMenuHideAnimation.
        menuHideAnimation = new TranslateAnimation(0, 0, 0, -200);
        menuHideAnimation.setDuration(200);
        loadingView = new TextView(this);
        loadingView.setText(R.string.bdreader_loading);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setBackgroundColor(ReaderUtility.getThemeBackgroundColor(this));
        content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(content);

        // For example, chapter index 0 and page 2 are shown as 1 and 3 through the
        // bdreader_lite_progress format.
        pageChangeListener = new PageChangeListener() {
            @Override
            public void onPageChange(int page, int offset) {
                menuView.progressView.setText(getString(R.string.bdreader_lite_progress, page + 1, offset + 1));
            }
        };
        // readerView.chapters was set above, which the load needs. A negative "chapter" is
        // clamped, so -3 opens chapter 0. An empty adapter after a successful load is treated like
        // an error.
        readerView.goToChapter(Math.max(0, param.optInt("chapter")), new LiteReaderView.PageLoadListener() {
            @Override
            public void onError(int code, String message) {
                showError();
            }

            @Override
            public void onPageLoaded(int chapter, int pageIndex) {
                hideLoading();
                if (readerView.adapter.getItemCount() == 0) {
                    showError();
                }
            }
        });
    }

    /** The first chapter failed: its error page, whose retry loads it again. */
    void showError() {
        // Calling hideLoading again from onPageLoaded's empty case is harmless, since it acts only
        // while the cover is visible.
        hideLoading();
        ItemData failed = new ItemData();
        // The reader's chapterIndex was set by goToChapter to the requested chapter, so the error
        // page retries that chapter.
        failed.chapterIndex = LiteReaderView.getChapterIndex(readerView);
        failed.state = ItemState.Failed_Data;
        readerView.adapter.insertPage(0, failed, false);
    }

    @Override
    public void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public static MenuView getMenuView(LiteReaderActivity activity) {
        return activity.menuView;
    }

    /**
     * Returns the same object as getMenuView, typed as a plain View.
     */
    public static View getMenuLayout(LiteReaderActivity activity) {
        return activity.menuView;
    }

    public static Animation getMenuHideAnimation(LiteReaderActivity activity) {
        return activity.menuHideAnimation;
    }

    /**
     * floatView is not assigned in this class, so callers must allow for null.
     */
    public static View getFloatView(LiteReaderActivity activity) {
        return activity.floatView;
    }

    public static BookInfo getBookInfo(LiteReaderActivity activity) {
        return activity.bookInfo;
    }

    public static View getLoadingView(LiteReaderActivity activity) {
        return activity.loadingView;
    }

    public static PageChangeListener getPageChangeListener(LiteReaderActivity activity) {
        return activity.pageChangeListener;
    }

    public static NovelHolder getNovelHolder(LiteReaderActivity activity) {
        return activity.novelHolder;
    }

    /** The book got its novel id: its chapters come from that book now. */
    public static void onNovelIdUpdated(LiteReaderActivity activity) {
        activity.chapterData = new ChapterData(activity.novelHolder.novelId, null);
        OperateManager.getInstance().chapterState = activity.chapterData;
        activity.readerView.chapters = activity.chapterData;
    }

    public BookInfo getCurrentBookInfo() {
        return bookInfo;
    }

    /** The loading view fades out. */
    public void hideLoading() {
        // The visibility changes at once, so a second call does nothing while the 200 ms fade
        // plays out. LoadingAnimListener receives the animation's events.
        if (loadingView.getVisibility() == View.VISIBLE) {
            Animation fade = new AlphaAnimation(1, 0);
            fade.setDuration(200);
            fade.setAnimationListener(new LoadingAnimListener(this));
            loadingView.startAnimation(fade);
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public void showChapterFilter() {
        ReaderUtility.showToast(R.string.bdreader_chapter_filtered);
    }

    public void openSettings() {
        // Opens the system's wireless settings screen in a new activity.
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** After a scroll: the progress of the page now read. */
    public void onReaderScrolled() {
        // Loading and error rows give null here, so only a ready text page updates the progress.
        ItemData page = readerView.getCurrentTextPage();
        if (page != null) {
            // Posted, so the update runs later on the UI thread rather than inside the scroll
            // callback that called this.
            readerView.post(new PageChangeTask(this, page.chapterIndex, page.pageIndex));
        }
    }
}

/*
 * Builds and runs the reader's main menu: a header action bar (back, TTS, more, bookmark, plus
 * comment, VIP and reward slots filled from the plugin's ReaderMenu items) and a footer with the
 * page seek bar and the catalog, day/night, settings and offline buttons. The overridden
 * getHeaderContentView, getFooterContentView and getRightContentView build these parts. Lifecycle
 * hooks such as resetProgress, onHide, onDismiss and onMenuDismissed keep them in step with the
 * shared AdSession.session (book, theme, bookmark state) and with the inherited alpha (day/night)
 * and direction modes. Every click goes through onClick, where the plugin's MenuInterceptor may
 * claim an action by its numeric code before it reaches the ClickListener. Guide tips, a repeating
 * top-notice handler and tasks posted through ActivityHolder handle onboarding and deferred
 * refreshes.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.json.JSONObject;

import app.novel.reader.listener.menu.MenuInterceptor;
import app.reader.ad.AdLoader;
import app.novel.reader.core.BookInfo;
import novel.sdk.core.plugin.PluginRegistry2;
import app.reader.ad.support.AdSwitch;
import app.reader.sdk.ad.session.AdSession;
import novel.sdk.core.model.event.UbcEvent;
import novel.sdk.core.model.event.ReaderTheme;
import novel.novel.sdk.reader.common.ThemeHolder;
import app.reader.ad.overlay.AdManager;
import novel.novel.core.util.system.AdDelegateHolder;
import app.novel.reader.menu.MenuPosition;
import novel.sdk.core.reader.ReadingTimer;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.util.NovelUtils;
import app.common.util.CommentMenuItem;
import app.common.util.MenuViewController;
import app.common.util.TouchListener;
import app.common.util.ShowMenuTask;
import app.common.util.BookmarkUpdateTask;
import app.common.util.ResumeTask;
import app.common.util.SettingsRefreshTask;
import app.common.util.ReloadTask;
import app.common.util.DelayedRefreshTask;
import app.common.util.ShowGuideTask;
import app.common.util.AnimationStartListener;
import app.common.util.MenuItem;
import app.common.util.MenuEventListener;
import app.common.util.OfflineCheckCallback;
import app.common.util.AnimationEndListener;
import app.common.util.GoBookstoreListener;
import app.common.util.LeftZoneListener;
import app.common.util.RightButton1Listener;
import app.common.util.RightButton2Listener;
import app.common.util.VipClickListener;
import app.common.util.GuideDismissListener;
import app.common.util.GuideTipBuilder;
import app.common.util.BookShelfListener;
import app.common.util.GuideTip;
import app.common.util.RewardListener;
import app.common.util.ReaderUtility;

import engine.novel.novel.engine.AppSettings;
import app.reader.session.ReaderSession;
import engine.novel.novel.engine.util.BookManager;
import app.tts.message.NovelMessageSender;
import engine.core.book.model.chapter.BookReadType;
import engine.novel.util.base.plugin.LocaleStrings;
import app.reader.page.widget.ReaderConfig;
import app.page.index.PageIndexUtil;

/**
 * 主阅读器菜单，固定在阅读器的顶部和底部
 */
public class MainMenuView extends BMenuView implements View.OnClickListener, MenuEventListener,
        ChangePageMenuView.ChapterChangeListener, ChangePageMenuView.ChapterTipListener, GuideDismissListener {

    /**
     * Root of the inflated footer layout; it is made clickable so touches on empty menu areas are
     * consumed rather than reaching the page underneath.
     */
    public RelativeLayout mainMenuRootView;

    public TextView backButton;
    public TextView dayNightButton;
    public TextView brightnessButton;
    public TextView catalogButton;
    public TextView offlineButton;

    /**
     * Text colours for normal and disabled ("forbid") footer buttons in each mode; initDrawables
     * sets them, and getFooterContentView sets the forbid pair again.
     */
    public int dayTextColor;
    public int nightTextColor;
    public int dayForbidTextColor;
    public int nightForbidTextColor;
    /**
     * Receives the exit codes from onClick; while it is null, onClick ignores every click.
     */
    public ClickListener menuClickListener;
    /**
     * Menu model from the plugin; it supplies the header items and the MenuInterceptor used in
     * onClick, and updateHeaderButtons falls back to a plain background while it is null.
     */
    public ReaderMenu readerMenu;

    public ReaderActionBar actionBar;
    public RelativeLayout menuContainer;

    public ChangePageMenuView changePageMenuView;

    public View menuLayout;
    public View statusBarView;
    public View floatMenuView;

    public View shelfView;

    public ImageView ttsIcon;
    public ImageView ttsRedPoint;
    public View ttsClickArea;

    public ImageView moreIcon;
    public ImageView backIcon;

    public ImageView markIcon;

    /**
     * Bookmark icons for the header's second text button, chosen by updateRightButton2 from the
     * mode, the first-position check and the session bookmark state.
     */
    public Drawable bookmarkAddDrawable;
    public Drawable bookmarkRemoveDrawable;
    public Drawable bookmarkRemoveNightDrawable;
    public Drawable bookmarkAddPressedDrawable;
    public Drawable bookmarkAddPressedNightDrawable;

    // 评论
    public Drawable commentIconDay;
    public Drawable commentIconNight;

    // vip
    public Drawable vipIconDay;
    public Drawable vipIconNight;

    /**
     * Brightening colour matrix built in initDrawables and set on the shared add-bookmark drawable
     * only in night mode.
     */
    public ColorFilter nightColorFilter;

    /**
     * Source of the session used for the comment count and comment URL; getCommentCount and
     * getCommandUrl return an empty string while it is null.
     */
    public MenuViewController menuViewController;

    // 开通自动购买引导
    public GuideTip autoBuyGuideTip;
    // tts新功能引导
    public GuideTip ttsGuideTip;

    /**
     * Ad loader taken from PluginRegistry2 when the header is built; it creates readerMenu and may
     * be null, in which case readerMenu stays unset.
     */
    public AdLoader readerPlugin;

    /**
     * Footer container, created fresh on each getFooterContentView call.
     */
    public RelativeLayout footerView4 = null;

    public TextView autoBuyGuideView;

    // 语音播放入口引导
    public GuideTip voiceGuideTip;

    /**
     * Slide animations for the menu container, built in initDrawables: show moves up from one own
     * height below in 200 ms, hide moves down by one height in 100 ms.
     */
    public TranslateAnimation showAnimation;

    public TranslateAnimation hideAnimation;

    /**
     * Drives the repeated top-notice messages while the voice guide is up; it is created with the
     * footer and cleared whenever the voice guide is hidden or the menu is dismissed.
     */
    public TopNoticeHandler topNoticeHandler;

    /**
     * Each constructor calls initDrawables after the super call, so colours, drawables, the night
     * filter and both animations exist before any header or footer is built.
     */
    public MainMenuView(Context context) {
        super(context);
        initDrawables();
    }

    public MainMenuView(Context context, AttributeSet set) {
        super(context, set);
        initDrawables();
    }

    public MainMenuView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initDrawables();
    }

    /**
     * Holds the view only weakly, so queued messages do not keep a detached menu alive; once the
     * view is collected, later messages do nothing.
     */
    private static class TopNoticeHandler extends Handler {
        public WeakReference<MainMenuView> viewRef;
        /**
         * Message id 1 marks a notice tick; messages with other ids pass through dispatchMessage
         * without triggering a notice.
         */
        public int noticeWhat = 1;//MessageID
        public long noticeDelay = 500L;//展示延迟时长，单位毫秒
        /**
         * Counts ticks for this handler instance and is never reset here, so once it reaches
         * maxNoticeCount, any later tick only clears the queue.
         */
        public int noticeCount;//已展示次数
        public int maxNoticeCount = 10;//展示最大次数

        public TopNoticeHandler(MainMenuView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The normal Handler dispatch runs first, and the notice logic runs after it on every
            // message.
            super.dispatchMessage(msg);
            if (viewRef != null) {
                MainMenuView mainMenuView = viewRef.get();
                if (mainMenuView != null && msg.what == noticeWhat) {
                    // Stops after ten notices: with a 500 ms delay, a started chain sends at most
                    // ten notices over about five seconds, and the eleventh tick removes all
                    // pending messages and stops re-posting.
                    if (noticeCount >= maxNoticeCount) {
                        removeCallbacksAndMessages(null);
                        return;
                    } else {
                        noticeCount++;
                    }
                    AdLoader loader = PluginRegistry2.getInstance(mainMenuView.getContext()).adLoader;
                    if (loader != null) {
                        // Notice is sent through the ad loader of the current registry, read on
                        // each tick; when no loader exists the tick still counts and re-posts.
                        loader.sendNotice("NOTIFY_CANCEL_LEGAL_READER_TOP_NOTICE", null);
                    }
                    // Re-posting itself keeps the loop running until the limit is reached or
                    // removeCallbacksAndMessages is called from hideVoiceGuide or onMenuDismissed.
                    sendEmptyMessageDelayed(noticeWhat, noticeDelay);
                }
            }
        }
    }

    /**
     * 菜单展示后，按需展示语音引导并延迟展示其他引导
     */
    public static void showGuides(MainMenuView view) {
        // The default preferences of the application context hold the one-time flag for the voice
        // guide.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext()
                .getApplicationContext());
        // Voice guide is shown only while the flag is still at its default true and the auto-buy
        // guide is not on screen; the flag is then written false, so it appears once per install
        // unless the preference is cleared.
        if (preferences.getBoolean("key_reader_auto_scroll_guide_new", true) && !view.isAutoBuyGuideShowing()) {
            view.showVoiceGuide();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_reader_auto_scroll_guide_new", false);
            editor.apply();
        }
        view.onGuideCheckFinished();
        // getBookInfo only returns null if createBookInfo does; for books of type 4 the delayed
        // guide task and the AdSwitch binding of the more icon are skipped.
        if (view.getBookInfo() == null || view.getBookInfo().type != 4) {
            // The other guides run 200 ms later through ShowGuideTask; AdSwitch.release in onHide
            // is the counterpart of this bindView call.
            ActivityHolder.postDelayed(new ShowGuideTask(view), 200L);
            AdSwitch.getInstance().bindView(view.moreIcon);
        }
    }

    /**
     * Static accessors give code outside this class, such as the tasks and listeners constructed
     * with this view, access to its fields and helpers; bookInfoOf is the outside route to the
     * private getBookInfo.
     */
    public static void notifyFloatMenuShown(MainMenuView view, boolean visible) {
        view.onFloatMenuShown(visible);
    }

    public static RelativeLayout getMenuContainer(MainMenuView view) {
        return view.menuContainer;
    }

    public static ImageView getTtsIcon(MainMenuView view) {
        return view.ttsIcon;
    }

    public static View getTtsClickArea(MainMenuView view) {
        return view.ttsClickArea;
    }

    public static ImageView getTtsRedPoint(MainMenuView view) {
        return view.ttsRedPoint;
    }

    public static void refreshTtsRedPoint(MainMenuView view) {
        view.updateTtsRedPoint();
    }

    public static boolean canPlayTts(MainMenuView view) {
        return view.checkCanPlayTts();
    }

    public static ClickListener getMenuClickListener(MainMenuView view) {
        return view.menuClickListener;
    }

    public static boolean checkLocalTxtBook(MainMenuView view) {
        return view.isLocalTxtBook();
    }

    public static BookInfo bookInfoOf(MainMenuView view) {
        return view.getBookInfo();
    }

    public static ReaderMenu getReaderMenu(MainMenuView view) {
        return view.readerMenu;
    }

    public static Drawable getBookmarkRemoveDrawable(MainMenuView view) {
        return view.bookmarkRemoveDrawable;
    }

    public static ReaderActionBar getActionBar(MainMenuView view) {
        return view.actionBar;
    }

    public static Drawable getBookmarkRemoveNightDrawable(MainMenuView view) {
        return view.bookmarkRemoveNightDrawable;
    }

    public static Drawable getBookmarkAddDrawable(MainMenuView view) {
        return view.bookmarkAddDrawable;
    }

    public static ColorFilter getNightColorFilter(MainMenuView view) {
        return view.nightColorFilter;
    }

    @Override
    public View getFooterContentView() {
        // Builds the footer: inflates bdreader_main_menu into a new container, wires every button
        // to this view's onClick and hooks the seek bar's chapter listeners to this view.
        footerView4 = new RelativeLayout(getContext());
        footerView4.setId(R.id.bdreader_main_menu_bottome_view_id);
        footerView4.setOnTouchListener(new TouchListener(this));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // If inflation throws, null is returned before any button field is assigned;
        // updateOfflineButton and similar helpers check their field for null.
        try {
            inflater.inflate(R.layout.bdreader_main_menu, footerView4, true);
        } catch (Exception e) {
            return null;
        }

        mainMenuRootView = footerView4.findViewById(R.id.main_menu_root_view);
        mainMenuRootView.setClickable(true);

        // Button labels come from the "menu" scope of LocaleStrings, keyed as used here ("back",
        // "catalog", "brightness", "readsettings", "offline").
        LocaleStrings strings = LocaleStrings.forScope("menu");

        dayForbidTextColor = getResources().getColor(R.color.ff666666);
        nightForbidTextColor = getResources().getColor(R.color.ff555555);

        changePageMenuView = footerView4.findViewById(R.id.seekbar);

        changePageMenuView.setChapterTipListener(this);
        changePageMenuView.setChapterChangeistener(this);
        menuLayout = footerView4.findViewById(R.id.menu_layout);
        menuLayout.setClickable(true);

        // 返回书架按钮
        backButton = footerView4.findViewById(R.id.main_menu_back_button);
        backButton.setText(strings.get("back").text());
        backButton.setOnClickListener(this);

        // 章节目录按钮
        catalogButton = footerView4.findViewById(R.id.main_menu_paragraph_button);
        catalogButton.setText(strings.get("catalog").text());
        catalogButton.setOnClickListener(this);

        // 显示日间效果夜间效果的按钮
        dayNightButton = footerView4.findViewById(R.id.main_menu_day_night_button);
        dayNightButton.setText(strings.get("brightness").text());
        dayNightButton.setOnClickListener(this);

        // 阅读设置按钮
        brightnessButton = footerView4.findViewById(R.id.main_menu_brightness_button);
        brightnessButton.setText(strings.get("readsettings").text());
        brightnessButton.setOnClickListener(this);

        // 离线阅读按钮
        offlineButton = footerView4.findViewById(R.id.main_menu_background_button);
        offlineButton.setText(strings.get("offline").text());
        offlineButton.setOnClickListener(this);
        // Offline button starts hidden, but updateOfflineButton still sets its colours and icon
        // and starts an offline-state query for the current book.
        offlineButton.setVisibility(GONE);
        updateOfflineButton();

        // 小说自动购买引导
        autoBuyGuideView = (TextView) footerView4.findViewById(R.id.autobuyguide);
        autoBuyGuideView.setSingleLine();
        autoBuyGuideView.setOnClickListener(this);
        autoBuyGuideView.setText(getResources().getString(R.string.bdreader_auto_buy_guide));

        // New notice handler per footer build, so its count restarts whenever the footer is
        // rebuilt.
        topNoticeHandler = new TopNoticeHandler(this);
        // Comparing the constant with itself always holds, so the footer back button is always
        // hidden; going back is reached through backIcon in the header.
        if (MenuPosition.TOP == MenuPosition.TOP) {
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
        }
        return footerView4;
    }

    /**
     * Formats the session's comment count for the header badge: counts from 1 to 9999 are returned
     * unchanged, counts of 10000 or more are shown in units of ten thousand with one decimal, and
     * anything else gives an empty string.
     */
    private String getCommentCount() {
        if (this.menuViewController == null) {
            return "";
        }
        ReaderSession session = this.menuViewController.session;
        String commentCount;
        if (session == null) {
            commentCount = "";
        } else {
            commentCount = session.commentCount;
        }
        try {
            //取出字面value，转换为long
            long countTemp = ReaderUtility.parseLong(commentCount);
            //数量小于万，直接返回该数
            if (countTemp > 0 && countTemp < 10000) {
                return commentCount;
            }
            //数量大于万
            if (countTemp >= 10000) {
                //拼接数量单位
                String unit = getContext().getResources().getString(R.string.bdreader_comment_count_unit);
                // Example: "12345" gives 1.2345 and formats as "1.2" followed by the unit string,
                // while "99999" formats as "10.0". String.format uses the default locale, so the
                // decimal separator follows it.
                return String.format("%.1f", countTemp / 10000d) + unit;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when the global session has a book whose read type is LOCAL_TXT; false when there
     * is no session or no book.
     */
    public final boolean isLocalTxtBook() {
        ReaderSession session = AdSession.session;
        if (session != null && session.book != null &&
                session.book.getReadType() == BookReadType.LOCAL_TXT) {
            return true;
        }
        return false;
    }

    /**
     * Starts from an empty BookInfo and replaces it with the session book's own info when both
     * exist, so callers get a non-null object unless createBookInfo returns null.
     */
    private BookInfo getBookInfo() {
        BookInfo bookInfo = new BookInfo();
        ReaderSession session = AdSession.session;
        if (session != null) {
            Book book = session.book;
            if (book != null) {
                bookInfo = book.createBookInfo();
            }
        }
        return bookInfo;
    }

    /**
     * 阅读器的顶部菜单
     */
    @Override
    public View getHeaderContentView() {
        Context context = getContext();
        RelativeLayout header = new RelativeLayout(context);
        LayoutInflater.from(context).inflate(R.layout.bdreader_main_menu_header, header, true);
        try {
            // Sizes the spacer to the real status bar height; any failure, such as layout params
            // of another type, is printed and the spacer keeps its inflated size.
            statusBarView = header.findViewById(R.id.reader_menu_satutsbar_view);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layout.height = AdDelegateHolder.getStatusBarHeight(getContext());
            statusBarView.setLayoutParams(layout);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        actionBar = header.findViewById(R.id.reader_main_menu_header_bar);

        // readerMenu is built from the book info at header creation; with no ad loader it stays as
        // before, and updateHeaderButtons then only resets the background.
        readerPlugin = PluginRegistry2.getInstance(context).adLoader;
        if (readerPlugin != null) {
            readerMenu = readerPlugin.createReaderMenu(getBookInfo());
        }
        actionBar.setGoBookstoreClickListener(new GoBookstoreListener(this));
        actionBar.setLeftZoneOnClickListener(new LeftZoneListener(this));

        ttsIcon = actionBar.getTts();
        ttsClickArea = actionBar.getTtsClickArea();
        ttsClickArea.setOnClickListener(this);
        ttsRedPoint = actionBar.getTtsRedPoint();

        moreIcon = actionBar.getMoreIcon();
        moreIcon.setOnClickListener(this);

        markIcon = actionBar.getMarkIcon();
        markIcon.setOnClickListener(this);

        backIcon = actionBar.getBackIcon();
        backIcon.setOnClickListener(this);

        // Must run after actionBar and the icons are found, because it reads actionBar and wires
        // the bookmark button.
        updateHeaderButtons();
        return header;
    }

    @Override
    public View getRightContentView() {
        // The right-side view comes only from the plugin, keyed
        // "MAIN_MENU_VIEW_ADD_TO_BOOK_SHELF_VIEW"; with no loader there is no right view.
        AdLoader readerPlugin = PluginRegistry2.getInstance(getContext()).adLoader;
        if (readerPlugin != null) {
            return readerPlugin.createView("MAIN_MENU_VIEW_ADD_TO_BOOK_SHELF_VIEW", getBookInfo());
        }
        return null;
    }

    @Override
    public synchronized void onClick(View v){
        if (menuClickListener == null || isInteractionLocked() || ReaderUtility.isThrottled(500)){
            return ;
        }

        // While the auto-buy guide is up, only its anchor (brightnessButton) or the guide text
        // itself get through and close the guide; every other click is swallowed.
        if (isAutoBuyGuideShowing()) {
            if (v.equals(brightnessButton) || v.equals(autoBuyGuideView)) {
                hideAutoBuyGuide();
            } else {
                return;
            }
        }

        if (isTtsGuideShowing()) {
            hideTtsGuide();
        }

        // The menu is locked for actions that leave or hide the menu; offline, the guide text,
        // more and the mark icon leave the menu usable, so they skip the lock.
        if (!v.equals(offlineButton) && !v.equals(autoBuyGuideView) && !v.equals(moreIcon) && !v.equals(markIcon)) {
            lock();
        }

        MenuInterceptor interceptor = null;

        if (readerMenu != null) {
            interceptor = readerMenu.getItemListener();
        }

        // Action codes passed to the interceptor and listener: 0 catalog, -1 back, 2 day/night, 3
        // reading settings, 4 offline, 7 more, 8 TTS, 9 shelf. A true result from intercept means
        // the plugin handled it, and the menu is then only hidden.
        if (v.equals(catalogButton)) {
            if (interceptor == null || !interceptor.intercept(0, getContext(), getBookInfo())) {
                menuClickListener.onExitClicked(0);
            } else{
                onHide();
            }
        } else if (v.equals(backButton) || v.equals(backIcon)) {
            // Back hides the menu on both paths; when not intercepted, the menu is hidden before
            // the exit callback runs.
            if (interceptor == null || !interceptor.intercept(-1, getContext(), getBookInfo())) {
                onHide();
                menuClickListener.onExitClicked(-1);
            } else{
                onHide();
            }
        } else if (v.equals(offlineButton)) {// 跳转到离线关注界面
            // An intercepted offline click only reports the toolbar event. Otherwise the exit is
            // forwarded only when a loader exists and offline is not forbidden for this book, so a
            // forbidden book's click does nothing further.
            if (interceptor != null && interceptor.intercept(4, getContext(), getBookInfo())) {
                AdDelegateHolder.report(UbcEvent.UBC_EVENT_TOOLBAR_MENU_CLICK, new String[]{});
                return;
            }
            //获取plugin
            AdLoader readerPlugin = PluginRegistry2.getInstance(getContext()).adLoader;
            //获取booklinkdata
            BookInfo bookInfo = getBookInfo();
            if (readerPlugin != null && bookInfo != null && !readerPlugin.isOfflineForbidden(0, bookInfo)) {
                menuClickListener.onExitClicked(4);
            }
        } else if (v.equals(brightnessButton)) {
            if (interceptor == null || !interceptor.intercept(3, getContext(), getBookInfo())) {
                menuClickListener.onExitClicked(3);
            } else {
                onHide();
            }
        } else if (v.equals(dayNightButton)) {
            if (interceptor == null || !interceptor.intercept(2, getContext(), getBookInfo())) {
                menuClickListener.onExitClicked(2);
            } else {
                onHide();
            }
        } else if (v.equals(ttsClickArea)) {
            // Any TTS tap clears the first-use flag and hides the red dot, even when playback is
            // refused.
            AppSettings.getInstance().putBoolean("key_tts_first_guide", false);
            ttsRedPoint.setVisibility(View.INVISIBLE);
            // Playback refused: the lock taken above is released here, because no exit follows to
            // close the menu.
            if (!checkCanPlayTts()) {
                unlock();
                return;
            }
            if (interceptor == null || !interceptor.intercept(8, getContext(), getBookInfo())) {
                menuClickListener.onExitClicked(8);
            } else {
                onHide();
            }
        } else if (v.equals(moreIcon)) {
            // More is not locked and hides no menu; when the interceptor lets it pass, it also
            // closes the auto-buy and voice guides.
            if (interceptor == null || !interceptor.intercept(7, getContext(), getBookInfo())) {
                menuClickListener.onExitClicked(7);
                hideAutoBuyGuide();
                hideVoiceGuide();
            }
        } else if (v.equals(shelfView)) {
            BookInfo bookInfo = BookManager.getInstance().getCurrentBookInfo();
            // For a type-4 book the shelf tap reloads the book, posts a DelayedRefreshTask and
            // hides the menu without consulting the interceptor.
            if (bookInfo.type == 4) {
                BookManager.getInstance().reloadBook();
                postToUiThread();
                onHide();
                return;
            }
            // When the interceptor handles code 9 the lock is released; if it does not, nothing
            // more happens here and the lock stays.
            if (interceptor != null && interceptor.intercept(9, getContext(), bookInfo)) {
                unlock();
            }
        } else if (v.equals(markIcon)) {
            toggleBookmark();
        }
    }

    /**
     * Asks the bridge whether TTS may play, defaulting to true when there is no bridge or when the
     * call throws, including a null result that fails to unbox.
     */
    public final boolean checkCanPlayTts() {
        AdLoader jsBridge = ReaderUtility.getJsBridge();
        if (jsBridge == null) {
            return true;
        }
        try {
            return (Boolean) jsBridge.invoke("CHECK_CAN_PLAY_LEGAL_TTS", null);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onMenuOpen() {
        ReaderSession session = AdSession.session;
        if (session != null && session.isBookmarked()) {
            AdDelegateHolder.getStatusBarHeight(getContext());
            getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
        }
    }

    @Override
    public void onDismiss() {
        // Immediate dismissal: hides the float view and sets the container GONE without animation,
        // unlike onHide, which slides it out.
        if (floatMenuView != null) {
            floatMenuView.setVisibility(INVISIBLE);
        }
        animateMenuHide(false);
    }

    @Override
    public void showFloatMenu() {
        // Float view is made visible only if the menu is showing, but ShowMenuTask is posted after
        // 100 ms in either case.
        if (isMenuShown()) {
            if (floatMenuView != null) {
                floatMenuView.setVisibility(VISIBLE);
            }
        }
        postDelayed(new ShowMenuTask(this), 100);
    }

    @Override
    public void onHide() {
        // Closes all three guides and releases the AdSwitch binding made in showGuides before
        // animating out, then resets the seek bar state after the base hide.
        hideTtsGuide();
        hideAutoBuyGuide();
        hideVoiceGuide();
        AdSwitch.getInstance().release();
        animateMenuHide(true);
        super.onHide();
        if (changePageMenuView != null) {
            changePageMenuView.resetState();
        }
    }

    @Override
    public void setMenuClickListener(ClickListener menuClickListener) {
        // Forwarded to the seek bar only if the footer already exists; a footer built later does
        // not receive it through this method.
        this.menuClickListener = menuClickListener;
        if (changePageMenuView != null) {
            changePageMenuView.setMenuClickListener(this.menuClickListener);
        }
    }

    /**
     * Rebuilds header buttons only when a menu model is present.
     */
    public void refreshMenu() {
        if (readerMenu != null) {
            updateHeaderButtons();
        }
    }

    @Override
    public int getRightViewVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void onChapterChanged() {
    }

    /**
     * A null menu is ignored, so an existing menu cannot be cleared through this setter.
     */
    public void setReaderMenu(ReaderMenu readerMenu) {
        if (readerMenu != null) {
            this.readerMenu = readerMenu;
            updateHeaderButtons();
        }
    }

    public ReaderMenu getMenu() {
        return readerMenu;
    }

    public void setMenuViewController(MenuViewController menuViewController) {
        this.menuViewController = menuViewController;
    }

    @Override
    public void onMenuDismissed() {
        // Resets only the seek bar's guide flag; the auto-buy tip itself is closed by
        // hideAutoBuyGuide.
        dismissAutoBuyGuide();
        updateTtsRedPoint();
        if (topNoticeHandler != null) {
            //关闭顶部悬浮窗时，清空任务
            topNoticeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onReaderChanged() {
        // Refreshes both bookmark indicators and the controller after the reader content changes.
        updateRightButton2();
        updateMarkIcon();
        if (menuViewController != null) {
            menuViewController.refresh();
        }
    }

    public void hideVoiceGuide() {
        // 隐藏顶部语音引导
        if (voiceGuideTip != null && voiceGuideTip.isShowing()) {
            voiceGuideTip.dismiss();
        }
        if (topNoticeHandler != null) {
            topNoticeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onTurnPage() {

    }

    /**
     * 初始化底部阅读器菜单的Day和Night两种模式下的所有drawable
     */
    public final void initDrawables() {
        // Resolves all colours and drawables once, so later mode switches only swap prepared
        // objects instead of reloading resources.
        Resources res = getResources();
        dayTextColor = res.getColor(R.color.ff403730);
        nightTextColor = res.getColor(R.color.ff666666);
        dayForbidTextColor = res.getColor(R.color.ff666666);
        nightForbidTextColor = res.getColor(R.color.ff555555);

        res.getColor(R.color.ff191919);

        // Matrix scales red by 1.6, green by 1.85 and blue by 2.1 with alpha and offsets
        // unchanged; for example a grey of 128 becomes about 205, 237 and 255, since the blue
        // 268.8 is clamped to 255.
        float[] colorMatrix = new float[]{
                1.6F, 0.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 1.85F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 2.1F, 0.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 0.0F
        };
        nightColorFilter = new ColorMatrixColorFilter(colorMatrix);

        bookmarkAddDrawable = res.getDrawable(R.drawable.bdreader_bookmark_add_selector);
        bookmarkRemoveDrawable =res.getDrawable(R.drawable.bdreader_bookmark_remove);
        bookmarkRemoveNightDrawable = res.getDrawable(R.drawable.bdreader_bookmark_remove_night);
        bookmarkAddPressedDrawable = res.getDrawable(R.drawable.bdreader_bookmark_add_pressed);
        bookmarkAddPressedNightDrawable = res.getDrawable(R.drawable.bdreader_bookmark_add_pressed);
        commentIconDay = res.getDrawable(R.drawable.bdreader_actionbar_comment_icon_day);
        commentIconNight = res.getDrawable(R.drawable.bdreader_actionbar_comment_icon_night);
        // Red dot visibility follows the "key_tts_first_guide" flag in the "NOVEL_SP_READER"
        // preferences, default true, and is applied only if the dot view already exists.
        if (ttsRedPoint != null) {
            Context appContext = AppSettings.getInstance().context;
            boolean is_TTS_first_guide = appContext.getSharedPreferences("NOVEL_SP_READER", 0)
                    .getBoolean("key_tts_first_guide", true);
            ttsRedPoint.setVisibility(is_TTS_first_guide ? VISIBLE : INVISIBLE);
        }

        // RELATIVE_TO_SELF 1.0 means one full height of the animated view, so show starts one
        // height below and ends in place.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(200);
        showAnimation.setAnimationListener(new AnimationStartListener(this));

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(100);
        hideAnimation.setAnimationListener(new AnimationEndListener(this));
    }

    @Override
    public void resetProgress() {
        // Resyncs the whole menu with the session each time the menu is shown: theme, orientation,
        // header icons, offline state and bookmarks.
        updateTitle();
        ReaderSession session = AdSession.session;
        boolean themeChanged = false;
        boolean directionMode = false;
        // Alpha mode flips when the session theme is "defaultDark" while the menu is in Day, or is
        // any other theme while the menu is in Night; a missing session or theme name leaves the
        // mode as is.
        if ((session != null) && (session.getThemeName() != null) && (((session.getThemeName().equals("defaultDark")) && (getAlphaMode() == BMenuView.AlphaMode.Day)) || ((!session.getThemeName().equals("defaultDark")) && (getAlphaMode() == BMenuView.AlphaMode.Night)))) {
            toggleAlphaMode();
            themeChanged = true;
        }
        ZLibrary library = ZLibrary.Instance();
        // Direction mode flips when the library orientation reads "portrait" while the menu is
        // Horizontal, or "landscape" while it is Vertical.
        if (library != null && library.getOrientationOption() != null && (("portrait".equals(library.getOrientationOption().b())) && (getDirectionMode() == DirectionMode.Horizontal) || ("landscape".equals(library.getOrientationOption().b())) && (getDirectionMode() == DirectionMode.Vertical))) {
            toggleDirectionMode();
            directionMode = true;
        }
        actionBar.setRightTextBtn1Drawable(getAlphaMode() == AlphaMode.Day ? this.commentIconDay : this.commentIconNight);
        // Comment button is enabled only when a comment URL is known.
        actionBar.setRightTextBtn1Enable(!TextUtils.isEmpty(getCommandUrl()));

        actionBar.setBadgeColor(getAlphaMode() == AlphaMode.Night);

        updateVipIcon();

        // Full theme repaint only when a mode was flipped above; the bookmark updates also run
        // again unconditionally further down.
        if (themeChanged || directionMode) {
            applyHeaderTheme(getAlphaMode());
            applyTheme(getAlphaMode(), getDirectionMode());
            updateRightButton2();
            updateMarkIcon();
        }

        if (changePageMenuView != null) {
            changePageMenuView.updateTheme(this, themeChanged || directionMode);
        }
        // Reward animation progress is 1 in any non-day mode and 0 in day.
        actionBar.setRewardAnimProgress(getAlphaMode()!=AlphaMode.Day ? 1 : 0);

        // ResumeTask runs 300 ms later; the base resetProgress is called after every local
        // refresh, and reading timing stops at the very end.
        ActivityHolder.postDelayed(new ResumeTask(this), 300);
        updateOfflineButton();
        updateRightButton2();
        updateMarkIcon();
        if (menuViewController != null) {
            menuViewController.refresh();
        }
        super.resetProgress();
        ReadingTimer.stopTiming();
    }

    public void postRefreshTask() {
        ActivityHolder.post(new SettingsRefreshTask(this));
    }

    public final void updateHeaderButtons() {
        // With no menu model or no item list, only the background is refreshed and the method
        // returns early, so the TTS state and bookmark button are not touched on those paths.
        if (readerMenu == null) {
            actionBar.onBackgroundChanged();
            return;
        }

        ArrayList<MenuItem> items = (ArrayList) readerMenu.getItems();
        if (items == null) {
            actionBar.onBackgroundChanged();
            return;
        }

        // Items are positional: index 0 always feeds right button 1, index 1 becomes the VIP icon
        // only if its type is 5, and index 2 becomes the reward button only if its type is 6. A
        // single item also calls onPaused, and an empty list clears the comment badge.
        if (items.size() > 0) {
            if (items.size() == 1) {
                actionBar.onDestroyed();
                actionBar.onPaused();
                applyRightButton1(items.get(0));

            } else if (items.size() > 1) {
                actionBar.onDestroyed();
                applyRightButton1(items.get(0));
                if(items.get(1).type == 5){
                    applyVipItem(items.get(1));
                }
                if (2 < items.size()) {
                    if (6 == items.get(2).type) {
                        final MenuItem rewardMenuItem = items.get(2);
                        if (actionBar != null) {
                            actionBar.addRewardView();
                            actionBar.setRightRewardBtnListener(new RewardListener(this, rewardMenuItem));
                        }

                    }
                }
            }
        } else {
            actionBar.onBackgroundChanged();
            actionBar.setCommentCount(null);
        }
        actionBar.onTtsStateChanged();
        initBookmarkButton();
    }

    public void addVipButton(){
        // Builds a type-5 item from the VIP resources, then resolves and applies the icon for the
        // current mode.
        MenuItem vipMenuItem = new MenuItem(getContext(),
                5, "vip", R.drawable.bdreader_actionbar_vip_icon,R.drawable.bdreader_actionbar_vip_icon_night);
        vipMenuItem.enabled = true;
        applyVipItem(vipMenuItem);
        updateVipIcon();
    }

    public final void initBookmarkButton(){
        // Second text button is the bookmark toggle; it is re-enabled and re-wired on every header
        // rebuild.
        actionBar.setRightTextBtn2Enable(true);
        actionBar.setRightTextBtn2Listener(new RightButton2Listener(this));
    }

    public void showAutoBuyGuide() {
        int textcolor = NovelUtils.getColor(R.color.GC84);
        int color = NovelUtils.getColor(R.color.NC1);

        GuideTipBuilder builder = GuideTip.create();
        // Anchoring the tip to brightnessButton matches onClick, which lets only that button or
        // the guide text through while this tip shows; the tip closes itself after 6000 ms and can
        // be cancelled.
        GuideTip.setAnchorView(builder.tip,brightnessButton);
        GuideTip.setDuration(builder.tip,6000);
        String tips = getContext().getResources().getString(R.string.bdreader_auto_buy_guide);
        GuideTip.setText(builder.tip,tips);
        GuideTip.setDayColor(builder.tip,textcolor);
        GuideTip.setNightColor(builder.tip,color);
        GuideTip.setTextSize(builder.tip,15f);
        GuideTip.setCancelable(builder.tip,true);
        GuideTip.setDismissListener(builder.tip,(GuideDismissListener) this);
        autoBuyGuideTip = builder.tip;
        autoBuyGuideTip.show();

        if (changePageMenuView != null) {
            changePageMenuView.setAutoBuyGuideShow(true);
        }

    }

    public void showVoiceGuide() {
        // Nothing is shown unless PluginRegistry2.available is set; when shown, it also starts the
        // notice loop, hides the TTS red dot and raises the seek bar's guide flag.
        if (PluginRegistry2.available) {
            GuideTipBuilder builder = GuideTip.create();
            GuideTip.setAnchorView(builder.tip, menuContainer);
            GuideTip.setDuration(builder.tip, 6000);
            Drawable drawable = ReaderUtility.getNovelResDrawable("novel_voice_play_entrance_guide");
            GuideTip.setIcon(builder.tip, drawable);
            GuideTip.setTextSize(builder.tip, 5f);
            GuideTip.setArrowVisible(builder.tip, true);
            GuideTip.setCancelable(builder.tip, true);
            GuideTip.setDismissListener(builder.tip, (GuideDismissListener) this);
            voiceGuideTip = builder.tip;
            voiceGuideTip.show();
            if (topNoticeHandler != null) {
                topNoticeHandler.sendEmptyMessage(topNoticeHandler.noticeWhat);
            }
            if (ttsRedPoint != null && ttsRedPoint.getVisibility() == View.VISIBLE) {
                ttsRedPoint.setVisibility(INVISIBLE);
            }
            if (changePageMenuView != null) {
                changePageMenuView.setAutoBuyGuideShow(true);
            }
        }
    }

    public void dismissAutoBuyGuide() {
        if (changePageMenuView != null) {
            changePageMenuView.setAutoBuyGuideShow(false);
        }
    }

    public void hideAutoBuyGuide() {
        // Dismisses only a visible tip; the field keeps the old tip object afterwards.
        if (autoBuyGuideTip != null && autoBuyGuideTip.isShowing()) {
            autoBuyGuideTip.dismiss();
        }
    }

    public boolean isAutoBuyGuideShowing() {
        if (autoBuyGuideTip != null && autoBuyGuideTip.isShowing()) {
            return true;
        }
        return false;
    }

    public void updateOfflineButton() {
        if (offlineButton == null) {
            return;
        }

        // Four visual states: day or night, each with forbidden or allowed. For example, night
        // plus forbidden gives nightForbidTextColor and the night forbid icon with the button
        // disabled.
        AdLoader readerPlugin = PluginRegistry2.getInstance(getContext()).adLoader;
        BookInfo bookInfo = getBookInfo();
        if (readerPlugin != null && bookInfo != null) {
            boolean isOfflineForbidden = readerPlugin.isOfflineForbidden(0, bookInfo);
            boolean isDayMode = (getAlphaMode() == AlphaMode.Day);
            // 设置字体颜色
            offlineButton.setEnabled(!isOfflineForbidden);

            if (isDayMode) {
                if (isOfflineForbidden) {
                    offlineButton.setTextColor(dayForbidTextColor);
                    offlineButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_offline_day_forbid, 0, 0);
                } else {
                    offlineButton.setTextColor(dayTextColor);
                    offlineButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_offline_day, 0, 0);
                }
            } else {
                if (isOfflineForbidden) {
                    offlineButton.setTextColor(nightForbidTextColor);
                    offlineButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_offline_night_forbid, 0, 0);
                } else {
                    offlineButton.setTextColor(nightTextColor);
                    offlineButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_offline_night, 0, 0);
                }
            }
            // 查询离线状态
            readerPlugin.queryOfflineState(bookInfo.bookId, new OfflineCheckCallback(this, bookInfo));
        }
    }

    public void postReloadTask() {
        ActivityHolder.post(new ReloadTask(this));
    }

    public final void animateMenuHide(boolean isAnimation) {
        // When ReaderConfig.guideDisabled is set the whole hide, including the dismiss-float-menu
        // message, is skipped.
        if (ReaderConfig.guideDisabled) {
            return;
        }
        NovelMessageSender.getInstance().sendDismissFloatMenu();
        // Animated hide starts the 100 ms slide and leaves visibility to the animation's end
        // listener; non-animated hide sets the container GONE at once.
        if (isAnimation) {
            if (menuContainer != null && hideAnimation != null) {
                menuContainer.startAnimation(hideAnimation);
            }
        } else {
            if (menuContainer != null) {
                menuContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * 切换日夜主题
     */
    public final void applyTheme(AlphaMode mode, DirectionMode directionMode) {
        // Repaints the footer for the mode: the background comes from GC19 in both modes, while
        // text colours, icons, the day/night label ("brightness" or "brightnessday") and the TTS
        // icon switch.
        LocaleStrings strings = LocaleStrings.forScope("menu");
        int bgcolor = NovelUtils.getColor(R.color.GC19);
        menuLayout.setBackgroundColor(bgcolor);

        if (mode == AlphaMode.Day) {
            // 改变底部菜单的Menu
            backButton.setTextColor(dayTextColor);
            backButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_menu_back_icon, 0, 0);
            catalogButton.setTextColor(dayTextColor);
            catalogButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_menu_directory_icon, 0, 0);
            brightnessButton.setTextColor(dayTextColor);
            brightnessButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_menu_change_font_icon, 0, 0);
            dayNightButton.setTextColor(dayTextColor);
            dayNightButton.setText(strings.get("brightness").text());
            dayNightButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_menu_night_model_icon, 0, 0);
            ttsIcon.setImageResource(R.drawable.bdreader_menu_tts_icon);
            if (ttsRedPoint != null) {
                ttsRedPoint.setSelected(false);
            }
        } else {
            if (ttsRedPoint != null) {
                ttsRedPoint.setSelected(true);
            }
            backButton.setTextColor(nightTextColor);
            backButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_menu_back_icon_night, 0, 0);
            catalogButton.setTextColor(nightTextColor);
            catalogButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_menu_directory_icon_night, 0, 0);
            brightnessButton.setTextColor(nightTextColor);
            brightnessButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.bdreader_menu_change_font_icon_night, 0, 0);
            dayNightButton.setTextColor(nightTextColor);
            dayNightButton.setText(strings.get("brightnessday").text());
            dayNightButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_menu_night_model_icon_night, 0, 0);
            ttsIcon.setImageResource(R.drawable.bdreader_menu_tts_icon_night);
        }
    }

    /**
     * Repaints the header for the mode: the title colour, the bar background (white or dark), the
     * more and bookstore icons and the back icon.
     */
    public final void applyHeaderTheme(AlphaMode mode) {
        // 白天和黑夜主题
        if (mode == AlphaMode.Day) {
            // 改变顶部菜单的Menu
            actionBar.setTitleColor(dayTextColor);
            actionBar.setActionBarBackground(getResources().getColor(R.color.ffffff));

            actionBar.setMoreImageSrc(R.drawable.bdreader_actionbar_more);
            actionBar.setBookstoreImageSrc(R.drawable.bdreader_menu_gobookhome_icon);
            backIcon.setImageResource(R.drawable.bdreader_menu_back_icon);
        } else {
            actionBar.setTitleColor(nightTextColor);
            actionBar.setActionBarBackground(getResources().getColor(R.color.FF1B1B1B));

            actionBar.setMoreImageSrc(R.drawable.bdreader_actionbar_more_night);
            actionBar.setBookstoreImageSrc(R.drawable.bdreader_menu_gobookhome_icon_night);
            backIcon.setImageResource(R.drawable.bdreader_menu_back_icon_night);
        }
    }

    /**
     * Comment URL from the controller's session, or an empty string when either is missing.
     */
    private String getCommandUrl() {
        if (this.menuViewController == null) {
            return "";
        }
        ReaderSession session = this.menuViewController.session;
        return session != null ? session.commandUrl : "";
    }

    /**
     * Wires right button 1 to the given item. For a comment item of type 4, the button is enabled
     * only when a comment URL exists, the badge shows the formatted count, and the URL is copied
     * into the item for its click listener.
     */
    public final void applyRightButton1(MenuItem item) {
        String tag = item.label.toString();
        actionBar.setRightTextBtn1Enable(true);

        if (item.type == 4 && item instanceof CommentMenuItem) {
            String commendUrl = getCommandUrl();
            String commentCount = getCommentCount();

            CommentMenuItem commentMenuItem = (CommentMenuItem) item;
            if(!TextUtils.isEmpty(commendUrl)){
                actionBar.setRightTextBtn1Visibility(View.VISIBLE);
                if (!TextUtils.isEmpty(commentCount)){
                    actionBar.setCommentCount(commentCount);
                } else {
                    actionBar.setCommentCount(null);
                }
                commentMenuItem.url = commendUrl;
            } else {
                actionBar.setRightTextBtn1Enable(false);
                actionBar.setCommentCount(null);
            }
        }

        // Listener is attached whatever the item type, including a comment button that was just
        // disabled.
        actionBar.setRightTextBtn1Listener(new RightButton1Listener(this, item));

    }

    /**
     * Resolves the item's day and night drawables from their resource ids on first use, caching
     * them in the item and zeroing the ids so later calls reuse the cached drawables.
     */
    public final void applyVipItem(MenuItem item) {
        Drawable dayDrawable = item.drawable;
        if(dayDrawable==null && item.drawableRes != 0) {
            dayDrawable = item.context.getResources().getDrawable(item.drawableRes);
            item.drawableRes = 0;
            item.drawable = dayDrawable;
        }
        vipIconDay = dayDrawable;
        Drawable nightDrawable = item.nightDrawable;
        if(nightDrawable==null && item.nightDrawableRes != 0) {
            nightDrawable = item.context.getResources().getDrawable(item.nightDrawableRes);
            item.nightDrawableRes = 0;
            item.nightDrawable = nightDrawable;
        }
        vipIconNight = nightDrawable;
        actionBar.setVipIconEnable(item.enabled);
        // A disabled item only disables the VIP icon; new VIP and bookshelf listeners are attached
        // only when it is enabled.
        if(!item.enabled){
            return;
        }
        actionBar.setVipClickListener(new VipClickListener(this,item));
        actionBar.setBookShelfClickListener(new BookShelfListener(this));
    }

    public void toggleBookmark() {
        // Skipped when there is no mark icon, when the first-position check holds, or within the
        // 500 ms throttle.
        if (markIcon == null || AdManager.getInstance().isPositionFirst() || ReaderUtility.isThrottled(500)) {
            return;
        }
        ReaderSession session = AdSession.session;
        if (session != null) {
            // Branch depends on isBookmarked() after refreshBookmarkState(): false sets the remove
            // icon, calls onBookmarkRemoved and sends "0"; true sets the add icon, calls
            // onBookmarkAdded and sends "1".
            session.refreshBookmarkState();
            final ReaderTheme theme = ThemeHolder.sInstance.theme;
            boolean bookmarked = session.isBookmarked();
            Drawable drawable;
            String value;
            if (!bookmarked) {
                drawable = ReaderUtility.getNovelResDrawable(AlphaMode.Day == getAlphaMode() ? "bdreader_bookmark_remove_top" : "bdreader_bookmark_remove_top");
                markIcon.setImageDrawable(drawable);
                session.onBookmarkRemoved();
                value = "0";
            } else {
                drawable = ReaderUtility.getNovelResDrawable(AlphaMode.Day == getAlphaMode() ? "bdreader_bookmark_add_top" : "bdreader_bookmark_add_top");
                markIcon.setImageDrawable(drawable);
                session.onBookmarkAdded();
                value = "1";
            }

            // BookmarkUpdateTask gets the theme and value 500 ms later, while commitBookmarkChange
            // runs immediately; the toolbar event is reported even without a session.
            markIcon.postDelayed(new BookmarkUpdateTask(this, theme, value), 500);
            session.commitBookmarkChange();
        }
        AdDelegateHolder.report(UbcEvent.UBC_EVENT_TOOLBAR_MENU_CLICK, new String[]{});
    }

    public final void updateRightButton2() {
        // Chooses the bookmark button icon for the mode; on the first position the button shows
        // the pressed icon and is disabled.
        AlphaMode alphaMode = getAlphaMode();
        ReaderSession session = AdSession.session;
        if (alphaMode == AlphaMode.Day) {
            if (AdManager.getInstance().isPositionFirst()) {
                // bookmarkAddDrawable is shared by both modes, so day mode must clear the night
                // filter that the night branch may have set on it.
                bookmarkAddDrawable.clearColorFilter();
                actionBar.setRightTextBtn2Drawable(bookmarkAddPressedDrawable);
                actionBar.setRightTextBtn2Enable(false);
                return;
            }
            actionBar.setRightTextBtn2Enable(true);
            // With no session the button stays enabled and keeps its previous drawable.
            if (session == null) {
                return;
            }
            session.refreshBookmarkState();
            if (session.isBookmarked()) {
                actionBar.setRightTextBtn2Drawable(bookmarkRemoveDrawable);
            } else {
                bookmarkAddDrawable.clearColorFilter();
                actionBar.setRightTextBtn2Drawable(bookmarkAddDrawable);
            }
        } else {
            if (AdManager.getInstance().isPositionFirst()) {
                bookmarkAddDrawable.clearColorFilter();
                actionBar.setRightTextBtn2Drawable(bookmarkAddPressedNightDrawable);
                actionBar.setRightTextBtn2Enable(false);
                return;
            }
            actionBar.setRightTextBtn2Enable(true);
            if (session == null) {
                return;
            }
            session.refreshBookmarkState();
            if (session.isBookmarked()) {
                actionBar.setRightTextBtn2Drawable(bookmarkRemoveNightDrawable);
            } else {
                // 夜间模式下对添加书签图标着色
                bookmarkAddDrawable.setColorFilter(nightColorFilter);
                actionBar.setRightTextBtn2Drawable(bookmarkAddDrawable);
            }
        }
    }

    public void updateMarkIcon() {
        // Same rules as updateRightButton2 for the header mark icon: on the first position it
        // shows the null icon and is disabled; with no session it is enabled and keeps its image.
        if (markIcon == null) {
            return;
        }
        ReaderSession session = AdSession.session;
        Drawable drawable;
        if (getAlphaMode() == AlphaMode.Day) {
            if(AdManager.getInstance().isPositionFirst()) {
                drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_add_null");
                markIcon.setImageDrawable(drawable);
                markIcon.setEnabled(false);
                return;
            } else {
                markIcon.setEnabled(true);
            }
            if (session == null) {
                return;
            }
            session.refreshBookmarkState();
            if (session.isBookmarked()) {
                drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_remove_top");
            } else {
                drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_add_top");
            }
        } else {
            if(AdManager.getInstance().isPositionFirst()) {
                drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_add_null");
                markIcon.setImageDrawable(drawable);
                markIcon.setEnabled(false);
                return;
            } else {
                markIcon.setEnabled(true);
            }
            if (session == null) {
                return;
            }
            session.refreshBookmarkState();
            if (session.isBookmarked()) {
                drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_remove_top");
            } else {
                drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_add_top");
            }
        }
        markIcon.setImageDrawable(drawable);
    }

    //浮层是否显示
    public final void onFloatMenuShown(boolean visible) {
    }

    public final void onGuideCheckFinished() {
    }

    /**
     * Reports the menu container bounds as JSON for the float menu; for example a top of 120 px
     * with a 60 px status bar is reported as 60. Any exception, such as a missing container, is
     * printed and an empty or partial object is returned.
     */
    public String getFloatMenuParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("left", menuContainer.getLeft());
            //top需要去除statusbar高度
            json.put("top", (menuContainer.getTop() - AdDelegateHolder.getStatusBarHeight(getContext())));
            json.put("right", menuContainer.getRight());
            json.put("bottom", menuContainer.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Forces the enabled day appearance whatever the current mode.
     */
    public void resetOfflineButton() {
        if (offlineButton != null) {
            offlineButton.setEnabled(true);
            offlineButton.setTextColor(dayTextColor);
            offlineButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bdreader_offline_day, 0, 0);
        }
    }

    public final void updateVipIcon() {
        // Uses the drawables cached by applyVipItem; before any VIP item is applied, these are
        // null.
        if (getAlphaMode() == AlphaMode.Day) {
            actionBar.setVipIconDrawable(vipIconDay);
        } else {
            actionBar.setVipIconDrawable(vipIconNight);
        }

    }

    public void postToUiThread() {
        ActivityHolder.post(new DelayedRefreshTask(this));
    }

    public void hideTtsGuide() {
        // Unlike the other hide helpers, this dismisses without checking whether the tip is
        // showing.
        if (ttsGuideTip != null) {
            ttsGuideTip.dismiss();
        }
    }

    public boolean isTtsGuideShowing() {
        if (ttsGuideTip != null && ttsGuideTip.isShowing()) {
            return true;
        }
        return false;
    }

    public final void updateTitle() {
        ReaderSession session = AdSession.session;
        if (session != null && session.book != null && actionBar != null) {
            // Local TXT books get a disabled title; other books get the title enabled and set to
            // the bdreader_action_bar_left_text string, but only when the book has a display name.
            if (session.book.getReadType() == BookReadType.LOCAL_TXT) {
                actionBar.setTitleEnable(false);
            } else {
                actionBar.setTitleEnable(true);
                String title = session.book.getDisplayName();
                if (title != null) {
                    title = PageIndexUtil.truncate(title, 8, 14);
                    String left = getResources().getString(R.string.bdreader_action_bar_left_text);
                    actionBar.setTitle(left);
                    actionBar.onResumed();
                }
            }
        }
    }

    /**
     * Reads the same first-use flag as initDrawables; the dot stays visible until the flag turns
     * false, and its selected state marks night mode.
     */
    public final void updateTtsRedPoint() {
        Context appContext = AppSettings.getInstance().context;
        boolean is_TTS_first_guide = appContext.getSharedPreferences("NOVEL_SP_READER", 0)
                .getBoolean("key_tts_first_guide", true);
        if (is_TTS_first_guide) {
            ttsRedPoint.setVisibility(VISIBLE);
            if (getAlphaMode() == AlphaMode.Day) {
                ttsRedPoint.setSelected(false);
            } else {
                ttsRedPoint.setSelected(true);
            }
        } else {
            ttsRedPoint.setVisibility(INVISIBLE);
        }
    }

    public void onGoToShelf() {
    }
}

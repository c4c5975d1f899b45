// Stand-in for the FBReader engine's reader activity (the e-book engine is not served): the reader
// screen. It opens the book of its "param" JSON (gid, name, author, image; path for a local txt
// file; chapter to start at), shows it as pages on its page widget, and hosts the reader's menus
// (main menu, catalogue, settings with text size, auto scroll, change source, more menu), the
// plugin's views (top notice, bottom task bar, danmu send bar) and the three ad roots the novel
// SDK fills (it binds the bottom banner once the first page shows, makes a chapter's tail ad on its
// last page and drops the ads as it closes; the inside ad's root is a mask that hands drags on to
// the pages); a worker thread runs the reader's background jobs. The menu's listen button starts
// reading the book aloud, and closing the reader ends it. While it is open it is the engine
// library's reader (ReaderHost), its reading session is the current one (AdSession.session), and
// ReaderUtility holds it, its widget and its pages.
package org.geometerplus.android.fbreader;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import android.widget.FrameLayout;

import com.baidu.searchbox.reader.ad.ReaderAdMaskLayout;
import com.baidu.searchbox.reader.view.AutoScrollMenuView;
import com.baidu.searchbox.reader.view.BMenuView;
import com.baidu.searchbox.reader.view.ChangeChapterMenuView;
import com.baidu.searchbox.reader.view.ChangeSrcAdapter;
import com.baidu.searchbox.reader.view.ChangeSrcMenuView;
import com.baidu.searchbox.reader.view.MainMenuView;
import com.baidu.searchbox.reader.view.ReaderMarkMoreView;
import com.baidu.searchbox.reader.view.TextSizeMenuView;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.example.novelaarmerge.R;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.util.MenuViewController;
import app.common.util.ReaderMenuController;
import app.common.util.ReaderUtility;
import app.novel.reader.bottom.BottomDataStore;
import app.novel.reader.bottom.NovelBottomBar;
import app.reader.ad.AdLoader;
import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.BannerAdManager;
import app.reader.ad.overlay.ChapterTailAd;
import app.reader.page.model.ItemData;
import app.reader.chapter.ChapterData;
import app.reader.chapter.ChapterItem;
import app.reader.chapter.ReaderRequest;
import app.reader.page.model.BookPages;
import app.reader.page.widget.ReaderConfig;
import app.reader.page.widget.WidgetRepaintTask;
import app.reader.sdk.ad.session.AdSession;
import app.reader.session.ReaderSession;
import app.reader.tts.voice.core.ReaderBookManager;
import engine.lib.app.session.ReaderCommand;
import engine.lib.view.platform.android.library.ReaderHost;
import lib.reader.core.text.style.font.FontSizeManager;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.sdk.core.registry.NightModeRegistry;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.reader.book.task.base.RequestCallback;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;

public class FBReader extends NovelBaseActivity implements BMenuView.ClickListener {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private ReaderSession session;
    private RelativeLayout insideAdRoot;
    private RelativeLayout bannerRoot;
    private RelativeLayout tailAdRoot;
    private RelativeLayout content;
    private LinearLayout topBar;
    /** The chapter whose tail ad was made last. */
    private int tailChapter = -1;
    public Book book;
    public BookPages pages;
    public ZLAndroidWidget widget;
    public MainMenuView mainMenu;
    public AutoScrollMenuView autoScrollMenu;
    public ChangeChapterMenuView chapterMenu;
    public ChangeSrcMenuView sourceMenu;
    public TextSizeMenuView settingsMenu;
    public ReaderMarkMoreView moreMenu;
    private final Runnable relayout = new Runnable() {
        @Override
        public void run() {
            pages.relayout();
            widget.post(new WidgetRepaintTask(widget));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAvailable()) {
            finish();
            return;
        }
        JSONObject param = new JSONObject();
        try {
            String text = getIntent().getStringExtra("param");
            param = text == null ? param : new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        book = new Book(param.optString("gid"));
        book.title = param.optString("name");
        book.author = param.optString("author");
        book.coverUrl = param.optString("image");
        book.path = param.has("path") ? param.optString("path") : null;

        content = new RelativeLayout(this);
        widget = new ZLAndroidWidget(this);
        content.addView(widget, new RelativeLayout.LayoutParams(-1, -1));
        content.addView(widget.getPageOverlayView(), new RelativeLayout.LayoutParams(-1, -1));
        // The login or pay prompt stands over its button, in the middle of the page's overlay.
        ZLAndroidWidget.l(widget).contentView.addView(widget.getAuthView(), 0, new LinearLayout.LayoutParams(-2, -2));
        ReaderHost host = (ReaderHost) ZLibrary.Instance();
        host.activity = new WeakReference<NovelBaseActivity>(this);
        host.widget = widget;
        session = new ReaderSession();
        session.context = this;
        session.book = book;
        AdSession.session = session;
        pages = new BookPages();
        pages.chapterData = new ChapterData(book.getNovelId(), book.path);
        applyColors();
        session.pages = pages;
        session.progressTracker = pages;
        session.commands.put("menu_hide", new ReaderCommand() {
            @Override
            public void execute(Object[] args) {
                hideMenus();
            }
        });
        pages.listener = new Runnable() {
            @Override
            public void run() {
                onPagesChanged();
            }
        };
        widget.a(pages);
        widget.tapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        };
        ReaderUtility.fbReader = this;
        ReaderUtility.androidWidget = widget;
        ReaderUtility.bookController = pages;
        NovelCoreReaderManagerCallbackImpl.isReaderActive = true;
        FontSizeManager.getInstance().listeners.add(relayout);

        content.addView(ea(), new RelativeLayout.LayoutParams(-1, 0));
        topBar = new LinearLayout(this);
        topBar.setOrientation(LinearLayout.VERTICAL);
        topBar.setId(View.generateViewId());
        content.addView(topBar, new RelativeLayout.LayoutParams(-1, -2));
        // The pages (and a chapter's tail ad on them) keep below the top notice while it shows.
        ((RelativeLayout.LayoutParams) widget.getLayoutParams()).addRule(RelativeLayout.BELOW, topBar.getId());
        ((RelativeLayout.LayoutParams) ea().getLayoutParams()).addRule(RelativeLayout.BELOW, topBar.getId());
        View bottomBar = NovelBottomBar.getInstance().bottomView;
        if (bottomBar != null) {
            if (bottomBar.getParent() != null) {
                ((ViewGroup) bottomBar.getParent()).removeView(bottomBar);
            }
            RelativeLayout.LayoutParams atBottom = new RelativeLayout.LayoutParams(-1, -2);
            atBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            content.addView(bottomBar, atBottom);
        }
        // The bottom banner: one banner high, above the bottom task bar.
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.dimen_64dp));
        if (bottomBar != null) {
            bottomBar.setId(View.generateViewId());
            bottom.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        } else {
            bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        content.addView(ca(), bottom);
        content.addView(ba(), new RelativeLayout.LayoutParams(-1, -1));
        setContentView(content);

        AdLoader plugin = PluginRegistry2.adLoader;
        if (plugin != null) {
            View danmu = plugin.createView("GET_DANMU_SEND_VIEW", null);
            if (danmu != null) {
                RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams(-2, -2);
                corner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                corner.addRule(RelativeLayout.ALIGN_PARENT_END);
                corner.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_64dp);
                content.addView(danmu, corner);
            }
            plugin.sendEvent("NOTIFY_READER_OPEN", book.createBookInfo());
        }
        pages.openChapter(Math.max(0, param.optInt("chapter")), ChapterData.buildPosition(0, 0, 0));
    }

    /** A day/night switch (from the menu or the reader service): the pages take its colours. */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        if (pages != null) {
            applyColors();
            widget.post(new WidgetRepaintTask(widget));
        }
    }

    /** Hides the menus open (the reader's "menu_hide" command). */
    public void hideMenus() {
        hideSubMenus();
        for (BMenuView menu : new BMenuView[] {autoScrollMenu, mainMenu}) {
            if (menu != null && !menu.isHidden()) {
                menu.onHide();
            }
        }
    }

    /** The pages' colours for the day or night theme. */
    void applyColors() {
        boolean night = NightModeUtils.isNightMode();
        pages.textColor = night ? 0xFF8A8A8A : 0xFF333333;
        pages.backgroundColor = ReaderUtility.getThemeBackgroundColor(this);
        pages.titleColor = pages.textColor;
        pages.messageColor = pages.textColor;
        pages.retryTextColor = night ? 0xFFCCCCCC : 0xFF333333;
        pages.retryBackgroundColor = night ? 0xFF333333 : 0xFFEEEEEE;
    }

    /**
     * The pages changed (a turn, a chapter loaded): the widget draws them, the catalogue follows.
     * The reader's ads follow too: the bottom banner is bound once the first page shows and then
     * shown or hidden with each page; on a chapter's last page its tail ad is made.
     */
    void onPagesChanged() {
        book.adopt(pages.chapterData.info);
        ItemData page = pages.getCurrentPage();
        if (page != null && page.loaded) {
            BannerAdManager banner = BannerAdManager.getInstance();
            if (banner.adView == null) {
                banner.bindBannerView(new FrameLayout(this), null);
            } else {
                banner.refreshAd();
            }
            ChapterTailAd tail = ChapterTailAd.getInstance();
            if (page.isChapterEnd() && tailChapter != page.chapterIndex) {
                tailChapter = page.chapterIndex;
                tail.loadChapterAd(page);
                // After the tail ad's check on the worker, and its view on the main thread: drawn again.
                a(() -> widget.post(widget::a));
            }
        }
        if (pages.turning) {
            widget.refreshOverlay();
        } else {
            widget.reset();
        }
        widget.a();
        if (chapterMenu != null && chapterMenu.isMenuShown()) {
            chapterMenu.refresh();
        }
        if (mainMenu != null) {
            mainMenu.onReaderChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (session != null) {
            if (session.voiceTask != null) {
                ReaderBookManager.getInstance().releaseAll();
            }
            session.close(this);
            ReaderHost host = (ReaderHost) ZLibrary.Instance();
            if (host.getActivity() == this) {
                host.activity = null;
                host.widget = null;
            }
            if (ReaderUtility.fbReader == this) {
                ReaderUtility.fbReader = null;
                ReaderUtility.androidWidget = null;
                ReaderUtility.bookController = null;
                NovelCoreReaderManagerCallbackImpl.isReaderActive = false;
            }
            FontSizeManager.getInstance().listeners.remove(relayout);
            AdManager.getInstance().release();
            BannerAdManager.getInstance().clearBanner();
            ChapterTailAd.getInstance().release();
            ReaderConfig.setScrolling(false);
            BottomDataStore.instance.reset();
        }
        worker.shutdown();
        NightModeRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    /** Shows the main menu (and its auto-buy guide). */
    public void Ma() {
        if (mainMenu == null || mainMenu.isHidden()) {
            toggleMenu();
        }
    }

    /** Draws the pages anew. */
    public void Ra() {
        pages.refresh();
    }

    /** A menu starts to show: auto scroll pauses. */
    public void Pa() {
        if (ReaderConfig.scrolling) {
            ReaderConfig.pause();
        }
    }

    /** The pages were drawn again (a new theme): the menus take it. */
    public void oa() {
        if (mainMenu != null && mainMenu.isMenuShown()) {
            mainMenu.resetProgress();
        }
    }

    /** Shows a notice at the top of the reader, above the pages. */
    public void showTopNotice(View notice) {
        topBar.addView(notice, new LinearLayout.LayoutParams(-1, -2));
    }

    /** Root of the full-page ("inside") ad: its mask hands drags on to the pages. */
    public RelativeLayout ba() {
        if (insideAdRoot == null) {
            insideAdRoot = new ReaderAdMaskLayout(this);
            insideAdRoot.setVisibility(4);
        }
        return insideAdRoot;
    }

    /** Root of the bottom banner. */
    public RelativeLayout ca() {
        if (bannerRoot == null) {
            bannerRoot = newRoot();
        }
        return bannerRoot;
    }

    /** Root of the chapter-tail ad. */
    public RelativeLayout ea() {
        if (tailAdRoot == null) {
            tailAdRoot = newRoot();
        }
        return tailAdRoot;
    }

    /** True while the reader is open (not finishing or destroyed). */
    public boolean ya() {
        return !isFinishing() && !isDestroyed();
    }

    /** Runs a job on the reader's worker thread. */
    public void a(Runnable job) {
        worker.execute(job);
    }

    private RelativeLayout newRoot() {
        RelativeLayout root = new RelativeLayout(this);
        root.setVisibility(4);
        return root;
    }

    private void addMenu(View menu) {
        content.addView(menu, new RelativeLayout.LayoutParams(-1, -1));
    }

    /** A tap on the page's middle: the auto-scroll menu while it scrolls, else the main menu, shown or hidden. */
    void toggleMenu() {
        if (ReaderConfig.scrolling) {
            if (autoScrollMenu == null) {
                autoScrollMenu = new AutoScrollMenuView(this);
                autoScrollMenu.setMenuClickListener(this);
                addMenu(autoScrollMenu);
            }
            if (autoScrollMenu.isHidden()) {
                autoScrollMenu.showMenu();
            } else {
                autoScrollMenu.onHide();
            }
            return;
        }
        if (mainMenu == null) {
            mainMenu = new MainMenuView(this);
            mainMenu.setMenuClickListener(this);
            MenuViewController controller = new MenuViewController(session, pages.chapterData);
            mainMenu.setMenuViewController(controller);
            mainMenu.setMenuStateChangeListener(new ReaderMenuController(controller));
            addMenu(mainMenu);
        }
        if (mainMenu.isHidden()) {
            hideSubMenus();
            mainMenu.showMenu();
        } else {
            mainMenu.onHide();
        }
    }

    void hideSubMenus() {
        for (BMenuView menu : new BMenuView[] {chapterMenu, sourceMenu}) {
            if (menu != null && !menu.isHidden()) {
                menu.onHide();
            }
        }
        if (settingsMenu != null) {
            settingsMenu.setVisibility(View.GONE);
        }
    }

    /** The menus' actions: -1 back, 0 catalogue, 1 auto scroll ends, 2 night or day, 3 settings, 5 auto scroll, 6 a source picked, 7 more, 8 listen, 9 the shelf. */
    @Override
    public void onExitClicked(int action) {
        switch (action) {
            case -1:
                finish();
                break;
            case 0:
                mainMenu.onHide();
                showCatalogue();
                break;
            case 1:
                ReaderConfig.setScrolling(false);
                autoScrollMenu.onHide();
                break;
            case 2:
                switchDayNight();
                break;
            case 3:
                mainMenu.onHide();
                showSettings();
                break;
            case 5:
                hideSubMenus();
                ReaderConfig.setScrolling(true);
                widget.a();
                break;
            case 6:
                pickSource();
                break;
            case 7:
                showMoreMenu();
                break;
            case 8:
                mainMenu.onHide();
                ReaderEventBus.getInstance().post("READER_MSG_TYPE_START_VOICE", book.createBookInfo().toJson());
                break;
            case 9:
                router.activity.core.launch.ActivityRouter.open(this, "baiduboxapp://novel/open");
                break;
            default:
                mainMenu.unlock();
                break;
        }
    }

    void showCatalogue() {
        if (chapterMenu == null) {
            chapterMenu = new ChangeChapterMenuView(this);
            addMenu(chapterMenu);
            chapterMenu.attach(this);
        }
        chapterMenu.showMenu();
        chapterMenu.refresh();
    }

    void switchDayNight() {
        boolean night = !NightModeUtils.isNightMode();
        if (night) {
            session.setNightMode();
        } else {
            session.setDayMode();
        }
        mainMenu.unlock();
        mainMenu.resetProgress();
    }

    /** The settings: the text size bar, auto scroll and change source. */
    void showSettings() {
        if (settingsMenu == null) {
            settingsMenu = new TextSizeMenuView(this);
            settingsMenu.setFontSizeChangedListener(this);
            settingsMenu.findViewById(R.id.bdreader_auto_scroll_entry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExitClicked(5);
                }
            });
            settingsMenu.findViewById(R.id.bdreader_change_source_entry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingsMenu.setVisibility(View.GONE);
                    showSources();
                }
            });
            RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, -2);
            bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            content.addView(settingsMenu, bottom);
        }
        settingsMenu.applyMenuMode(NightModeUtils.isNightMode() ? BMenuView.AlphaMode.Night : BMenuView.AlphaMode.Day);
        settingsMenu.setVisibility(View.VISIBLE);
    }

    /** The change-source menu: the current chapter's sources, from the server ("changesource"). */
    void showSources() {
        if (sourceMenu == null) {
            sourceMenu = new ChangeSrcMenuView(this);
            sourceMenu.setMenuClickListener(this);
            sourceMenu.setReloadListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSources();
                }
            });
            addMenu(sourceMenu);
        }
        ChapterItem chapter = pages.chapterData.catalog == null ? null : pages.chapterData.catalog.getChapter(pages.chapterIndex);
        sourceMenu.setChapterTitle(chapter == null ? book.title : chapter.title);
        sourceMenu.setComplexLink(null);
        sourceMenu.showLoadingView();
        sourceMenu.showMenu();
        loadSources();
    }

    void loadSources() {
        ChapterItem chapter = pages.chapterData.catalog == null ? null : pages.chapterData.catalog.getChapter(pages.chapterIndex);
        new ReaderRequest("changesource", "gid", book.getNovelId(), "cid", chapter == null ? "" : chapter.id).send(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONArray items = ((JSONObject) result).optJSONArray("data");
                final ArrayList<ChangeSrcAdapter.SourceItem> sources = new ArrayList<>();
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    sources.add(new ChangeSrcAdapter.SourceItem(item.optString("name"), item.optString("site"), item.optString("title")));
                }
                ActivityHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        sourceMenu.setSourceList(sources);
                        sourceMenu.showListView();
                    }
                });
            }

            @Override
            public void onFailure() {
                ActivityHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        sourceMenu.showErrorView();
                    }
                });
            }
        });
    }

    /** A source picked: the book's chapters are read from it, from the current chapter on. */
    void pickSource() {
        ChangeSrcAdapter.SourceItem source = sourceMenu.chapterSrcAdapter.getSelected();
        if (source != null) {
            pages.chapterData.switchSource(source.name);
            pages.relayout();
            pages.reload();
        }
        sourceMenu.onHide();
    }

    /** The more menu (bookmark, danmu, comment, detail) under the action bar's more button. */
    void showMoreMenu() {
        moreMenu = new ReaderMarkMoreView(this);
        moreMenu.setAnchorView(mainMenu.moreIcon);
        moreMenu.setMainMenuView(mainMenu);
        moreMenu.setBookId(book.getNovelId());
        moreMenu.initMoreMenu();
        if (moreMenu.moreMenuView != null) {
            moreMenu.updateBookmarkItem();
            moreMenu.updateDanmuItem();
            ((com.baidu.searchbox.novel.reader.widget.BookmarkMenuView) moreMenu.moreMenuView).showMenu();
        }
    }

    /** Back closes an open menu first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (settingsMenu != null && settingsMenu.getVisibility() == View.VISIBLE) {
                settingsMenu.setVisibility(View.GONE);
                return true;
            }
            for (BMenuView menu : new BMenuView[] {chapterMenu, sourceMenu, autoScrollMenu, mainMenu}) {
                if (menu != null && !menu.isHidden()) {
                    menu.onHide();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

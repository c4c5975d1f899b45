package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;
import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;
import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;
import com.baidu.searchbox.reader.view.StickyProgressBar;
import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;
import com.baidu.searchbox.standin.NovelContentServer;
import com.brivotix.app.MainActivity;
import com.example.novelaarmerge.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.download.db.BookInfoManager;
import app.novel.reader.base.context.AppContext;
import app.common.util.ReaderUtility;
import app.novel.reader.bottom.NovelBottomBar;
import app.novel.util.NovelUtils;
import app.reader.ad.overlay.AdManager;
import app.reader.page.model.ItemData;
import app.reader.page.model.ItemState;
import app.reader.page.widget.PageBitmapCache;
import app.reader.page.widget.PageState;
import app.reader.page.widget.ReaderConfig;
import app.reader.sdk.ad.session.AdSession;
import app.reader.view.page.PageDirection;
import lib.reader.core.text.style.font.FontSizeManager;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.union.account.setup.impl.NovelInitializer;

/**
 * The reader's jobs as the novel SDK hosts it (FBReader over the project's page machinery, the
 * lite reader), one each, then the rules they rest on: the page cache's slots, the lite reader's
 * end of book and the text size's bounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    private NovelContentServer server;
    private MainActivity home;

    @Before
    public void start() throws Exception {
        server = new NovelContentServer().open();
        System.setProperty("novel.server", server.url);
        ServiceRegistry.SingletonHolder.instance = new ServiceRegistry();
        NovelSDKApplication.instance = null;
        NovelInitializer.instance = null;
        BookInfoManager.instance = null;
        AdSession.session = null;
        NightModeUtils.nightMode = false;
        AppContext.context = null;
        ReaderConfig.setScrolling(false);
        ReaderUtility.lastActionMillis = 0;
        // The menu's auto-buy guide was seen: it holds no taps back.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("key_reader_auto_buy_guide", false).commit();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = home.getFlutterEngine().getDartExecutor().getDartSide();
        dart.send("flutter_adsjm_plugin/method", new MethodCall("init", Map.of("appId", "sjm_app")), null);
        dart.send("flutter/platform_views", new MethodCall("create", Map.of("id", 0, "viewType", "flutter_adsjm_plugin/content_novel",
                "params", Map.of("adId", "novel"))), null);
        idle();
    }

    /** Runs the main looper while the server's answers and the page builds come in. */
    public static void idle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private FBReader reader(String param) {
        FBReader reader = Robolectric.buildActivity(FBReader.class, new Intent().putExtra("param", param)).setup().get();
        idle();
        return reader;
    }

    /** A touch from one point of the view to another (the same point for a tap), as fractions of its size. */
    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 16L, action, (fromX + (toX - fromX) * step / 10) * view.getWidth(),
                    (fromY + (toY - fromY) * step / 10) * view.getHeight(), 0));
        }
        idle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, x, y, x, y);
    }

    /** A click on the view, or on its nearest clickable parent, as a finger gives it. */
    public static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The text view of that text under the root, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private long asked(String action, String field) {
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.contains("type=" + action + " ") && r.contains(field)).count();
        }
    }

    @Test
    public void shelfBookOpensInTheReaderAndTurnsBothWays() {
        NovelBookInfo book = new NovelBookInfo();
        book.setGid(4100000001L);
        book.setName("山海行记");
        NovelExternalApi.openReader(home, book, NovelExternalApi.ExtConstants.FROM_MEDIA_SHELF);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), opened.getComponent().getClassName());
        FBReader reader = Robolectric.buildActivity(FBReader.class, opened).setup().get();
        idle();
        assertEquals(ItemState.Ready, reader.pages.getCurrentPage().state);
        assertEquals("第一章 出发", reader.pages.getCurrentPage().chapter.title);
        tap(reader.widget, 0.9f, 0.5f);
        touch(reader.widget, 0.8f, 0.5f, 0.1f, 0.5f);
        assertEquals(2, reader.pages.getCurrentPage().index);
        touch(reader.widget, 0.1f, 0.5f, 0.9f, 0.5f);
        tap(reader.widget, 0.1f, 0.5f);
        assertEquals(0, reader.pages.getCurrentPage().index);
    }

    @Test
    public void mainMenuShowsHidesAndSetsTheReader() {
        FBReader reader = reader("{\"gid\":\"4100000001\"}");
        tap(reader.widget, 0.5f, 0.5f);
        assertTrue(reader.mainMenu.isMenuShown());
        tap(reader.widget, 0.5f, 0.5f);
        assertTrue(reader.mainMenu.isHidden());
        tap(reader.widget, 0.5f, 0.5f);
        click(reader.findViewById(R.id.main_menu_day_night_button));
        assertEquals("defaultDark", AdSession.session.getThemeName());
        click(reader.findViewById(R.id.reader_action_bar_mark));
        assertTrue(AdSession.session.isBookmarked());
        click(reader.findViewById(R.id.reader_action_bar_more));
        click(reader.moreMenu.bookmarkText);
        assertFalse(AdSession.session.isBookmarked());
        click(reader.findViewById(R.id.main_menu_brightness_button));
        click(reader.settingsMenu.findViewById(R.id.bdreader_change_source_entry));
        click((View) text(reader.sourceMenu, "溪山文库").getParent());
        assertTrue(reader.pages.getCurrentPage().chapter.text.startsWith("（xishan.example）"));
        tap(reader.widget, 0.5f, 0.5f);
        click(reader.findViewById(R.id.main_menu_brightness_button));
        click(reader.settingsMenu.findViewById(R.id.bdreader_auto_scroll_entry));
        int first = reader.pages.getCurrentPage().index;
        idle();
        idle();
        assertTrue(reader.pages.getCurrentPage().index > first);
        tap(reader.widget, 0.5f, 0.5f);
        click(reader.autoScrollMenu.findViewById(R.id.exit_button));
        assertFalse(ReaderConfig.isAutoScrolling());
    }

    @Test
    public void autoScrollGoesOnOnceItsMenuHides() {
        FBReader reader = reader("{\"gid\":\"4100000001\"}");
        tap(reader.widget, 0.5f, 0.5f);
        click(reader.findViewById(R.id.main_menu_brightness_button));
        click(reader.settingsMenu.findViewById(R.id.bdreader_auto_scroll_entry));
        tap(reader.widget, 0.5f, 0.5f);
        tap(reader.widget, 0.5f, 0.5f);
        int first = reader.pages.getCurrentPage().index;
        idle();
        idle();
        assertTrue(reader.pages.getCurrentPage().index > first);
    }

    @Test
    public void catalogueOpensAChapterReversesAndRetriesAFailedLoad() {
        FBReader reader = reader("{\"gid\":\"4100000003\"}");
        assertEquals(ItemState.Failed_Data, reader.pages.getCurrentPage().state);
        tap(reader.widget, 0.5f, 0.5f);
        click(reader.findViewById(R.id.main_menu_paragraph_button));
        click(reader.chapterMenu.findViewById(R.id.empty_btn_reload));
        ListView list = reader.chapterMenu.findViewById(R.id.chapterList);
        assertEquals(2, list.getAdapter().getCount());
        click(reader.chapterMenu.findViewById(R.id.bdreader_chapter_sort));
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("第二章 雾夜", row.getText().toString());
        assertEquals(NovelUtils.getColor(R.color.NC1), row.getCurrentTextColor());
        list.performItemClick(list, 0, 0);
        idle();
        assertEquals(1, reader.pages.getCurrentPage().chapterIndex);
        assertEquals(ItemState.Ready, reader.pages.getCurrentPage().state);
    }

    @Test
    public void liteReaderScrollsThroughChaptersToTheRecommends() {
        LiteReaderActivity lite = Robolectric.buildActivity(LiteReaderActivity.class,
                new Intent().putExtra("param", "{\"gid\":\"4100000002\"}")).setup().get();
        idle();
        assertEquals(View.INVISIBLE, lite.loadingView.getVisibility());
        for (int i = 0; i < 12; i++) {
            lite.readerView.recyclerView.scrollBy(0, 400);
            idle();
        }
        List<ItemData> pages = lite.readerView.adapter.pageList;
        assertEquals(3, pages.stream().filter(page -> page.state == ItemState.Ready).count());
        assertEquals(ItemState.Ready, pages.get(pages.size() - 4).state);
        assertEquals(2, pages.get(pages.size() - 4).chapterIndex);
        assertEquals(ItemState.BOOKS_RECOMMEND, pages.get(pages.size() - 1).state);
    }

    @Test
    public void readerAddsItsBookToTheShelf() {
        FBReader reader = reader("{\"gid\":\"4100000001\",\"name\":\"山海行记\"}");
        click(reader.findViewById(R.id.tv_button));
        assertNotNull(BookInfoManager.getInstance().findByGid("4100000001"));
        assertEquals(null, reader.findViewById(R.id.tv_button));
    }

    @Test
    public void bottomBarShowsItsTaskAndOpensItsLink() {
        reader("{\"gid\":\"4100000001\"}");
        TextView task = NovelBottomBar.getInstance().normalText;
        assertEquals("读满10分钟领金币", task.getText().toString());
        click(task);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscoveryNovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        DiscoveryNovelDetailActivity page = Robolectric.buildActivity(DiscoveryNovelDetailActivity.class, detail).setup().get();
        assertTrue(page.webView.getUrl().startsWith(server.url + "/detail?gid=4100000002"));
        assertNotNull(shadowOf(page.webView).getJavascriptInterface("Bdbox_android_novel"));
    }

    @Test
    public void paidChapterAsksToLogInFirst() {
        FBReader reader = reader("{\"gid\":\"4100000004\",\"chapter\":1}");
        assertEquals(ItemState.Failed_Login, reader.pages.getCurrentPage().state);
    }

    @Test
    public void topNoticeIsOfTheBooksType() {
        FBReader reader = reader("{\"gid\":\"4100000002\"}");
        assertEquals("开通会员", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        click(reader.findViewById(R.id.tv_button));
        assertEquals(DiscoveryNovelDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, reader.findViewById(R.id.tv_title));
    }

    @Test
    public void danmuSendBarSendsTypedTextAndNotNothing() {
        FBReader reader = reader("{\"gid\":\"4100000001\"}");
        click(text(reader.getWindow().getDecorView(), "发弹幕"));
        View input = ((DialogFragment) reader.getSupportFragmentManager().getFragments().get(0)).getView();
        click(input.findViewById(R.id.tv_send));
        assertEquals(0, server.danmus.size());
        ((TextView) input.findViewById(R.id.novel_comment_edit_text)).setText("林舟加油");
        // Closed unsent, the text comes back when the bar opens again.
        ((DialogFragment) reader.getSupportFragmentManager().getFragments().get(0)).dismiss();
        idle();
        click(text(reader.getWindow().getDecorView(), "发弹幕"));
        input = ((DialogFragment) reader.getSupportFragmentManager().getFragments().get(0)).getView();
        assertEquals("林舟加油", ((TextView) input.findViewById(R.id.novel_comment_edit_text)).getText().toString());
        click(input.findViewById(R.id.tv_send));
        assertEquals(1, server.danmus.size());
        assertEquals("林舟加油", server.danmus.get(0).optString("content"));
    }

    @Test
    public void pageCacheShiftsItsSlotsWithTheTurns() {
        AdManager.getInstance().adState = 0;
        PageBitmapCache cache = new PageBitmapCache(null);
        cache.setPageSize(10, 10);
        for (PageDirection direction : PageDirection.values()) {
            cache.bitmaps[cache.indexOf(direction)] = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
            cache.states[cache.indexOf(direction)] = PageState.ready;
        }
        android.graphics.Bitmap next = cache.bitmaps[cache.indexOf(PageDirection.next)];
        android.graphics.Bitmap current = cache.bitmaps[cache.indexOf(PageDirection.current)];
        cache.shiftPages(true);
        assertEquals(next, cache.getReadyBitmap(PageDirection.current));
        assertEquals(current, cache.getReadyBitmap(PageDirection.previous));
        assertTrue(cache.isEmpty(PageDirection.next));
        cache.shiftPages(false);
        assertEquals(current, cache.getReadyBitmap(PageDirection.current));
        assertEquals(next, cache.getReadyBitmap(PageDirection.next));
        assertTrue(cache.isEmpty(PageDirection.previous));
    }

    @Test
    public void pageCacheShowsThePageBeforeAfterTurningBack() {
        AdManager.getInstance().adState = 0;
        PageBitmapCache cache = new PageBitmapCache(null);
        cache.setPageSize(10, 10);
        for (PageDirection direction : PageDirection.values()) {
            cache.bitmaps[cache.indexOf(direction)] = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
            cache.flags[cache.indexOf(direction)] = true;
        }
        android.graphics.Bitmap previous = cache.getBitmap(PageDirection.previous);
        cache.shiftPages(true);
        cache.shiftPages(false);
        cache.shiftPages(false);
        assertEquals(previous, cache.getBitmap(PageDirection.current));
    }

    @Test
    public void liteReaderAsksNoChapterPastTheLast() {
        LiteReaderActivity lite = Robolectric.buildActivity(LiteReaderActivity.class,
                new Intent().putExtra("param", "{\"gid\":\"4100000002\",\"chapter\":2}")).setup().get();
        idle();
        for (int i = 0; i < 8; i++) {
            lite.readerView.recyclerView.scrollBy(0, 400);
            idle();
        }
        assertEquals(1, asked("chapter", "gid=4100000002"));
        List<ItemData> pages = lite.readerView.adapter.pageList;
        assertEquals(ItemState.BOOKS_RECOMMEND, pages.get(pages.size() - 1).state);
    }

    /** Clearing a chapter's empty pages drops each of them, also when they stand side by side. */
    @Test
    public void liteReaderClearsAChaptersAdjacentEmptyPages() {
        LiteReaderActivity lite = Robolectric.buildActivity(LiteReaderActivity.class,
                new Intent().putExtra("param", "{\"gid\":\"4100000002\"}")).setup().get();
        idle();
        List<ItemData> pages = lite.readerView.adapter.pageList;
        pages.clear();
        for (ItemState state : new ItemState[] {ItemState.LOADING_TOP, ItemState.AD, ItemState.LOADING_BOTTOM}) {
            ItemData page = new ItemData();
            page.state = state;
            pages.add(page);
        }
        app.reader.task2.LiteReaderRcvAdapter.clearChapterPages(lite.readerView.adapter, 0);
        assertTrue(pages.isEmpty());
    }

    @Test
    public void textSizeBarStopsAtItsFirstAndLastLevels() {
        FBReader reader = reader("{\"gid\":\"4100000001\"}");
        tap(reader.widget, 0.5f, 0.5f);
        click(reader.findViewById(R.id.main_menu_brightness_button));
        StickyProgressBar bar = reader.settingsMenu.findViewById(R.id.sticky_bar);
        float firstSize = reader.pages.textSize();
        touch(bar, 0.5f, 0.5f, 1.5f, 0.5f);
        assertEquals(9, FontSizeManager.getInstance().getFontSize());
        assertTrue(reader.pages.textSize() > firstSize);
        touch(bar, 0.5f, 0.5f, -0.5f, 0.5f);
        assertEquals(0, FontSizeManager.getInstance().getFontSize());
    }
}



/*
 * Tests the novel SDK as the Flutter host embeds it. Most tests first build MainActivity and send
 * the Dart-side messages that create the ad plugin's content_novel platform view, then drive one
 * feature through activities, services or the host-facing APIs. The last three tests skip that
 * boot to check the SDK's start, its router and its core API on their own. One content server is
 * shared by the whole class, while reset() nulls the SDK's static singletons so each test starts
 * it again. idle() steps the main looper and the SDK's TaskExecutor in turns, so database and
 * server results are in place before assertions.
 */
package com.baidu.searchbox.novelcoreinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;
import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity;
import com.baidu.searchbox.discovery.novel.NovelInterfaceProxySubject;
import com.baidu.searchbox.discovery.novel.SchemeTransferActivity;
import com.baidu.searchbox.discovery.novel.tab.fragment.NovelWebTabPullToRefreshView;
import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.BdPagerTabHost;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.reader.ReaderPluginApi;
import com.baidu.searchbox.reader.ReaderService;
import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;
import com.baidu.searchbox.standin.NovelContentServer;
import com.brivotix.app.MainActivity;
import com.torrino.sjmsdk.adSdk.baidu.BdNovelContextService;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.download.db.BookInfoManager;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.tabs.TabManager;
import app.novel.tab.NovelTabController;
import app.reader.container.ReaderContainerActivity;
import app.reader.sdk.ad.session.AdSession;
import novel.core.app.config.AppConfig;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.sdk.core.common.ReaderSettings;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.union.account.setup.impl.NovelInitializer;
import router.activity.core.launch.ActivityRouter;

/**
 * The novel SDK's jobs from the program's host of it (the ad plugin's content_novel view), then
 * the rules they rest on: its start, its router, and its API before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelSdkTest {
    /**
     * Static so the content server is started once per JVM and reused by every test. Only its URL
     * is kept.
     */
    private static String server;
    private MainActivity activity;
    /**
     * Event names received on the content view's event channel, in arrival order. contentView()
     * fills it.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        if (server == null) {
            server = NovelContentServer.start();
        }
        System.setProperty("novel.server", server);
        // With these nulled, the next contentView() or initIfNeed call starts the SDK afresh.
        // serverHost left null is what initRunsOnceAndOnlyAfterRegistration checks before
        // registration.
        ServiceRegistry.SingletonHolder.instance = new ServiceRegistry();
        NovelSDKApplication.instance = null;
        NovelInitializer.instance = null;
        BookInfoManager.instance = null;
        TabManager.instance = null;
        NovelTabController.instance = null;
        AdSession.session = null;
        NightModeUtils.nightMode = false;
        AppContext.context = null;
        ReaderSettings.serverHost = null;
    }

    /** The content_novel view of the ad plugin, made as Flutter makes it; its events are kept. */
    private ViewGroup contentView() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor().getDartSide();
        dart.send("flutter_adsjm_plugin/method", new MethodCall("init", map("appId", "sjm_app")), null);
        dart.send("flutter/platform_views", new MethodCall("create", map("id", 0, "viewType", "flutter_adsjm_plugin/content_novel",
                "params", map("adId", "novel"))), null);
        // Each message on the event channel is read as a list whose second item is a map. That
        // map's event value is recorded.
        dart.setMessageHandler("flutter_adsjm_plugin/content_novel_event_0",
                (message, reply) -> events.add(String.valueOf(((Map<?, ?>) ((List<?>) message).get(1)).get("event"))));
        // Sending listen on the event channel starts the stream, so events emitted from here on
        // reach the handler above.
        dart.send("flutter_adsjm_plugin/content_novel_event_0", new MethodCall("listen", null), null);
        idle();
        // The SDK's home is looked up under the plugin's novel_content id inside the activity.
        return activity.findViewById(com.torrino.plugin.adsjmsdk.R.id.novel_content);
    }

    /**
     * Builds a mutable map from alternating key/value arguments; for example, map("id", 0) gives
     * {id=0}. Keys must be Strings, and an odd argument count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Runs the main looper and waits for the background work (database, server). */
    public static void idle() {
        // Twenty rounds of 100 ms looper time, 2 seconds in all. Each round submits an empty task
        // to TaskExecutor.executor and waits for it, so work queued before it has had its turn.
        // The 10 ms sleep gives other threads time to post their results back to the looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                TaskExecutor.executor.submit(() -> { }).get();
                Thread.sleep(10);
            } catch (Exception e) {
                // An interrupted or failed wait fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Collects in depth-first pre-order, root included, every view of the type. The same found
     * list is filled and returned, so callers pass a new one each time.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void contentViewShowsTheNovelHome() {
        ViewGroup content = contentView();
        // Exactly one event must have arrived, and the SDK must be marked initialised by the
        // view's creation alone.
        assertEquals(List.of("onSjmAdShow"), events);
        assertTrue(NovelSDKApplication.getInstance().hasSDKInited);
        assertTrue(texts(content).containsAll(List.of("书架", "书城", "推荐", "男生", "女生")));
    }

    @Test
    public void storeTabsSwitchAndAWebTabRefreshesWhenPulled() {
        ViewGroup content = contentView();
        List<BdPagerTabHost> hosts = views(content, BdPagerTabHost.class, new ArrayList<>());
        // In depth-first order, hosts[0] is the outer host and hosts[1] the nested one. The store
        // tab is chosen, then the nested tab at index 1, which the next assertion requires to show
        // as the selected 男生.
        hosts.get(0).selectTab(NovelHomeActivity.PAGE_STORE);
        hosts.get(1).selectTab(1);
        idle();
        assertTrue(views(content, TextView.class, new ArrayList<>()).stream().anyMatch(v -> v.isSelected() && v.getText().toString().equals("男生")));
        NovelWebTabPullToRefreshView male = views(content, NovelWebTabPullToRefreshView.class, new ArrayList<>()).get(0);
        long down = 0;
        // A synthetic pull: down at y=10, then moves of 60 px per 16 ms step up to y=550 at step
        // 9. The up at step 10 stays at 550 because the step is capped at 9.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            male.dispatchTouchEvent(MotionEvent.obtain(down, step * 16L, action, 10, 10 + Math.min(step, 9) * 60, 0));
        }
        // After 600 ms the refresh result view must be visible and the tab's WebView must have
        // loaded the server's /male page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, male.resultView.getVisibility());
        WebView page = views(male, WebView.class, new ArrayList<>()).get(0);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(System.getProperty("novel.server") + "/male"));
    }

    @Test
    public void deepLinkOpensTheScreenItNames() {
        contentView();
        // The deep link carries URL-encoded JSON in param. The transfer activity must pass it on,
        // decoded, as the param extra of NovelHomeActivity, which then opens on the shelf page.
        Robolectric.buildActivity(SchemeTransferActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("baiduboxsdk://novel/open?param=%7B%22novelshelf%22%3A%221%22%7D"))).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NovelHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"novelshelf\":\"1\"}", next.getStringExtra("param"));
        NovelHomeActivity home = Robolectric.buildActivity(NovelHomeActivity.class, next).setup().get();
        assertEquals(NovelHomeActivity.PAGE_SHELF, BdPagerTabHost.getViewPager(home.tabHost).getCurrentItem());
    }

    @Test
    public void pagesKeepBooksOnTheShelfAndOpenNovelPages() throws Exception {
        contentView();
        NovelInterfaceProxySubject proxy = new NovelInterfaceProxySubject(activity);
        // An unknown book reports read and follow as 0 and an empty current chapter.
        assertEquals("{\"read\":\"0\",\"follow\":\"0\",\"curentChapter\":\"\"}", proxy.getReadStatus("{\"gid\":\"4100000003\"}"));
        assertTrue(proxy.saveBookFromJson("{\"gid\":\"4100000003\",\"name\":\"海上灯塔\",\"author\":\"周迟\",\"cid\":\"c1\"}"));
        // A record with gid x and no author or cid is refused, while the full record is saved and,
        // after idle, is followed and listed in the content view.
        assertFalse(proxy.saveBookFromJson("{\"gid\":\"x\",\"name\":\"无效\"}"));
        idle();
        assertEquals("1", new JSONObject(proxy.getReadStatus("{\"gid\":\"4100000003\"}")).getString("follow"));
        assertTrue(texts(activity.findViewById(com.torrino.plugin.adsjmsdk.R.id.novel_content)).contains("海上灯塔"));
        // pagetype 1 is asserted to open DiscoveryNovelDetailActivity, with the url passed in
        // key_request_url.
        assertTrue(proxy.openNovelPage("{\"url\":\"https://novel.example/d\",\"method\":\"get\",\"args\":\"\",\"title\":\"t\",\"needParams\":\"0\",\"pagetype\":\"1\"}"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscoveryNovelDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://novel.example/d", page.getStringExtra("key_request_url"));
    }

    /** The nickname dialog's text field, "OK" tapped, and what the tip then says. */
    private static String offerName(DialogFragment dialog, String name) {
        dialog.getDialog().<EditText>findViewById(com.example.novelaarmerge.R.id.input_text).setText(name);
        dialog.getDialog().findViewById(com.example.novelaarmerge.R.id.positive_button).performClick();
        idle();
        // Returns null when the dialog has gone, which is what happens once a name is accepted.
        // Otherwise it returns the tip text left after the refusal.
        return dialog.getDialog() == null ? null : dialog.getDialog().<TextView>findViewById(com.example.novelaarmerge.R.id.tip_text).getText().toString();
    }

    @Test
    public void nicknameScreenRefusesABadNameAndKeepsAGoodOne() {
        contentView();
        NovelInputUserNameActivity screen = Robolectric.buildActivity(NovelInputUserNameActivity.class,
                new Intent().putExtra("gid", 4100000001L).putExtra("key_from", 1)).setup().get();
        idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("InputUserNameActivity");
        // A space breaks the character rule and 书虫 is taken. 林间客 is stored as the user name and
        // the screen finishes.
        assertEquals("昵称只能含汉字、字母、数字和下划线", offerName(dialog, "a b"));
        assertEquals("昵称已被占用", offerName(dialog, "书虫"));
        offerName(dialog, "林间客");
        assertEquals("林间客", AppConfig.getUserName(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void readerServiceSwitchesDayAndNight() {
        contentView();
        // A reader is kept open while the service runs, and destroyed at the end of the test.
        ActivityController<FBReader> reader = Robolectric.buildActivity(FBReader.class).setup();
        Intent night = new Intent(RuntimeEnvironment.getApplication(), ReaderService.class)
                .setAction("com.baidu.searchbox.reader.action.SWITCH_DAY_NIGHT").putExtra("switch_to_day", false);
        // The second startCommand argument is the start id, different for each command.
        Robolectric.buildService(ReaderService.class, night).create().startCommand(0, 1);
        assertTrue(NightModeUtils.isNightMode());
        assertEquals("defaultDark", ReaderPluginApi.getInstance().getReaderTheme());
        // The same intent, now with switch_to_day true, brings day mode back. That reuse works
        // because putExtra changes the intent in place.
        Robolectric.buildService(ReaderService.class, night.putExtra("switch_to_day", true)).create().startCommand(0, 2);
        assertFalse(NovelCoreAPI.isNightMode());
        reader.destroy();
    }

    @Test
    public void autoSwitchArmsTheNextSwitchTowardsItsMode() {
        contentView();
        ActivityController<FBReader> reader = Robolectric.buildActivity(FBReader.class).setup();
        Intent enable = new Intent(RuntimeEnvironment.getApplication(), ReaderService.class)
                .setAction("com.baidu.searchbox.reader.action.ENABLE_AUTO_SWITCH").putExtra("enable", true);
        Robolectric.buildService(ReaderService.class, enable).create().startCommand(0, 1);
        // The hour of the next alarm sets the expectation: an alarm at 6 o'clock must carry
        // switch_to_day true, and any other hour false.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(trigger.get(Calendar.HOUR_OF_DAY) == 6,
                shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("switch_to_day", false));
        reader.destroy();
    }

    @Test
    public void lightBrowserOpensItsPageWithTheJavaScriptInterface() {
        contentView();
        ReaderContainerActivity browser = Robolectric.buildActivity(ReaderContainerActivity.class,
                new Intent().putExtra("bdsb_light_start_url", "https://novel.example/ranking")).setup().get();
        WebView page = views(browser.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        assertEquals("https://novel.example/ranking", shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(page).getJavascriptInterface("Bdbox_android_novel"));
        browser.finish();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void hostApiSetsAdsAndGivesBookListsAndQueries() throws Exception {
        contentView();
        NovelCoreAPI.setRewardVideoAdConfig(true, 10, 3, 2);
        // The second argument of the reward-video config must land in the reward_video_interval
        // preference.
        assertEquals(10, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt("reward_video_interval", 0));
        NovelExternalApi.setExternalMediaNightMode(true);
        assertTrue(NovelCoreAPI.isExternalNightMode());
        List<Object> books = new ArrayList<>();
        // The list arrives through a callback, so idle runs before its size is checked.
        NovelExternalApi.getBookInfoListByType(activity, "media_bookshelf", books::addAll, 1);
        idle();
        assertEquals(1, books.size());
        File gbk = File.createTempFile("book", ".txt");
        Files.write(gbk.toPath(), "第一章 山海".getBytes(Charset.forName("GBK")));
        // Bytes written in GBK are reported as GB18030, the wider charset that contains GBK.
        assertEquals("GB18030", ReaderPluginApi.getInstance().detectFileCharset(gbk.getPath()));
        // With no reader in day or night switch here, the reader theme is still null, unlike the
        // defaultDark set by the night switch test.
        assertNull(ReaderPluginApi.getInstance().getReaderTheme());
    }

    @Test
    public void readerOpeningAShelfBookMakesItTheReadHistory() {
        contentView();
        new NovelInterfaceProxySubject(activity).saveBookFromJson("{\"gid\":\"4100000001\",\"name\":\"山海行记\",\"author\":\"林舟\",\"cid\":\"c1\"}");
        idle();
        // Saving to the shelf alone makes no read history; only opening the book in FBReader
        // records its gid and name.
        assertNull(NovelExternalApi.getReadHistoryBookInfo());
        ActivityController<FBReader> reader = Robolectric.buildActivity(FBReader.class,
                new Intent().putExtra("param", "{\"gid\":\"4100000001\"}")).setup();
        idle();
        assertEquals(4100000001L, NovelExternalApi.getReadHistoryBookInfo().getGid());
        assertEquals("山海行记", NovelExternalApi.getReadHistoryBookInfo().getName());
        reader.destroy();
    }

    @Test
    public void initRunsOnceAndOnlyAfterRegistration() {
        NovelSDKApplication sdk = NovelSDKApplication.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        // Before a context service is registered, initIfNeed leaves the SDK uninitialised and the
        // server host unset.
        sdk.initIfNeed(app);
        assertFalse(sdk.hasSDKInited);
        assertNull(ReaderSettings.serverHost);
        // The application is set on the service before registering, then init runs and picks up
        // the novel.server property as the host.
        BdNovelContextService.application = app;
        ServiceRegistry.registerContextService(BdNovelContextService.class);
        sdk.initIfNeed(app);
        assertTrue(sdk.hasSDKInited);
        assertEquals(System.getProperty("novel.server"), ReaderSettings.serverHost);
        Object first = sdk.mSearchBox;
        // A third call keeps the very same mSearchBox object, compared by reference, so the start
        // runs only once.
        sdk.initIfNeed(app);
        assertTrue(first == sdk.mSearchBox);
    }

    @Test
    public void routerOpensNothingForAnUnknownLink() {
        Application app = RuntimeEnvironment.getApplication();
        // An unknown path and a non-novel https link both return false and start nothing. The
        // known home link returns true and starts NovelHomeActivity.
        assertFalse(ActivityRouter.open(app, "baiduboxapp://novel/nosuchscreen?x=1"));
        assertFalse(ActivityRouter.open(app, "https://novel.example/open"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ActivityRouter.open(app, "baiduboxapp://novel/home"));
        assertEquals(NovelHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coreApiRefusesUseBeforeTheHostRegisters() {
        try {
            // reset() leaves a fresh ServiceRegistry with nothing registered, so this call must
            // throw IllegalStateException.
            NovelCoreAPI.isNightMode();
            throw new AssertionError("used before registration");
        } catch (IllegalStateException expected) {
            // The host must register its context service first.
        }
        // The router call before registration returns quietly, starts nothing and leaves the SDK
        // uninitialised.
        NovelCoreAPI.startRouter(RuntimeEnvironment.getApplication(), "baiduboxapp://novel/home");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(NovelSDKApplication.getInstance().hasSDKInited);
    }
}

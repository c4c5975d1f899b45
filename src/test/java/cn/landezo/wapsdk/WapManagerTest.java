/*
 * Tests the wap SDK's manager and WapActivity against a local task server: init, opening a task
 * page, the countdown and article reads that complete a task, the close and back stack, the report
 * and download dialogs, and the error codes sent to the listener. The server is started once and
 * kept in a static field, while each test gets a new WapManager placed in its holder and a plain
 * host Activity. Listener turns every callback into a string in events, which tests compare whole;
 * messages from the Dart side go to dartEvents. The helpers build on each other: openTask runs
 * init, then open, then builds WapActivity from the intent that open captured. await polls with
 * short real sleeps and main looper idles, while idleFor only moves the looper clock.
 */
package cn.landezo.wapsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.landezo.countdown.Countdown;
import cn.landezo.crash.ShadowCrashGuard;
import cn.landezo.download.DownloadDialog;
import cn.landezo.standin.WapTaskServer;
import cn.landezo.webview.WapWebView;
import cn.landezo.wapsdk.bean.BeanParams;
import cn.landezo.wapsdk.listener.WapInitListener;
import cn.landezo.wapsdk.listener.WapRewardListener;

import com.brivotix.app.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCrashGuard.class, instrumentedPackages = "cn.landezo.crash")
public class WapManagerTest {
    /**
     * Static so the server started by the first test is reused; setUp only starts it while this is
     * null.
     */
    private static String server;
    private final List<String> events = new ArrayList<>();
    private final List<Object> dartEvents = new ArrayList<>();
    private BinaryMessenger dart;
    /**
     * A single object serves as both the init and the reward listener, so both kinds of callback
     * land in the same events list.
     */
    private final Listener listener = new Listener();
    private WapManager manager;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = WapTaskServer.start();
        }
        System.setProperty("wapsdk.server", server);
        // The new manager is put into the holder, so code that looks the manager up through the
        // holder gets the one this test checks.
        manager = WapManager.InstanceHolder.instance = new WapManager();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private class Listener implements WapInitListener, WapRewardListener {
        public void onSuccess() {
            events.add("success");
        }

        public void onError(String msg) {
            events.add("error " + msg);
        }

        /**
         * The code comes before the message, so code 604 is recorded as "error 604 " followed by
         * its message.
         */
        public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a main looper idle, about five seconds of real
        // time; the final assert fails the test if the condition never came true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idleFor(int seconds) {
        // Ten 100 ms steps of the looper clock per second and no real sleep, so timers on the main
        // looper advance without waiting.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the app and inits the ad SDK from Dart, listening on event_news. */
    private void startApp() throws Exception {
        // The ad SDK's server is started and published under sjm.server before MainActivity is
        // built.
        System.setProperty("sjm.server", new com.torrino.sjmdsp.server.DspStandInServer().start().url);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = main.getFlutterEngine().getDartExecutor().getDartSide();
        // Each event arrives as a list, and only its second element is kept.
        dart.setMessageHandler("flutter_adsjm_plugin/event_news", (message, reply) -> dartEvents.add(((List<?>) message).get(1)));
        dart.send("flutter_adsjm_plugin/event_news", new MethodCall("listen", null), null);
        dart.send("flutter_adsjm_plugin/method", new MethodCall("init", new HashMap<>()), null);
        // Init is done once the Dart init has reached this manager and left it with a token.
        await(() -> manager.token != null);
    }

    private void init() throws InterruptedException {
        // A null appId; theAdSdksInitInitsTheWapSdkForTheManifestsApp shows the app id then comes
        // from the manifest. The one init event is cleared so later assertions see only what
        // follows.
        manager.initSDK(host, null, listener);
        await(() -> events.size() == 1);
        events.clear();
    }

    private Intent open(String widgetId) throws InterruptedException {
        // The user id includes System.nanoTime(), so each call uses a different user.
        manager.openWebView(host, "user-" + System.nanoTime(), widgetId, listener);
        Intent[] started = new Intent[1];
        // Stops at whichever comes first, a started activity or a listener event; the assignment
        // inside the condition keeps the first intent found, and null is returned when an error
        // came instead.
        await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null || !events.isEmpty());
        return started[0];
    }

    private ActivityController<WapActivity> openTask(String widgetId) throws InterruptedException {
        init();
        return Robolectric.buildActivity(WapActivity.class, open(widgetId)).setup();
    }

    @Test
    public void theAdSdksInitInitsTheWapSdkForTheManifestsApp() throws Exception {
        startApp();
        assertEquals("wap-demo", manager.getAppId());
        assertTrue(manager.reportBtnEnabled);
        assertEquals(Arrays.asList("blocked.example"), manager.getBlackList());
    }

    @Test
    public void initAnswersTheServersRefusal() throws Exception {
        manager.initSDK(host, "unknown-app", listener);
        await(() -> !events.isEmpty());
        // The server's refusal text is passed through as the error message, and the token stays
        // null.
        assertEquals(Arrays.asList("error appId无效"), events);
        assertEquals(null, manager.token);
    }

    @Test
    public void aNewsAdReadsItsTaskInWapActivityAndTheServersConfirmationReachesDart() throws Exception {
        startApp();
        Map<String, Object> args = new HashMap<>();
        args.put("adId", "news");
        args.put("userId", "user-" + System.nanoTime());
        // The news ad is loaded through the Dart channel, and the test expects it to start
        // WapActivity with the task page and a 3 second countdown, the close button hidden.
        dart.send("flutter_adsjm_plugin/method", new MethodCall("loadNewsAd", args), null);
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        WapActivity wap = Robolectric.buildActivity(WapActivity.class, started[0]).setup().get();
        assertEquals("今日资讯", wap.titleView.getText().toString());
        assertEquals(server + "wapsdk/page/news", shadowOf(wap.wapView.currentWebView).getLastLoadedUrl());
        assertEquals("再阅读3秒完成任务", wap.wapView.tipsView.getText().toString());
        assertEquals(View.GONE, wap.closeView.getVisibility());
        // After three seconds on the looper clock the task completes: the success event reaches
        // Dart, the tips hide and close shows.
        idleFor(3);
        await(() -> !dartEvents.isEmpty());
        assertEquals("onSjmAdSuccess", ((Map<?, ?>) dartEvents.get(0)).get("event"));
        assertEquals(View.GONE, wap.wapView.tipsView.getVisibility());
        assertEquals(View.VISIBLE, wap.closeView.getVisibility());
    }

    @Test
    public void closeAndBackDropTheTopGroupThenFinishAndAnUnreadTaskAnswers610() throws Exception {
        ActivityController<WapActivity> controller = openTask("news-1");
        WapActivity wap = controller.get();
        BeanParams second = wap.wapView.currentWebView.getBeanParams();
        // Loading the page's own params again pushes a second group, so the close and back clicks
        // each have one to drop, leaving one.
        wap.wapView.loadParams(second);
        wap.findViewById(R.id.iv_close).performClick();
        assertEquals(1, wap.wapView.webViews.size());
        wap.wapView.loadParams(second);
        wap.findViewById(R.id.iv_back).performClick();
        assertEquals(1, wap.wapView.webViews.size());
        assertFalse(wap.isFinishing());
        // A back with one group left finishes the activity instead, and destroying it while the
        // task is unread reports 610.
        wap.findViewById(R.id.iv_back).performClick();
        assertTrue(wap.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("error 610 任务未完成"), events);
    }

    @Test
    public void theReportDialogSendsTheChosenReason() throws Exception {
        WapActivity wap = openTask("news-1").get();
        wap.tipOffView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("虚假信息", shadowOf(dialog).getItems()[0].toString());
        // Choosing the first reason sends the report, which the test treats as done when the
        // success toast appears.
        shadowOf(dialog).clickOnItem(0);
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDownloadDialogShowsTheFileAndDownloadsItOnOk() throws Exception {
        WapActivity wap = openTask("news-1").get();
        String url = server + "wapsdk/file/reader.apk";
        shadowOf(wap.wapView.currentWebView).getDownloadListener()
                .onDownloadStart(url, "", "attachment; filename=\"reader%20v2.apk\"", "application/octet-stream", 1536);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadDialog dialog = (DownloadDialog) wap.getSupportFragmentManager().findFragmentByTag("wapsdk_download");
        assertEquals("reader v2.apk", dialog.fileNameView.getText().toString());
        assertEquals("1.50KB", dialog.sizeView.getText().toString());
        // OK enqueues a DownloadManager request for the same url and shows a toast naming the
        // file.
        dialog.okButton.performClick();
        DownloadManager downloads = (DownloadManager) wap.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("开始下载 reader v2.apk", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDownloadDialogShowsAFileNameWithAPercentSign() throws Exception {
        WapActivity wap = openTask("news-1").get();
        shadowOf(wap.wapView.currentWebView).getDownloadListener()
                .onDownloadStart(server + "wapsdk/file/reader.apk", "", "attachment; filename=\"100%.apk\"", "application/octet-stream", 1536);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadDialog dialog = (DownloadDialog) wap.getSupportFragmentManager().findFragmentByTag("wapsdk_download");
        assertEquals("100%.apk", dialog.fileNameView.getText().toString());
    }

    @Test
    public void anOpenWithoutWidgetIdAnswers604() throws Exception {
        init();
        // No await here: an empty widget id is expected to be refused with 604 during the call
        // itself.
        manager.openWebView(host, "user-1", "", listener);
        assertEquals(Arrays.asList("error 604 控件id不能为空"), events);
    }

    @Test
    public void anOpenBeforeInitAnswers605() throws Exception {
        // The manager was never initialised, so the call answers 605 at once.
        manager.openWebView(host, "user-1", "news-1", listener);
        assertEquals(Arrays.asList("error 605 SDK未初始化完成"), events);
    }

    @Test
    public void closeButtonFollowsBarModeOnceThePageIsATask() throws Exception {
        WapActivity wap = openTask("news-1").get();
        // Each row is {bar mode, flag, expected visible}: mode 0 shows the button with the flag
        // off, mode 1 shows it only with the flag on, mode 2 hides it even with the flag on.
        int[][] cases = {{0, 0, 1}, {1, 0, 0}, {1, 1, 1}, {2, 1, 0}};
        for (int[] c : cases) {
            wap.applyReadState(new WapWebView.ReadState("g", 3, 3, 0, 0, c[1] == 1, c[0], "default"));
            assertEquals(c[2] == 1 ? View.VISIBLE : View.GONE, wap.closeView.getVisibility());
        }
        // With zero counts the button stays hidden, even in mode 0 with the flag on.
        wap.applyReadState(new WapWebView.ReadState("g", 0, 0, 0, 0, true, 0, "default"));
        assertEquals(View.GONE, wap.closeView.getVisibility());
    }

    @Test
    public void theCountdownTicksFiveSecondsATouchThenWaitsForThePagesToRead() throws Exception {
        WapActivity wap = openTask("news-2").get();
        WapView view = wap.wapView;
        // Ten seconds pass without a touch and the tips still ask for 3 seconds, so the countdown
        // does not run on its own.
        idleFor(10);
        assertEquals("再阅读3秒完成任务", view.tipsView.getText().toString());
        // One touch lets it run, and four seconds later it has finished and the tips ask for one
        // more article.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(4);
        assertTrue(((Countdown) view.timer).finished);
        assertEquals("再浏览1篇文章完成任务", view.tipsView.getText().toString());
        // The first finished page is the news page and the second an article, after which the task
        // reports success.
        shadowOf(view.currentWebView).getWebViewClient().onPageFinished(view.currentWebView, server + "wapsdk/page/news");
        shadowOf(view.currentWebView).getWebViewClient().onPageFinished(view.currentWebView, server + "wapsdk/page/article1");
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("success"), events);
    }

    @Test
    public void aSecondFailedPlanReportsItAndOpensTheDefaultPage() throws Exception {
        init();
        // The first open of an unknown widget starts nothing and reports 603; the second starts
        // the default page with no event.
        assertEquals(null, open("no-such-widget"));
        assertEquals(Arrays.asList("error 603 网络错误"), events);
        idleFor(1);
        events.clear();
        BeanParams params = (BeanParams) open("no-such-widget").getSerializableExtra("beanParams");
        assertEquals(server + "wapsdk/page/default", params.getWebUrl());
        assertEquals("default", params.getTitleText());
        assertEquals(0, events.size());
    }
}

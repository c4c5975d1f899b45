/*
 * Drives the real reader activity under Robolectric against a local content server, then checks
 * the ad positions through the ad manager singletons. start() clears every cached singleton and
 * static the ad and reader code keep, boots the Flutter host activity and sends the ad plugin's
 * init and a platform view create through the Dart side, so the ad SDK is ready before any reader
 * opens. The UI tests open FBReader with a book gid, turn pages by tapping, and wait with idle(),
 * which moves the main looper's clock forward in small steps. stop() puts back the thresholds and
 * intervals the tests change and shuts the server. The last two tests call the gating helpers
 * directly without opening a reader.
 */
package app.reader.ad.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.novelcoreinterface.NovelCoreAPI;
import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;
import com.baidu.searchbox.standin.NovelContentServer;
import com.brivotix.app.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.common.util.ReaderUtility;
import app.download.db.BookInfoManager;
import app.novel.reader.base.context.AppContext;
import app.reader.sdk.ad.session.AdSession;
import novel.ad.AdTimeManager;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.union.account.setup.impl.NovelInitializer;

/**
 * The reader's ads as the ad SDK hosts them (BdNovelApiDelegate fills the containers): the page
 * ad every N pages, its mask and its close; the bottom banner, its close and refresh; the
 * chapter-tail ad and the reward entrance's ad-free time. Then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderAdsTest {
    private NovelContentServer server;
    /**
     * Stays null unless the test called open(), which is why stop() checks it.
     */
    private ActivityController<FBReader> controller;
    private FBReader reader;

    @Before
    public void start() throws Exception {
        server = new NovelContentServer().open();
        // The server's url is published before any SDK object is built, so whatever reads
        // novel.server during startup sees this test's server.
        System.setProperty("novel.server", server.url);
        // Every singleton and static the ads and reader keep is reset here, so a test never
        // inherits ad counts, sessions, night mode or context from an earlier one.
        ServiceRegistry.SingletonHolder.instance = new ServiceRegistry();
        NovelSDKApplication.instance = null;
        NovelInitializer.instance = null;
        BookInfoManager.instance = null;
        AdSession.session = null;
        AdManager.instance = null;
        NightModeUtils.nightMode = false;
        AppContext.context = null;
        // The host activity is built first because the ad plugin's channels belong to its Flutter
        // engine.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = home.getFlutterEngine().getDartExecutor().getDartSide();
        // Both messages are sent with a null reply callback, so nothing waits for an answer;
        // idle(1500) afterwards gives the init and the platform view time to finish.
        dart.send("flutter_adsjm_plugin/method", new MethodCall("init", Map.of("appId", "sjm_app")), null);
        dart.send("flutter/platform_views", new MethodCall("create", Map.of("id", 0, "viewType", "flutter_adsjm_plugin/content_novel",
                "params", Map.of("adId", "novel"))), null);
        idle(1500);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Puts back the values the tests change, so the next test starts from a threshold of 10
        // and zero intervals, no ad-free time, no reward and no banner refresh.
        AdManager.threshold = 10;
        ReaderUtility.pageInterval = 0;
        ReaderUtility.sampleInterval = 0;
        AdTimeManager.getInstance().setTimeLimit("none", 0);
        RewardVideoManager.getInstance().rewardEnabled = false;
        BannerAdManager.getInstance().setRefreshSeconds(0);
        server.stop();
    }

    /** Lets that much time pass while the server's answers, the page builds and the host's ads come in. */
    private static void idle(long millis) {
        // Each pass moves the looper clock 100 ms and also sleeps 10 ms of real time so background
        // threads can answer; idle(1500) makes 15 passes. An interrupt fails the test through
        // AssertionError.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void open() {
        // The book to open is passed as a JSON string under the "param" extra.
        controller = Robolectric.buildActivity(FBReader.class, new Intent().putExtra("param", "{\"gid\":\"4100000001\"}")).setup();
        reader = controller.get();
        idle(1500);
    }

    /** A drag over the view between two points (fractions of its size), or a tap at one. */
    private static void touch(View view, float fromX, float toX) {
        // Eleven events, 16 ms apart: step 0 is the down, step 10 the up, the rest moves. x is
        // interpolated, so a drag from 0.8 to 0.1 is at 0.45 of the width at step 5; y stays at
        // half height. Equal from and to make a tap.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 16L, action, (fromX + (toX - fromX) * step / 10) * view.getWidth(),
                    view.getHeight() / 2f, 0));
        }
        idle(500);
    }

    private void turn(int pages) {
        for (int i = 0; i < pages; i++) {
            // A tap at 0.9 of the width; the tests rely on it moving one page forward.
            touch(reader.widget, 0.9f, 0.9f);
        }
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; null when no view in
     * the tree matches.
     */
    private static TextView text(View root, String text) {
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

    private static void click(View view) {
        view.performClick();
        idle(300);
    }

    @Test
    public void pageAdComesEveryNPagesInTheMaskThatHandsSwipesToThePage() {
        // With an interval of 2, one turn leaves the page ad position not first and the second
        // turn brings it up.
        NovelCoreAPI.setInterstitialAdInterval(2);
        open();
        turn(1);
        assertFalse(AdManager.getInstance().isPositionFirst());
        turn(1);
        assertTrue(AdManager.getInstance().isPositionFirst());
        assertEquals(View.VISIBLE, reader.ba().getVisibility());
        assertNotNull(text(reader.ba(), "Ad"));
        int index = reader.pages.getCurrentPage().index;
        // A right-to-left drag on the ad's mask is expected both to clear the ad position and to
        // move the page one forward, so the mask passes the swipe on to the page.
        touch(reader.ba(), 0.8f, 0.1f);
        assertFalse(AdManager.getInstance().isPositionFirst());
        assertEquals(index + 1, reader.pages.getCurrentPage().index);
    }

    @Test
    public void pageAdsCloseTurnsOnAPage() {
        NovelCoreAPI.setInterstitialAdInterval(2);
        open();
        turn(2);
        int index = reader.pages.getCurrentPage().index;
        // Closing the page ad is expected to turn a page as well as clear the ad position.
        click(text(reader.ba(), "Close"));
        assertFalse(AdManager.getInstance().isPositionFirst());
        assertEquals(index + 1, reader.pages.getCurrentPage().index);
    }

    @Test
    public void bottomBannerClosesAndComesBackAtItsRefresh() {
        // An interval of 50 keeps page ads out of the way while the banner with a 5 second refresh
        // is checked; after its close, idle(5000) must bring an ad back into the banner container.
        NovelCoreAPI.setInterstitialAdInterval(50);
        NovelCoreAPI.setBottomBannerAdInterval(5);
        open();
        assertTrue(BannerAdManager.getInstance().isPositionFirst());
        assertEquals(View.VISIBLE, reader.ca().getVisibility());
        click(text(reader.ca(), "Close"));
        assertNull(text(reader.ca(), "Ad"));
        idle(5000);
        assertNotNull(text(reader.ca(), "Ad"));
    }

    @Test
    public void chapterTailShowsTheEntranceWhoseVideoGrantsAdFreeTime() {
        NovelCoreAPI.setInterstitialAdInterval(50);
        NovelCoreAPI.setRewardVideoAdConfig(true, 1, 1, 1);
        open();
        // After three turns the chapter-tail position is expected to be first, and its container
        // to hold the reward entrance text.
        turn(3);
        assertTrue(ChapterTailAd.getInstance().isPositionFirst());
        TextView offer = text(reader.ea(), "看视频，免1分钟广告");
        assertNotNull(offer);
        click(text(reader.ea(), "Close"));
        assertNull(text(reader.ea(), "Ad"));
        // checkLimit is false before the video and true 2.5 seconds after the entrance is clicked,
        // at which point the banner and chapter-tail positions are hidden too.
        assertFalse(AdTimeManager.getInstance().checkLimit(null));
        click(offer);
        idle(2500);
        assertTrue(AdTimeManager.getInstance().checkLimit(null));
        assertTrue(BannerAdManager.getInstance().isPositionHidden());
        assertTrue(ChapterTailAd.getInstance().isPositionHidden());
    }

    /** The gate: every Nth page read (not before, and not at 0); none with no interval; the host's show and click counts. */
    @Test
    public void pageIntervalGate() {
        // With a threshold of 3, the page counts 3 and 6 trigger and 0, 2 and 4 do not.
        AdManager.threshold = 3;
        assertFalse(ReaderUtility.shouldTriggerAd(0, 0, false));
        assertFalse(ReaderUtility.shouldTriggerAd(0, 2, false));
        assertTrue(ReaderUtility.shouldTriggerAd(0, 3, false));
        assertFalse(ReaderUtility.shouldTriggerAd(0, 4, false));
        assertTrue(ReaderUtility.shouldTriggerAd(0, 6, false));
        assertTrue(ReaderUtility.shouldTriggerAd(0, 1, true));
        assertFalse(ReaderUtility.shouldTriggerAd(-1, 3, true));
        // A temporary interval of 2 takes over from the threshold of 3, so the count 4 now
        // triggers.
        NovelCoreAPI.setTemporaryAdInterval(2, 0);
        assertTrue(ReaderUtility.shouldTriggerAd(0, 4, false));
        // The host's click count: turns then count as chapters, against that count.
        NovelCoreAPI.setTemporaryAdInterval(0, 2);
        AdManager counter = new AdManager();
        // Two adjustments with true give a read count of 2 against a threshold of 2 under the
        // temporary click count.
        counter.adjustReadCount(true);
        counter.adjustReadCount(true);
        assertEquals(2, counter.getThreshold());
        assertEquals(2, counter.getReadCount());
        // getReadCount reads 0 once sampleInterval is 0, so the count it returns depends on that
        // setting and not only on the adjustments made.
        ReaderUtility.sampleInterval = 0;
        assertEquals(0, counter.getReadCount());
        // With every interval and the threshold at 0, neither helper asks for an ad.
        ReaderUtility.pageInterval = 0;
        AdManager.threshold = 0;
        assertFalse(ReaderUtility.shouldTriggerAd(0, 3, true));
        assertFalse(ReaderUtility.isAdNeeded(0));
    }

    /** No ad while the earned ad-free time lasts: by time, and by chapters counted from the one it began in. */
    @Test
    public void noAdWhileTheAdFreeTimeLasts() {
        AdTimeManager free = AdTimeManager.getInstance();
        // The limit is 60000 and the looper clock is then moved 61 seconds, past it, after which
        // an ad is needed again.
        free.setTimeLimit("time", 60000);
        assertFalse(ReaderUtility.isAdNeeded(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(ReaderUtility.isAdNeeded(0));
        // A chapter limit of 2: chapter 1 still falls inside the ad-free time and chapter 2 does
        // not.
        free.setTimeLimit("chapter", 2);
        assertFalse(ReaderUtility.isAdNeeded(1));
        assertTrue(ReaderUtility.isAdNeeded(2));
    }
}

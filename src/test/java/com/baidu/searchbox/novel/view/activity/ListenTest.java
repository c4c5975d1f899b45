/*
 * Drives the listen-aloud player end to end under Robolectric. Most tests open a book in FBReader
 * and tap the reader menu's listen button. They then build NovelVoicePlayerActivity from the
 * intent that tap started and work one control, checking the PlayerController and VoicePlayManager
 * singletons. start() resets static singletons and preferences, then boots MainActivity with the
 * ad plugin's content view before any reader opens. close() destroys every opened activity, newest
 * first, and cancels any countdown. Time moves only when a test idles the main looper, so
 * positions and timer texts advance exactly as far as the test lets them.
 */
package com.baidu.searchbox.novel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;
import com.baidu.searchbox.standin.NovelContentServer;
import com.brivotix.app.MainActivity;
import com.example.novelaarmerge.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.ReaderTest;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import app.common.util.ReaderUtility;
import app.download.db.BookInfoManager;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.module.tts.player.widget.countdown.CountdownState;
import app.novel.sdk.reader.tts.player.PlayState;
import app.novel.sdk.reader.tts.player.PlayerController;
import app.reader.page.widget.ReaderConfig;
import app.reader.sdk.ad.session.AdSession;
import app.reader.tts.voice.core.ReaderBookManager;
import app.reader.tts.voice.core.SyncStateHolder;
import app.tts.message.ReaderMessageHandler;
import lib.common.novel.reader.speech.SpeechSettings;
import novel.sdk.core.reader.MembershipState;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.util.CollectionUtils;
import novel.sdk.core.union.account.setup.impl.NovelInitializer;

/**
 * Listening, as the reader starts it: one test a job (start, pause and resume, next and previous,
 * the catalog, the sleep timer, speed and tone, the VIP voices, a paid chapter, closing the
 * player), then the reader message handler's dispatch, the timer's states and the VIP gate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListenTest {
    /**
     * A fresh content server is opened for each test. Its url is published through the
     * novel.server system property before anything starts.
     */
    private NovelContentServer server;
    /**
     * Holds every controller built through open(), in creation order, so close() can tear them
     * down in reverse.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Set by listen(). It is read again after the player closes, to check the page the reader went
     * back to.
     */
    private FBReader reader;
    private NovelVoicePlayerActivity player;

    @Before
    public void start() throws Exception {
        server = new NovelContentServer().open();
        System.setProperty("novel.server", server.url);
        // These statics outlive a single test in the same JVM. Each is nulled or put back to its
        // default so the SDK starts again from scratch and no init flag, playing state or VIP flag
        // carries over from an earlier test.
        ServiceRegistry.SingletonHolder.instance = new ServiceRegistry();
        NovelSDKApplication.instance = null;
        NovelInitializer.instance = null;
        BookInfoManager.instance = null;
        AdSession.session = null;
        NightModeUtils.nightMode = false;
        AppContext.context = null;
        ReaderConfig.setScrolling(false);
        ReaderUtility.lastActionMillis = 0;
        CollectionUtils.lastClickTime = 0;
        ReaderBookManager.getInstance().releaseAll();
        // rewarded and vipFlag are the two things vipGateHoldsWithoutVipOrReward shows opening the
        // VIP voices, so both start closed.
        PlayerController.getInstance().rewarded = false;
        VoicePlayManager.getInstance().speed = 1f;
        PlayerController.getInstance().state = PlayState.STOP;
        MembershipState.instance.vipFlag = 0;
        CountdownState.index = 0;
        CountdownState.timer = null;
        // Clearing the speech preferences makes the speaker name, speed and synthesizer type the
        // tests read start from their defaults rather than a previous test's choice.
        RuntimeEnvironment.getApplication().getSharedPreferences("novel_speech", 0).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("key_reader_auto_buy_guide", false).commit();
        // Booting MainActivity and sending the two messages the Dart side sends (plugin init, then
        // creating the content_novel platform view) is what brings the SDK up that the reader
        // opened later relies on.
        MainActivity home = open(Robolectric.buildActivity(MainActivity.class));
        BinaryMessenger dart = home.getFlutterEngine().getDartExecutor().getDartSide();
        dart.send("flutter_adsjm_plugin/method", new MethodCall("init", Map.of("appId", "sjm_app")), null);
        dart.send("flutter/platform_views", new MethodCall("create", Map.of("id", 0, "viewType", "flutter_adsjm_plugin/content_novel",
                "params", Map.of("adId", "novel"))), null);
        // Lets the work posted by the view creation finish before a test opens the reader.
        idle();
    }

    @After
    public void close() {
        ReaderBookManager.getInstance().releaseAll();
        // The loop runs newest first, so the player is destroyed before the reader it came from.
        // Controllers a test already destroyed itself, as
        // closingThePlayerTakesTheReaderToThePositionRead does, are skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        // The controller singleton would otherwise keep pointing at a destroyed player view into
        // the next test.
        PlayerController.getInstance().playerView = null;
        PlayerController.getInstance().rewarded = false;
        MembershipState.instance.vipFlag = 0;
        // A live CountDownTimer would keep posting ticks to the looper of the next test, so it is
        // cancelled as well as dropped.
        if (CountdownState.timer != null) {
            CountdownState.timer.cancel();
            CountdownState.timer = null;
        }
    }

    /**
     * setup() runs create, start, postCreate, resume and visible. The idle afterwards lets work
     * the activity posted finish before its views are read.
     */
    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        ReaderTest.idle();
    }

    /**
     * Advances the main looper's clock, running every runnable and timer that falls due in that
     * span. Playback position and the countdown move only through this.
     */
    private static void seconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void click(View view) {
        ReaderTest.click(view);
    }

    /** The newest window's view with that text (a popup menu, a dialog, or the activity). */
    @SuppressWarnings("unchecked")
    private static View windowText(String text) throws Exception {
        // Reads WindowManagerGlobal's private mViews list by reflection to reach every attached
        // root view. That includes popups and dialogs, which are not in the activity's own tree.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        // The search runs from the end of the list, so when a label exists in several windows the
        // most recently added one wins.
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = ReaderTest.text(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view " + text);
    }

    /** Opens the book in the reader and taps the menu's listen button: the player opens and reads. */
    private void listen(String gid) {
        // The book id is passed as a small JSON object in the param extra.
        reader = open(Robolectric.buildActivity(FBReader.class, new Intent().putExtra("param", "{\"gid\":\"" + gid + "\"}")));
        View widget = reader.widget;
        // A down then an up at the page's centre make one tap. The listen button clicked next is
        // looked up in the reader after that tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, widget.getWidth() / 2f, widget.getHeight() / 2f, 0));
        }
        idle();
        click(reader.findViewById(R.id.reader_action_bar_tts));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // The tap may have started other activities first. The queue is drained until the player's
        // intent appears; if it never does, intent ends null and the assertion below reports it.
        while ((intent = app.getNextStartedActivity()) != null && !intent.getComponent().getClassName().equals(NovelVoicePlayerActivity.class.getName())) {
            // Not the player.
        }
        assertNotNull("the player opens", intent);
        // Robolectric records started activities without launching them, so the player is built
        // here from the recorded intent.
        player = open(Robolectric.buildActivity(NovelVoicePlayerActivity.class, intent));
    }

    private String shown(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static PlayerController controller() {
        return PlayerController.getInstance();
    }

    @Test
    public void listenButtonOpensThePlayerWhichFollowsTheTextRead() {
        listen("4100000001");
        assertEquals("山海行记", shown(R.id.novel_voice_tv_book_name));
        assertEquals("第一章 出发", shown(R.id.novel_voice_tv_chapter_name));
        assertTrue(controller().isPlaying());
        // After 10 seconds of looper time the total length is known (01:02), and the current-time
        // label must equal formatTime of the controller's progress, showing the label tracks
        // progress.
        seconds(10);
        assertEquals("01:02", shown(R.id.novel_voice_tv_total_time));
        assertTrue(controller().progress >= 10);
        assertEquals(PlayerController.formatTime(controller().progress), shown(R.id.novel_voice_tv_current_time));
    }

    @Test
    public void playButtonPausesAndResumes() {
        listen("4100000001");
        // The first click pauses, and the position read straight after must not move during 5
        // seconds. The second click resumes, and the position must then pass that mark.
        click(player.findViewById(R.id.novel_voice_lav_play));
        int at = VoicePlayManager.getInstance().getPosition();
        seconds(5);
        assertFalse(controller().isPlaying());
        assertEquals(at, VoicePlayManager.getInstance().getPosition());
        click(player.findViewById(R.id.novel_voice_lav_play));
        seconds(5);
        assertTrue(controller().isPlaying());
        assertTrue(VoicePlayManager.getInstance().getPosition() > at);
    }

    @Test
    public void nextAndPreviousReadTheChaptersBeside() {
        listen("4100000001");
        // Chapter indexes count from 0, so next from the first chapter gives 1 and previous brings
        // it back to 0 while playback continues.
        click(player.findViewById(R.id.novel_voice_sib_next));
        assertEquals(1, controller().getCurrentChapterIndex());
        assertEquals("第二章 山中客栈", shown(R.id.novel_voice_tv_chapter_name));
        seconds(2);
        click(player.findViewById(R.id.novel_voice_sib_previous));
        assertEquals(0, controller().getCurrentChapterIndex());
        assertTrue(controller().isPlaying());
    }

    @Test
    public void catalogPicksTheChapterRead() throws Exception {
        listen("4100000001");
        click(player.findViewById(R.id.novel_voice_sib_catalog));
        // The catalog opens in its own window, which is why the entry is found through windowText
        // and not the player's tree.
        click(windowText("第三章 入山"));
        assertEquals(2, controller().getCurrentChapterIndex());
        assertEquals("第三章 入山", shown(R.id.novel_voice_tv_chapter_name));
        assertTrue(controller().isPlaying());
    }

    @Test
    public void timerToTheChapterEndStopsThePlaying() throws Exception {
        listen("4100000001");
        click(player.findViewById(R.id.novel_voice_sib_timer));
        // After picking 15分钟 and 3 seconds, the label reads anything from 14:50 to 14:59, so only
        // the prefix is checked.
        click(windowText("15分钟"));
        seconds(3);
        assertTrue(shown(R.id.novel_voice_tv_timer).startsWith("14:5"));
        // Switching to 听完当前章 must stop at the end of the current chapter. 70 seconds outlasts its
        // 01:02 length, and the index still 0 shows it did not go on to chapter 1.
        click(windowText("听完当前章"));
        seconds(70);
        assertFalse(controller().isPlaying());
        assertFalse(VoicePlayManager.getInstance().isSpeaking());
        assertEquals(0, controller().getCurrentChapterIndex());
    }

    @Test
    public void speedAndToneChangeTheVoice() throws Exception {
        listen("4100000001");
        click(player.findViewById(R.id.novel_voice_sib_speed));
        click(windowText("1.5x"));
        // The delta of 0f demands exactly 1.5f, so the menu value must reach VoicePlayManager
        // unchanged.
        assertEquals(1.5f, VoicePlayManager.getInstance().speed, 0f);
        click(player.findViewById(R.id.novel_voice_sib_timbre));
        click(windowText("标准男声"));
        assertEquals("标准男声", SpeechSettings.getSpeakerName());
        assertEquals("标准男声", shown(R.id.novel_voice_tv_timbre));
        assertTrue(VoicePlayManager.getInstance().isSpeaking());
    }

    @Test
    public void vipVoicesAreRefusedUntilTheRewardVideo() throws Exception {
        listen("4100000001");
        click(player.findViewById(R.id.novel_voice_sib_timbre));
        // Without VIP or reward the pick of a VIP voice is refused, and the speaker stays 标准女声.
        click(windowText("青年男声"));
        assertEquals("标准女声", SpeechSettings.getSpeakerName());
        click(windowText("看视频免费体验"));
        // Idle runs twice so work posted during the first pass also runs before the voice change
        // is checked.
        idle();
        idle();
        assertTrue(controller().canUseVipVoices());
        assertEquals("青年男声", SpeechSettings.getSpeakerName());
        assertEquals(1, SpeechSettings.getSynthesizerType());
    }

    @Test
    public void vipVoiceAfterTheRewardVideoIsReadAgain() throws Exception {
        listen("4100000001");
        // The chapter object held before the switch. A different object afterwards shows the
        // chapter was loaded again for the new voice.
        Object read = SyncStateHolder.getInstance().currentChapter;
        click(player.findViewById(R.id.novel_voice_sib_timbre));
        click(windowText("青年男声"));
        click(windowText("看视频免费体验"));
        idle();
        assertNotSame("the chapter is read again with the voice", read, SyncStateHolder.getInstance().currentChapter);
        assertTrue(VoicePlayManager.getInstance().isSpeaking());
    }

    @Test
    public void paidChapterShowsThePayView() {
        listen("4100000004");
        // Going to this book's next chapter stops playback and shows the pay view, whose button
        // reads 立即登录.
        click(player.findViewById(R.id.novel_voice_sib_next));
        idle();
        assertFalse(controller().isPlaying());
        assertNotNull(player.findViewById(R.id.bt_pay_submit));
        assertEquals("立即登录", ((TextView) player.findViewById(R.id.bt_pay_submit)).getText().toString());
    }

    @Test
    public void closingThePlayerTakesTheReaderToThePositionRead() {
        listen("4100000001");
        // 58 seconds into the 01:02 first chapter, back finishes the player. Destroying it, as the
        // newest controller, returns to the reader, which must then show chapter 0 at page index
        // 2.
        seconds(58);
        click(player.findViewById(R.id.novel_voice_iv_back));
        assertTrue(player.isFinishing());
        opened.get(opened.size() - 1).pause().stop().destroy();
        idle();
        assertEquals(0, reader.pages.chapterIndex);
        assertEquals(2, reader.pages.pageIndex);
    }

    @Test
    public void readerMessagesReachTheirTargets() {
        // Messages go straight to the handler singleton with no activity open. The return value is
        // asserted per type: true for the sync-chapter, play-next and start-voice types, false for
        // the rest, including an unknown type.
        ReaderMessageHandler handler = ReaderMessageHandler.getInstance();
        assertFalse(handler.handleMessage("READER_MSG_CHANGE_SYNTHESIZER_DATA", "{\"speed\":2.0}"));
        assertEquals(2f, SpeechSettings.getSpeed(), 0f);
        assertEquals(2f, VoicePlayManager.getInstance().speed, 0f);
        // Puts speed back so the 2.0 set by the message does not carry into later steps.
        VoicePlayManager.getInstance().setSpeed(1f);
        assertFalse(handler.handleMessage("READER_MEG_DISABLE_TURN_PAGE", null));
        assertFalse(SyncStateHolder.getInstance().turnPageEnabled);
        assertTrue(handler.handleMessage("READER_MSG_SYNC_CHAPTER_SRCID", "no-such-request"));
        // An unknown request id leaves no current chapter set.
        assertNull(SyncStateHolder.getInstance().currentChapter);
        assertFalse(handler.handleMessage("READER_MSG_START_CHAPTER_INDEX", "x"));
        assertTrue(handler.handleMessage("READER_MSG_PLAY_NEXT", null));
        assertTrue(handler.handleMessage("READER_MSG_TYPE_START_VOICE", ""));
        assertFalse(handler.handleMessage("READER_MSG_NO_SUCH_TYPE", null));
        assertFalse(VoicePlayManager.getInstance().isSpeaking());
    }

    @Test
    public void timerCountsDownThenPausesAndTurnsItselfOff() {
        // With no timer yet, 0 gives null. Each nonzero call replaces the timer, so first is no
        // longer current. A later call with 0 returns the timer already in place.
        assertNull(CountdownState.createTimer(0));
        controller().state = PlayState.PLAYING;
        CountdownState.index = 2;
        CountDownTimer first = CountdownState.createTimer(1000);
        CountdownState.createTimer(2000);
        assertNotSame(first, CountdownState.getTimer());
        assertSame(CountdownState.getTimer(), CountdownState.createTimer(0));
        // onTick(1500) is shown as 00:02. onFinish pauses the controller set to playing above,
        // resets index to 0, and clears both the timer and its text.
        CountdownState.timer.onTick(1500);
        assertEquals("00:02", CountdownState.getTimeText());
        CountdownState.timer.onFinish();
        assertEquals(PlayState.PAUSE, controller().state);
        assertEquals(0, CountdownState.index);
        assertNull(CountdownState.getTimer());
        assertEquals("", CountdownState.displayText);
    }

    @Test
    public void vipGateHoldsWithoutVipOrReward() {
        // Synthesizer type 2 with vipFlag 0 and no reward is refused, and the multiroles query
        // answers the string false. vipFlag 1 alone opens both.
        SpeechSettings.setSynthesizerType(2);
        assertFalse(controller().canUseVipVoices());
        assertEquals("false", controller().onReaderMessage("NOVEL_MSG_TYPE_IS_SUPPORT_TTS_MULTIROLES", null));
        assertFalse(controller().checkVipVoice(null, "{\"synthesizerType\":2}"));
        MembershipState.instance.vipFlag = 1;
        assertEquals("true", controller().onReaderMessage("NOVEL_MSG_TYPE_IS_SUPPORT_TTS_MULTIROLES", null));
        assertTrue(controller().checkVipVoice(null, "{\"synthesizerType\":2}"));
    }
}

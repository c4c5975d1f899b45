/*
 * Runs the voice-read SDK end to end under Robolectric: the SjmSdk init, SjmVoliceAd loading and
 * showing, and each landing screen a shown ad opens, against the servers started in server(). Each
 * test opens a placement with open(), which records listener callbacks as strings in events and
 * builds the activity from the started Intent. The test then steers the screen with clicks,
 * swipes, speech results and page text, while pass() and until() move the main looper's clock on
 * in 50 ms steps. Static state the SDK keeps between tests (prefs, download tasks, tracked
 * activities, FileProvider roots) is reset in start() and stop(). next() consumes started Intents,
 * so each read removes one from the queue.
 */
package com.meltara.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import android.content.ClipboardManager;
import android.content.Context;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.dialog.DuplicatesExcludeQuestionDialog;
import com.meltara.speech.dialog.ExperienceRewardDialog;
import com.meltara.speech.dialog.NoviceExitRetainDialog;
import com.meltara.speech.util2.GsonUtils;
import com.meltara.speech.util2.RewardGuideLauncher;
import com.meltara.speech.voicereadsdk.bean.SingleAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.resp.GuideTip;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoGood;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.constant.SDKConstant;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoStyle2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockPopupWindowLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveMallListActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle1Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardExperienceGuideActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;
import com.meltara.speech.voicereadsdk.ui.dialog.LiveAdSuccessDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import com.brivotix.app.Launcher;
import com.meltara.speech.adflow.AdLoader;
import com.meltara.speech.dialog.ErrorDialog;
import com.meltara.speech.dialog.LiveVideoRewardDialog;
import com.meltara.speech.dialog.RetryInstallDialog;
import com.meltara.speech.flip.DownloadLivePageV2;
import com.meltara.speech.flip.DownloadLivePageV3;
import com.meltara.speech.flip.LiveDownloadPage;
import com.meltara.speech.standin.VoiceAdServer;
import com.meltara.speech.util2.AdDownloadTask;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.util2.SpeechPrefs;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.torrino.sjmsdk.SjmSdk;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmVoliceAd;
import com.torrino.sjmsdk.ad.SjmVoliceAdListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The voice-read SDK's jobs from the ad SDK's init and voice ad, against the stand-in ad server.
 * Its own sandbox (the instrumented package), so that Retrofit's platform is chosen by Launcher.likeADevice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meltara.speech.standin")
public class VoiceSdkTest {
    /**
     * Labels written by listener(): "load", "show", "reward <count>", "close" and "error <code>";
     * open() clears it, so each placement's checks start empty.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * A plain activity used as the context for SjmVoliceAd, AdLoader and the launchers; it is
     * never the screen under test.
     */
    private Activity host;

    @BeforeClass
    public static void server() throws Exception {
        // Both servers start once for the whole class, and their base URLs are put into system
        // properties under these keys before any test's init runs.
        System.setProperty("sjm.server", new com.torrino.sjmdsp.server.DspStandInServer().start().url);
        System.setProperty("voicesdk.server", VoiceAdServer.start());
    }

    @Before
    public void start() throws Exception {
        // Comes before init, the first call into the SDK in each test.
        Launcher.likeADevice();
        // These statics survive from test to test in the same sandbox; clearing the cached prefs,
        // the download tasks and the tracked activities keeps one test's token, downloads and exit
        // state out of the next test.
        SpeechPrefs.prefs = null;
        AdDownloadTask.instances.clear();
        ExitHelper.StatsHelper.INSTANCE.activities.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Init finishes asynchronously, so until() runs the looper until a token is stored and
        // fails after 600 steps if none arrives.
        SjmSdk.init(RuntimeEnvironment.getApplication(), "sjm_app");
        until(() -> !SpeechPrefs.getToken().isEmpty());
    }

    /** FileProvider keeps each authority's roots for the process; each test's app has its own. */
    @After
    public void stop() throws Exception {
        // getDeclaredField throws if the private field is missing, so teardown fails rather than
        // leaving old roots cached.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void initSignsInThroughTheAdSdksInit() {
        assertTrue(SpeechPrefs.getToken().startsWith("token-"));
    }

    @Test
    public void voiceAdReportsLoadShowRewardAndClose() throws Exception {
        ActivityController<?> room = open("volice", "user-a");
        // open() cleared events, so exactly the load and show callbacks have arrived by the time
        // the screen is up.
        assertEquals("[load, show]", events.toString());
        // 9.5 s of app time covers the room's reward wait; for this placement the reward arrives
        // with count 10.
        pass(9500);
        assertTrue(events.contains("reward 10"));
        // The tap on close and then the controller's destruction produce the close callback;
        // close() idles the looper so the label is recorded before the check.
        click(room.get(), R.id.xlx_voice_iv_close);
        close(room);
        assertEquals("close", events.get(events.size() - 1));

        // A different placement, loaded without open(), so events still holds this test's earlier
        // labels; the listener must get error code 8001.
        new SjmVoliceAd(host, listener(), "volice_closed").loadVoliceAd();
        until(() -> events.contains("error 8001"));
    }

    @Test
    public void liveRoomPlaysCommentsHeartsRewardAndGoods() throws Exception {
        SpeechVoiceLiveVideoH5Activity room = (SpeechVoiceLiveVideoH5Activity) open("volice", "user-b").get();
        pass(2000);
        // After 2 s the room has comments and one goods entry, and its count label reads "3".
        assertTrue(room.commentAdapter.getItemCount() > 0);
        assertEquals(1, room.goodsAdapter.getItemCount());
        assertEquals("3", room.tvGoodsCount.getText().toString());
        // One tap on the root adds a heart, which brings the counter text to "121".
        room.rootLayout.performClick();
        assertEquals("121", room.tvLoveNumber.getText().toString());
        // The first send has an empty input; the later check that no comment reads "观众 " (nickname
        // with an empty message) shows it added nothing.
        room.sendButton.performClick();
        pass(1000);
        room.messageInput.setText("主播好");
        room.sendButton.performClick();
        // comments() joins nickname and message, so the sent text appears as "观众 主播好".
        until(() -> comments(room).contains("观众 主播好"));
        assertFalse(comments(room).contains("观众 "));
        // After 8 more seconds the required time is over and the countdown shows its final text.
        pass(8000);
        assertEquals("已获得奖励", room.countDownText.getText().toString());
    }

    @Test
    public void liveRoomTakesUpdatesWithoutABottomChecksum() throws Exception {
        SpeechVoiceLiveVideoH5Activity room = (SpeechVoiceLiveVideoH5Activity) open("volice", "user-i").get();
        // The update carries only numMap.userNum and no bottom checksum; appending it twice still
        // leaves the watch count at 5.
        LiveVideoDataInfo update = GsonUtils.gson.fromJson("{\"numMap\": {\"userNum\": 5}}", LiveVideoDataInfo.class);
        room.appendImList(update);
        room.appendImList(update);
        assertEquals("5人观看", room.watchCountText.getText().toString());
    }

    @Test
    public void livePagerPagesLoadsMoreAndShowsTheReward() throws Exception {
        SpeechVoiceLiveVideoV2Activity pager = (SpeechVoiceLiveVideoV2Activity) open("volice_pager", "user-c").get();
        // The pager's first fetch gives two live items, and the first page is a LiveDownloadPage.
        until(() -> pager.videoAdapter.getItemCount() == 2);
        assertTrue(pager.currentItemView instanceof LiveDownloadPage);
        pass(9000);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof LiveVideoRewardDialog && reward.isShowing());
        // The text joins onGetRewardInfo's 0.05 with the reward name "金币" that open() sets.
        assertEquals("0.05金币", ((LiveVideoRewardDialog) reward).rewardView.getText().toString());
        // The reward dialog closes by itself within 3.5 s.
        pass(3500);
        assertFalse(reward.isShowing());
        // Each swipe moves one page. The first loads a third item and shows a DownloadLivePageV2;
        // the second reaches DownloadLivePageV3 and turns load-more off, storing the server's
        // no-more message.
        Launcher.swipe(pager.getWindow().getDecorView(), "up");
        until(() -> pager.videoAdapter.getItemCount() == 3 && pager.currentItemView instanceof DownloadLivePageV2);
        Launcher.swipe(pager.getWindow().getDecorView(), "up");
        until(() -> !pager.loadMoreEnabled && pager.currentItemView instanceof DownloadLivePageV3);
        assertEquals("暂无更多直播，稍后再来", pager.lastErrorMessage);
        // With load-more off, a swipe past the end fetches nothing, so the count stays at 3.
        Launcher.swipe(pager.getWindow().getDecorView(), "up");
        pass(500);
        assertEquals(3, pager.videoAdapter.getItemCount());
    }

    @Test
    public void appDownloadsInstallsAndOpens() throws Exception {
        ActivityController<?> pager = open("volice_pager", "user-d");
        // download() returns the APK Uri given to the installer; once it is installed as
        // com.demo.game, the same button opens that app's MainActivity.
        Uri apk = download(pager.get());
        Launcher.install("com.demo.game", apk);
        pass(1000);
        click(pager.get(), R.id.xlx_voice_tv_download);
        pass(100);
        assertEquals("com.demo.game/.MainActivity", next().getComponent().flattenToShortString());
    }

    @Test
    public void retryInstallOffersTheDownloadAgain() throws Exception {
        ActivityController<?> pager = open("volice_pager", "user-e");
        // The APK is downloaded but never installed before the room closes, so loading again for
        // the same user offers a RetryInstallDialog.
        download(pager.get());
        click(pager.get(), R.id.xlx_voice_iv_close);
        close(pager);
        SjmVoliceAd ad = new SjmVoliceAd(host, listener(), "volice");
        ad.setUserId("user-e");
        ad.loadVoliceAd();
        until(() -> ShadowDialog.getLatestDialog() instanceof RetryInstallDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.xlx_voice_dialog_action_button).performClick();
        pass(100);
        // The action button may start other activities first, so Intents without a MIME type are
        // skipped until the installer's; if the queue runs out, installer is null and the last
        // assertion throws.
        Intent installer = next();
        while (installer != null && installer.getType() == null) {
            installer = next();
        }
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void tagCheckLoadsAndShowsOneAd() throws Exception {
        List<String> released = new ArrayList<>();
        new SjmVoliceAd(host, listener(), "volice").loadVoliceAd();
        until(() -> events.contains("load"));
        // Requests made after an ad has loaded. The "tag-closed" tag leaves the host open, while
        // "tag-reward" finishes it, calls the callback once and starts the live room.
        AdLoader.Holder.INSTANCE.requestAd(host, "tag-closed", "看完领奖励", activity -> released.add("audio"));
        pass(1000);
        assertFalse(host.isFinishing());
        AdLoader.Holder.INSTANCE.requestAd(host, "tag-reward", "看完领奖励", activity -> released.add("audio"));
        until(host::isFinishing);
        assertEquals("[audio]", released.toString());
        assertEquals(SpeechVoiceLiveVideoH5Activity.class.getName(), next().getComponent().getClassName());
    }

    /** The reward is asked for once, only after the room has played its required 8 s. */
    @Test
    public void rewardOnlyOncePastTheRequiredTime() throws Exception {
        SpeechVoiceLiveVideoH5Activity room = (SpeechVoiceLiveVideoH5Activity) open("volice", "user-f").get();
        // The countdown reaches "0s后领奖" before the reward is requested, so no reward label may
        // exist yet at that point.
        until(() -> room.countDownText.getText().toString().equals("0s后领奖"));
        assertFalse(events.contains("reward 10"));
        until(() -> events.contains("reward 10"));
        // Five more seconds with the room open must not request it again, so there is exactly one
        // reward label.
        pass(5000);
        assertEquals(1, events.stream().filter(e -> e.startsWith("reward")).count());
    }

    /** A stream that fails is played again three times, then the error dialog shows; an unreachable one is not retried. */
    @Test
    public void failedStreamIsRetriedThenReported() throws Exception {
        int[] players = {0};
        // Counts every MediaPlayer the room creates; each retry makes a new one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        // Every source gets the info from failing(), so every player errors 500 ms in with extra
        // MEDIA_ERROR_SERVER_DIED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> failing(MediaPlayer.MEDIA_ERROR_SERVER_DIED));
        ActivityController<?> room = open("volice", "user-g");
        until(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        // Four players are the first play and three retries before the dialog.
        assertEquals(4, players[0]);
        assertEquals("播放失败", ((ErrorDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        close(room);

        players[0] = 0;
        // With extra MEDIA_ERROR_IO the first failure goes straight to the dialog; waiting one
        // more second shows that no further player is made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> failing(MediaPlayer.MEDIA_ERROR_IO));
        open("volice", "user-g");
        until(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog && ShadowDialog.getLatestDialog().isShowing());
        pass(1000);
        assertEquals(1, players[0]);
    }

    /** A finished download is ready to install; the installed package is checked against it. */
    @Test
    public void finishedDownloadIsCheckedOnInstall() throws Exception {
        Uri apk = download(open("volice_pager", "user-h").get());
        AdDownloadTask task = AdDownloadTask.getInstance(host, "1101", "", "com.demo.game");
        // The download left a local APK and marked the task ready to install.
        assertTrue(task.isReadyToInstall() && task.hasLocalApk());
        // A different file installed under the same package gives an install checksum that differs
        // from the download's; installing the downloaded APK again makes the two equal.
        File other = File.createTempFile("other", ".apk");
        Files.write(other.toPath(), "another package".getBytes());
        Launcher.install("com.demo.game", Uri.fromFile(other));
        pass(100);
        assertNotEquals(task.downloadMd5, task.installMd5);
        Launcher.install("com.demo.game", apk);
        pass(100);
        assertEquals(task.downloadMd5, task.installMd5);
    }

    @Test
    public void browseTaskCountsOnlyTheTimeSlidAndRewardsOnce() throws Exception {
        SpeechVoiceBrowseWebViewActivity page = (SpeechVoiceBrowseWebViewActivity) open("volice_browse", "user-t1").get();
        View root = page.getWindow().getDecorView();
        // After 3 s without a swipe the countdown reads 5; a swipe followed by 2 s takes it to 3.
        pass(3000);
        assertEquals(5, page.secondsLeft);
        Launcher.swipe(root, page.webView, "up");
        pass(2000);
        assertEquals(3, page.secondsLeft);
        // After 3 s without a swipe the page leaves state 1 and shows the slide tip; from then on
        // the seconds stop, so two more seconds leave secondsLeft unchanged.
        pass(3000);
        assertFalse(page.browseState.isState(1));
        assertEquals(View.VISIBLE, page.slideTipView.getVisibility());
        int left = page.secondsLeft;
        pass(2000);
        assertEquals(left, page.secondsLeft);
        // Up to three more swipes, each followed by 1.5 s, until the reward of 8 arrives.
        for (int i = 0; i < 3 && !events.contains("reward 8"); i++) {
            Launcher.swipe(root, page.webView, "up");
            pass(1500);
        }
        until(() -> events.contains("reward 8"));
        assertEquals(3, page.rewardStatus);
        // A check after the reward moves the status to 2 and shows the failure view, and no second
        // reward label is added.
        page.checkBrowse();
        until(() -> page.rewardStatus == 2);
        assertEquals(View.VISIBLE, page.checkFailView.getVisibility());
        assertEquals(1, events.stream().filter(e -> e.startsWith("reward")).count());
    }

    @Test
    public void lotteryCountsOneDrawAPageUntilTheDrawsAreDone() throws Exception {
        SpeechVoiceIntroduceWebViewActivity page = (SpeechVoiceIntroduceWebViewActivity) open("volice_interact", "user-t2").get();
        // Page text without a win neither counts a draw nor reports the URL.
        page.textEvent.onPageText("转盘转动中");
        pass(500);
        assertFalse(page.urlReported);
        // Two win texts on the same page count one draw: userTimes becomes 1 and stays there, the
        // tip offers draw 2 and progress reads 1/2.
        page.textEvent.onPageText("恭喜你抽中优惠券");
        page.textEvent.onPageText("恭喜你抽中优惠券 谢谢参与");
        until(() -> page.userTimes == 1);
        pass(500);
        assertEquals(1, page.userTimes);
        assertEquals("点我抽第2次", page.tipView.getText().toString());
        assertEquals("1/2", page.progressText.getText().toString());
        // After 3 s idle the gesture hint shows.
        pass(3000);
        assertEquals(View.VISIBLE, page.gestureView.getVisibility());
        // Closing mid-task opens a dialog saying one more draw is needed; its confirm button keeps
        // the page open.
        click(page, R.id.xlx_voice_iv_close);
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals("只需再抽奖 1 次，就可获得奖励哦～", ((TextView) quit.findViewById(R.id.xlx_voice_tv_content)).getText().toString());
        quit.findViewById(R.id.xlx_voice_tv_confirm).performClick();
        // The first tap on the action only hides the gesture hint; a tap one second later loads
        // the second lottery page and sets interactIndex to 1.
        click(page, R.id.xlx_voice_tv_action);
        assertFalse(page.urlReported);
        assertEquals(View.GONE, page.gestureView.getVisibility());
        pass(1000);
        click(page, R.id.xlx_voice_tv_action);
        assertEquals(1, page.interactIndex);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/voice/page/lottery-2.html"));
        // A win on the last page completes the task and rewards 8; closing afterwards finishes the
        // page without the dialog.
        page.textEvent.onPageText("恭喜中奖");
        until(() -> events.contains("reward 8"));
        assertTrue(page.interactDone);
        pass(1000);
        click(page, R.id.xlx_voice_iv_close);
        assertTrue(page.isFinishing());
    }

    @Test
    public void clockInGrantsTheStayAndTicksTheSteps() throws Exception {
        SpeechVoiceClockLandingActivity page = (SpeechVoiceClockLandingActivity) open("volice_clock", "user-t3").get();
        // The keyword list has three entries, and the countdown starts at 3 s.
        until(() -> page.keywordAdapter.getItemCount() == 3);
        assertEquals("3s后打卡成功", page.countDownText.getText().toString());
        until(() -> events.contains("reward 8"));
        assertEquals("打卡成功", page.countDownText.getText().toString());
        // Once the clock-in succeeds, the progress animation and the keyword rotation stop.
        pass(1500);
        assertFalse(page.progressAdapter.animateEnabled);
        assertFalse(page.keywordAdapter.rotateEnabled);
        assertTrue(page.getIntent().getParcelableExtra("data") instanceof OverPageResult);

        // The popup placement opens the popup subclass, whose window sits at the bottom; open()
        // cleared events, so this reward belongs to the popup alone.
        SpeechVoiceClockLandingActivity sheet = (SpeechVoiceClockLandingActivity) open("volice_clock_popup", "user-t3").get();
        assertTrue(sheet instanceof SpeechVoiceClockPopupWindowLandingActivity);
        assertEquals(Gravity.BOTTOM, sheet.getWindow().getAttributes().gravity);
        until(() -> events.contains("reward 8"));
    }

    @Test
    public void experienceAdSpeaksItsIntroThenRewardsTheAppTried() throws Exception {
        SpeechVoiceMultipleRewardSingleEnterActivity enter = (SpeechVoiceMultipleRewardSingleEnterActivity) open("volice_experience", "user-t4").get();
        // Step one shows with the ask button disabled. Once the page info has loaded and 3.5 s
        // have passed, step two shows and the button is enabled.
        assertEquals(View.VISIBLE, enter.stepOneLayout.getVisibility());
        assertFalse(enter.askButton.isEnabled());
        until(() -> enter.advertPageInfo != null);
        pass(3500);
        assertEquals(View.VISIBLE, enter.stepTwoLayout.getVisibility());
        assertTrue(enter.askButton.isEnabled());
        // Confirm starts the task screen with EXTRA_FROM_ENTER and finishes the entry screen; the
        // task screen is built by hand from that Intent.
        click(enter, R.id.xlx_voice_tv_confirm);
        Intent intent = next();
        assertTrue(intent.getBooleanExtra("EXTRA_FROM_ENTER", false));
        assertTrue(enter.isFinishing());
        SpeechVoiceMultipleRewardSingleActivity task = Robolectric.buildActivity(SpeechVoiceMultipleRewardSingleActivity.class, intent).setup().get();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof DuplicatesExcludeQuestionDialog);
        // 300 ms lets the question list lay out before its first item is tapped, and the tap
        // closes the dialog.
        pass(300);
        ((RecyclerView) question.findViewById(R.id.xlx_voice_rv_question)).getChildAt(0).findViewById(R.id.xlx_voice_tv_question).performClick();
        assertFalse(question.isShowing());
        // Confirming before the app is installed gives no reward and turns retry on.
        click(task, R.id.xlx_voice_tv_confirm);
        until(() -> task.retryEnabled);
        assertFalse(events.contains("reward 8"));
        Uri apk = download(task);
        // Installing com.demo.fit moves the task to page 1. The download button then opens that
        // app, and confirming a second later rewards 8.
        Launcher.install("com.demo.fit", apk);
        until(() -> task.getPageIndex() == 1);
        pass(1000);
        click(task, R.id.xlx_voice_tv_download);
        assertEquals("com.demo.fit", next().getComponent().getPackageName());
        pass(1000);
        click(task, R.id.xlx_voice_tv_confirm);
        until(() -> events.contains("reward 8"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof ExperienceRewardDialog);
        // The reward dialog names the app not to uninstall and keeps confirm disabled until 3.5 s
        // have passed; confirming then finishes the task.
        assertEquals("不要卸载【健身打卡】", ((TextView) done.findViewById(R.id.xlx_voice_tv_uninstall_tip)).getText().toString());
        assertFalse(done.findViewById(R.id.xlx_voice_tv_confirm).isEnabled());
        pass(3500);
        done.findViewById(R.id.xlx_voice_tv_confirm).performClick();
        pass(100);
        assertTrue(task.isFinishing());
    }

    @Test
    public void rewardGuideOpensTheH5GuideOnceFirstOrTheNativeGuide() throws Exception {
        SingleAdDetailResult detail = GsonUtils.gson.fromJson("{\"adId\": \"9\", \"adName\": \"a\", \"guideTip\": {\"guideShowModel\": \"2\", "
                + "\"guideH5Url\": \"http://guide/x?a=1\"}}", SingleAdDetailResult.class);
        // guideShowModel "2" with an H5 URL opens SpeechWebViewActivity.
        RewardGuideLauncher.jumpToGuide(host, new SingleAdDataProxy(detail), true, false);
        Intent h5 = next();
        assertEquals(SpeechWebViewActivity.class.getName(), h5.getComponent().getClassName());
        // The URL already has a query, so the flags are added with "&": sdk=1, versionCode,
        // isClickExperience from the third argument, isFirstShow (1 on this first launch, 0 on the
        // next) and isAutoEjectLayerType from the fourth argument, where true gives 1 and false
        // gives 0.
        assertEquals("http://guide/x?a=1&sdk=1&versionCode=" + SDKConstant.SDK_VERSION_CODE + "&isClickExperience=1&isFirstShow=1&isAutoEjectLayerType=0",
                h5.getStringExtra("url"));
        RewardGuideLauncher.jumpToGuide(host, new SingleAdDataProxy(detail), false, true);
        assertTrue(next().getStringExtra("url").endsWith("&isClickExperience=0&isFirstShow=0&isAutoEjectLayerType=1"));
        // Model "1" with one material opens the native guide, whose list holds that single
        // material.
        detail.guideTip = GsonUtils.gson.fromJson("{\"guideShowModel\": \"1\", \"materials\": [{\"materialType\": \"1\", \"materialSrc\": \"p\"}]}", GuideTip.class);
        RewardGuideLauncher.jumpToGuide(host, new SingleAdDataProxy(detail), true, false);
        Intent guide = next();
        assertEquals(SpeechVoiceMultipleRewardExperienceGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SpeechVoiceMultipleRewardExperienceGuideActivity.class, guide).setup().get();
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.xlx_voice_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void sloganReadChecksTheSloganHeardAndAsksANewUserToStay() throws Exception {
        SpeechVoiceSloganReadActivity page = (SpeechVoiceSloganReadActivity) open("volice_read", "user-t5").get();
        // A sentence other than the slogan is not accepted: checking ends and the page asks for
        // another reading.
        speak("今天天气不错");
        pass(500);
        assertFalse(page.checking);
        assertEquals("没有听清，请再读一遍", page.statusText.getText().toString());
        // Back before the reward shows the retain dialog, and its confirm keeps the page open.
        page.onBackPressed();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain instanceof NoviceExitRetainDialog);
        retain.findViewById(R.id.xlx_voice_tv_confirm).performClick();
        assertFalse(page.isFinishing());
        // Hearing the slogan gives reward 8, after which back finishes the page directly.
        speak("星际小镇 建造你的梦想");
        until(() -> events.contains("reward 8"));
        assertTrue(page.rewarded);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A second page for the same user shows the retain dialog again on back, and its cancel
        // finishes the page.
        SpeechVoiceSloganReadActivity other = (SpeechVoiceSloganReadActivity) open("volice_read", "user-t5").get();
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.xlx_voice_tv_cancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void openRedPacketAsksBeforeLeavingAndRewardsOneOpen() throws Exception {
        SpeechVoiceOpenActivity page = (SpeechVoiceOpenActivity) open("volice_open", "user-t6").get();
        pass(1000);
        // Back before opening starts the exit flow and shows the unopened-packet dialog; confirm
        // ends that flow and keeps the page.
        page.onBackPressed();
        assertTrue(page.exitController.exiting);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("红包还没拆", ((TextView) exit.findViewById(R.id.xz_voice_dialog_title)).getText().toString());
        exit.findViewById(R.id.xlx_voice_tv_confirm).performClick();
        assertFalse(page.exitController.exiting);
        assertFalse(page.isFinishing());
        // Opening rewards once; calling open() again later adds no second reward label.
        click(page, R.id.xlx_voice_tv_open);
        until(() -> events.contains("reward 8"));
        assertTrue(page.opened);
        pass(1000);
        page.open();
        pass(500);
        assertEquals(1, events.stream().filter(e -> e.startsWith("reward")).count());
    }

    @Test
    public void webPagesTakeTheTitleAndRouteLinks() throws Exception {
        SpeechWebLocationActivity landing = (SpeechWebLocationActivity) open("volice_web", "user-t7").get();
        // The page data, including the Referer used for payment links, arrives from the server
        // first.
        until(() -> landing.pageData.tenpayReferer != null);
        // Robolectric's WebView loads no pages, so the test calls the clients directly to deliver
        // page finish and the title.
        shadowOf(landing.webView).getWebViewClient().onPageFinished(landing.webView, landing.pageUrl);
        shadowOf(landing.webView).getWebChromeClient().onReceivedTitle(landing.webView, "健身打卡官网");
        // Page finish runs resetTime() in the page, the received title goes to the title bar, and
        // this page has no download button.
        assertEquals("resetTime()", shadowOf(landing.webView).getLastEvaluatedJavascript());
        assertEquals("健身打卡官网", landing.titleBar.getTitle().toString());
        assertEquals(View.GONE, landing.findViewById(R.id.xlx_voice_tv_download).getVisibility());
        WebViewClient client = shadowOf(landing.webView).getWebViewClient();
        // The page takes over the payment link (true) and loads it with the Referer header from
        // its data.
        assertTrue(client.shouldOverrideUrlLoading(landing.webView, "https://wx.tenpay.com/pay?x=1"));
        assertEquals("https://pay.brivotix.example", shadowOf(landing.webView).getLastAdditionalHttpHeaders().get("Referer"));

        // A page started with its own title keeps it when the web page reports a different one.
        SpeechWebViewActivity.start(host, "http://127.0.0.1/goods", landing.adDetail, "", "保温杯", true);
        SpeechWebViewActivity page = Robolectric.buildActivity(SpeechWebViewActivity.class, next()).setup().get();
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "页面标题");
        assertEquals("保温杯", page.titleBar.getTitle().toString());
    }

    @Test
    public void liveStylesGrowTheCardCountHeartsAndEndOnInstall() throws Exception {
        SpeechVoiceLiveVideoStyle1Activity style1 = (SpeechVoiceLiveVideoStyle1Activity) open("volice_style1", "user-t8").get();
        // The card starts narrower and within 4.5 s grows to the xlx_voice_dp_355 width, while the
        // tip text fades to alpha 0.
        int small = style1.cardView.getLayoutParams().width;
        pass(4500);
        assertEquals(style1.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_355), style1.cardView.getLayoutParams().width);
        assertTrue(small < style1.cardView.getLayoutParams().width);
        assertEquals(0f, style1.tipText.getAlpha(), 0.01f);
        // Installing the downloaded app ends the style-1 ad with a success dialog, and its confirm
        // finishes the activity.
        Launcher.install("com.demo.pet", download(style1));
        pass(300);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof LiveAdSuccessDialog);
        done.findViewById(R.id.xlx_voice_tv_confirm).performClick();
        assertTrue(style1.isFinishing());

        SpeechVoiceLiveVideoStyle2Activity style2 = (SpeechVoiceLiveVideoStyle2Activity) open("volice_style2", "user-t8").get();
        pass(1000);
        // A tap on the style-2 room counts one, shown as "x1 " with a trailing space.
        style2.rootLayout.performClick();
        pass(100);
        assertEquals("x1 ", style2.countText.getText().toString());
        pass(500);
        // Style 2's download button opens the app info screen instead of downloading. That
        // screen's own download button finishes it and hands the APK to the installer, which
        // installer() waits for.
        click(style2, R.id.xlx_voice_tv_download);
        Intent info = next();
        assertEquals(SpeechVoiceAppInfoStyle2Activity.class.getName(), info.getComponent().getClassName());
        Activity infoPage = Robolectric.buildActivity(SpeechVoiceAppInfoStyle2Activity.class, info).setup().get();
        pass(500);
        assertEquals("极限跑酷", ((TextView) infoPage.findViewById(R.id.xlx_voice_tv_ad_desc)).getText().toString());
        click(infoPage, R.id.xlx_voice_tv_download);
        assertTrue(infoPage.isFinishing());
        installer();
    }

    @Test
    public void mallListJumpsToTheShoppingAppOrItsMarket() throws Exception {
        SpeechVoiceLiveVideoH5Activity room = (SpeechVoiceLiveVideoH5Activity) open("volice", "user-t9").get();
        pass(2000);
        // Tapping the goods count opens the mall list; the shoe is the third goods entry.
        room.tvGoodsCount.performClick();
        SpeechVoiceLiveMallListActivity list = Robolectric.buildActivity(SpeechVoiceLiveMallListActivity.class, next()).setup().get();
        LiveVideoGood shoe = room.accessory.getAccessoryList().get(2);
        // Without the shop app installed, the good opens the market page for its package.
        list.onGoodClick(shoe);
        Intent market = next();
        assertEquals("market://details?id=com.demo.shop", market.getDataString());
        // Installing with a null Uri only registers the package. The same good then launches the
        // app and puts its code on the clipboard.
        Launcher.install("com.demo.shop", null);
        list.onGoodClick(shoe);
        assertEquals("com.demo.shop", next().getComponent().getPackageName());
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥Brivotix8866￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The first good opens SpeechWebViewActivity with its title extra.
        list.onGoodClick(room.accessory.getAccessoryList().get(0));
        Intent page = next();
        assertEquals(SpeechWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("保温杯", page.getStringExtra("title"));
    }

    @Test
    public void showVoiceAdOpensTheScreenOfTheAdsTypeOrFails() throws Exception {
        // Each row holds advertType, taskType and the activity under ...ui.activity that
        // showVoiceAd must start for them.
        String[][] types = {{"1", "0", "mutual.SpeechVoiceSloganReadActivity"}, {"2", "0", "mutual.SpeechVoiceOpenActivity"},
                {"3", "0", "SpeechVoiceBrowseWebViewActivity"}, {"4", "0", "SpeechVoiceIntroduceWebViewActivity"},
                {"5", "1", "SpeechVoiceClockLandingActivity"}, {"5", "2", "SpeechVoiceClockPopupWindowLandingActivity"},
                {"6", "0", "SpeechVoiceMultipleRewardSingleEnterActivity"}, {"7", "0", "SpeechWebLocationActivity"}};
        // Setting the private adDetail directly lets showVoiceAd run for each type without loading
        // an ad first.
        Field loaded = SpeechVoiceManager.class.getDeclaredField("adDetail");
        loaded.setAccessible(true);
        List<Integer> errors = new ArrayList<>();
        // A dynamic proxy for VoiceAdListener: every method returns null, and the && short-circuit
        // adds the first argument to errors only for onAdError.
        VoiceAdListener listener = (VoiceAdListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {VoiceAdListener.class}, (p, m, a) -> m.getName().equals("onAdError") && errors.add((Integer) a[0]) ? null : null);
        for (String[] type : types) {
            loaded.set(SpeechVoiceManager.getVoiceManager(), GsonUtils.gson.fromJson("{\"advertType\": " + type[0] + ", \"taskType\": " + type[1] + "}",
                    SingleAdDetailResult.class));
            SpeechVoiceManager.getVoiceManager().showVoiceAd(host, listener);
            assertEquals("com.meltara.speech.voicereadsdk.ui.activity." + type[2], next().getComponent().getClassName());
        }
        // An advertType that no row covers starts nothing and reports the no-ad code exactly once.
        loaded.set(SpeechVoiceManager.getVoiceManager(), GsonUtils.gson.fromJson("{\"advertType\": 99}", SingleAdDetailResult.class));
        SpeechVoiceManager.getVoiceManager().showVoiceAd(host, listener);
        assertEquals(null, next());
        assertEquals(List.of(VoiceConstant.NO_AD_CODE), errors);
    }

    private static ShadowMediaPlayer.MediaInfo failing(int extra) {
        // 60 000 ms long with a 100 ms preparation delay; the error fires 500 ms into playback
        // with what MEDIA_ERROR_UNKNOWN and the given extra.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 100);
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, extra);
        return info;
    }

    private SjmVoliceAdListener listener() {
        return new SjmVoliceAdListener() {
            public void onSjmAdLoad() {
                events.add("load");
            }

            public void onSjmAdShow() {
                events.add("show");
            }

            public void onSjmAdSuccess(int count, int total, boolean isDouble) {
                events.add("reward " + count);
            }

            public void onSjmAdClose() {
                events.add("close");
            }

            // The SDK shows this value in the pager's reward dialog together with the reward name,
            // as "0.05金币".
            public float onGetRewardInfo(int count, int step) {
                return 0.05f;
            }

            // Completion is not recorded, and no test checks it.
            public void onSjmVoiceComplete() {
            }

            public void onSjmAdError(SjmAdError error) {
                events.add("error " + error.getErrorCode());
            }
        };
    }

    /** Loads and shows the voice ad of a placement, and opens its landing page. */
    private ActivityController<?> open(String placement, String user) throws Exception {
        // Cleared here rather than in start(), so a test that opens two screens checks each
        // screen's callbacks on their own.
        events.clear();
        SjmVoliceAd ad = new SjmVoliceAd(host, listener(), placement);
        ad.setUserId(user);
        ad.setRewardName("金币");
        ad.loadVoliceAd();
        until(() -> events.contains("load"));
        // Showing starts the landing activity, but Robolectric only queues the Intent, so the
        // activity is built from its class name and taken through setup().
        ad.showVoliceAd();
        Intent intent = next();
        ActivityController<?> page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        // 300 ms lets the new screen run its first posted tasks and requests.
        pass(300);
        return page;
    }

    /** Taps the page's download button and waits until the download is handed to the installer. */
    private Uri download(Activity page) throws Exception {
        // Half a second lets the page settle before the tap.
        pass(500);
        click(page, R.id.xlx_voice_tv_download);
        return installer();
    }

    /** Waits until a download is handed to the installer. */
    private static Uri installer() throws Exception {
        Intent[] installer = {null};
        // Each step pops the next started Intent. Intents without a MIME type are dropped for
        // good, and the one with a type, the installer's, supplies the APK Uri.
        until(() -> (installer[0] = next()) != null && installer[0].getType() != null);
        return installer[0].getData();
    }

    private static void click(Activity page, int id) {
        // Throws NullPointerException if the page has no view with that id.
        page.findViewById(id).performClick();
    }

    private static void close(ActivityController<?> page) {
        // Goes through pause, stop and destroy in order, then runs what the destruction posted to
        // the main looper, such as the close callback.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void speak(String text) throws Exception {
        android.os.Bundle heard = new android.os.Bundle();
        // The recognizer answer is a list with one heard sentence; triggerOnResults delivers it to
        // the recognizer the app created last.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(heard);
        pass(100);
    }

    private static Intent next() {
        // Pops the oldest started Intent from the application, or returns null when none is
        // queued; every read consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<String> comments(SpeechVoiceLiveVideoH5Activity room) {
        List<String> texts = new ArrayList<>();
        // Each adapter item is an ImListDTO, and each entry is its nickname and message joined by
        // one space.
        for (Object item : room.commentAdapter.items) {
            texts.add(((LiveVideoDataInfo.ImListDTO) item).getNickname() + " " + ((LiveVideoDataInfo.ImListDTO) item).getMsg());
        }
        return texts;
    }

    /** Lets ms of the app's time pass: the main looper runs, the server answers, services start. */
    private static void pass(long ms) throws Exception {
        // ms is covered in 50 ms steps, rounded up: 9500 gives 190 steps, 75 gives two and 0 gives
        // none. Each step sleeps 2 ms of real time so background threads such as the server's can
        // progress, moves the main looper's clock 50 ms forward and starts pending services.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Launcher.startServices();
        }
    }

    /** Lets the app's time pass until the condition holds (at most 600 steps of 50 ms). */
    private static void until(BooleanSupplier condition) throws Exception {
        // The condition is checked before each step, so one that already holds costs no time. Each
        // step sleeps 10 ms of real time and then runs pass(50), and assertTrue fails the test at
        // the 601st false check.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 600);
            Thread.sleep(10);
            pass(50);
        }
    }
}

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
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;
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
    private final List<String> events = new ArrayList<>();
    private Activity host;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("sjm.server", new com.torrino.sjmdsp.server.DspStandInServer().start().url);
        System.setProperty("voicesdk.server", VoiceAdServer.start());
    }

    @Before
    public void start() throws Exception {
        Launcher.likeADevice();
        SpeechPrefs.prefs = null;
        AdDownloadTask.instances.clear();
        ExitHelper.StatsHelper.INSTANCE.activities.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SjmSdk.init(RuntimeEnvironment.getApplication(), "sjm_app");
        until(() -> !SpeechPrefs.getToken().isEmpty());
    }

    /** FileProvider keeps each authority's roots for the process; each test's app has its own. */
    @After
    public void stop() throws Exception {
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
        assertEquals("[load, show]", events.toString());
        pass(9500);
        assertTrue(events.contains("reward 10"));
        click(room.get(), R.id.xlx_voice_iv_close);
        close(room);
        assertEquals("close", events.get(events.size() - 1));

        new SjmVoliceAd(host, listener(), "volice_closed").loadVoliceAd();
        until(() -> events.contains("error 8001"));
    }

    @Test
    public void liveRoomPlaysCommentsHeartsRewardAndGoods() throws Exception {
        SpeechVoiceLiveVideoH5Activity room = (SpeechVoiceLiveVideoH5Activity) open("volice", "user-b").get();
        pass(2000);
        assertTrue(room.commentAdapter.getItemCount() > 0);
        assertEquals(1, room.goodsAdapter.getItemCount());
        assertEquals("3", room.tvGoodsCount.getText().toString());
        room.rootLayout.performClick();
        assertEquals("121", room.tvLoveNumber.getText().toString());
        room.sendButton.performClick();
        pass(1000);
        room.messageInput.setText("主播好");
        room.sendButton.performClick();
        until(() -> comments(room).contains("观众 主播好"));
        assertFalse(comments(room).contains("观众 "));
        pass(8000);
        assertEquals("已获得奖励", room.countDownText.getText().toString());
    }

    @Test
    public void livePagerPagesLoadsMoreAndShowsTheReward() throws Exception {
        SpeechVoiceLiveVideoV2Activity pager = (SpeechVoiceLiveVideoV2Activity) open("volice_pager", "user-c").get();
        until(() -> pager.videoAdapter.getItemCount() == 2);
        assertTrue(pager.currentItemView instanceof LiveDownloadPage);
        pass(9000);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof LiveVideoRewardDialog && reward.isShowing());
        assertEquals("0.05金币", ((LiveVideoRewardDialog) reward).rewardView.getText().toString());
        pass(3500);
        assertFalse(reward.isShowing());
        Launcher.swipe(pager.getWindow().getDecorView(), "up");
        until(() -> pager.videoAdapter.getItemCount() == 3 && pager.currentItemView instanceof DownloadLivePageV2);
        Launcher.swipe(pager.getWindow().getDecorView(), "up");
        until(() -> !pager.loadMoreEnabled && pager.currentItemView instanceof DownloadLivePageV3);
        assertEquals("暂无更多直播，稍后再来", pager.lastErrorMessage);
        Launcher.swipe(pager.getWindow().getDecorView(), "up");
        pass(500);
        assertEquals(3, pager.videoAdapter.getItemCount());
    }

    @Test
    public void appDownloadsInstallsAndOpens() throws Exception {
        ActivityController<?> pager = open("volice_pager", "user-d");
        Uri apk = download(pager.get());
        Launcher.install("com.demo.game", apk);
        pass(500);
        click(pager.get(), R.id.xlx_voice_tv_download);
        pass(100);
        assertEquals("com.demo.game/.MainActivity", next().getComponent().flattenToShortString());
    }

    @Test
    public void retryInstallOffersTheDownloadAgain() throws Exception {
        ActivityController<?> pager = open("volice_pager", "user-e");
        download(pager.get());
        click(pager.get(), R.id.xlx_voice_iv_close);
        close(pager);
        SjmVoliceAd ad = new SjmVoliceAd(host, listener(), "volice");
        ad.setUserId("user-e");
        ad.loadVoliceAd();
        until(() -> ShadowDialog.getLatestDialog() instanceof RetryInstallDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.xlx_voice_dialog_action_button).performClick();
        pass(100);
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
        until(() -> room.countDownText.getText().toString().equals("0s后领奖"));
        assertFalse(events.contains("reward 10"));
        until(() -> events.contains("reward 10"));
        pass(5000);
        assertEquals(1, events.stream().filter(e -> e.startsWith("reward")).count());
    }

    /** A stream that fails is played again three times, then the error dialog shows; an unreachable one is not retried. */
    @Test
    public void failedStreamIsRetriedThenReported() throws Exception {
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        ShadowMediaPlayer.setMediaInfoProvider(source -> failing(MediaPlayer.MEDIA_ERROR_SERVER_DIED));
        ActivityController<?> room = open("volice", "user-g");
        until(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertEquals(4, players[0]);
        assertEquals("播放失败", ((ErrorDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        close(room);

        players[0] = 0;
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
        assertTrue(task.isReadyToInstall() && task.hasLocalApk());
        File other = File.createTempFile("other", ".apk");
        Files.write(other.toPath(), "another package".getBytes());
        Launcher.install("com.demo.game", Uri.fromFile(other));
        pass(100);
        assertNotEquals(task.downloadMd5, task.installMd5);
        Launcher.install("com.demo.game", apk);
        pass(100);
        assertEquals(task.downloadMd5, task.installMd5);
    }

    private static ShadowMediaPlayer.MediaInfo failing(int extra) {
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

            public float onGetRewardInfo(int count, int step) {
                return 0.05f;
            }

            public void onSjmVoiceComplete() {
            }

            public void onSjmAdError(SjmAdError error) {
                events.add("error " + error.getErrorCode());
            }
        };
    }

    /** Loads and shows the voice ad of a placement, and opens its landing page. */
    private ActivityController<?> open(String placement, String user) throws Exception {
        events.clear();
        SjmVoliceAd ad = new SjmVoliceAd(host, listener(), placement);
        ad.setUserId(user);
        ad.setRewardName("金币");
        ad.loadVoliceAd();
        until(() -> events.contains("load"));
        ad.showVoliceAd();
        Intent intent = next();
        ActivityController<?> page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        pass(300);
        return page;
    }

    /** Taps the page's download button and waits until the download is handed to the installer. */
    private Uri download(Activity page) throws Exception {
        pass(500);
        click(page, R.id.xlx_voice_tv_download);
        Intent[] installer = {null};
        until(() -> (installer[0] = next()) != null && installer[0].getType() != null);
        return installer[0].getData();
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    private static void close(ActivityController<?> page) {
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<String> comments(SpeechVoiceLiveVideoH5Activity room) {
        List<String> texts = new ArrayList<>();
        for (Object item : room.commentAdapter.items) {
            texts.add(((LiveVideoDataInfo.ImListDTO) item).getNickname() + " " + ((LiveVideoDataInfo.ImListDTO) item).getMsg());
        }
        return texts;
    }

    /** Lets ms of the app's time pass: the main looper runs, the server answers, services start. */
    private static void pass(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Launcher.startServices();
        }
    }

    /** Lets the app's time pass until the condition holds (at most 600 steps of 50 ms). */
    private static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 600);
            Thread.sleep(10);
            pass(50);
        }
    }
}

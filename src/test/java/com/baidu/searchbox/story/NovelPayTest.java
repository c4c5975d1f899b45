package com.baidu.searchbox.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.searchbox.discovery.novel.NovelInterfaceProxySubject;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;
import com.baidu.searchbox.lightbrowser.view.LightBrowserView;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.novel.view.activity.NovelAdJiliVideoActivity;
import com.baidu.searchbox.novel.view.activity.NovelDownloadListActivity;
import com.baidu.searchbox.sdkenvironment.application.NovelSDKApplication;
import com.baidu.searchbox.standin.NovelContentServer;
import com.brivotix.app.Launcher;
import com.brivotix.app.MainActivity;
import com.example.novelaarmerge.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.common.util.ReaderUtility;
import app.download.db.BookInfoManager;
import app.download.db.ParamsProvider;
import app.novel.business.listener.ReadPrivilegeListener;
import app.novel.pay.dialog.BuyFreeAdRemainDialog;
import app.novel.pay.dialog.ReadPrivilegeDialog;
import app.novel.pay.popup.PayPopup;
import app.novel.pay.popup.PopupAnimatedContent;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.core.task.TaskScheduler;
import app.novel.reader.core.util.TimeUtils;
import app.novel.reader.shelf.batch.model.entry.DownloadBatch;
import app.novel.reader.shelf.download.manager.cache.DownloadManager2;
import app.novel.sdk.store.book.pay.popup.PayManager;
import app.reader.chapter.ChapterData;
import app.reader.sdk.ad.session.AdSession;
import novel.ad.AdTimeManager;
import novel.bookshelf.reward.RewardFailureCallbackDefault;
import novel.bookshelf.reward.RewardSuccessCallbackDefault;
import novel.core.base.business.download.list.entity.DownloadItem;
import novel.sdk.core.bus.EventCenter;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.union.account.setup.impl.NovelInitializer;
import novel.shelf.BookShelfManager;
import org.geometerplus.android.fbreader.FBReader;

/**
 * The pay and download jobs as the novel SDK hosts them, one each (a paid chapter, the recharge page, the
 * ad-free and read privilege dialogs, the reward video, the story download and its list, a shelf
 * group's download progress), then the rules they rest on: the price of a selection by pay type,
 * the ad-free time's arithmetic, the pay service's unpaid answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelPayTest {
    private static String server;
    private MainActivity home;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        if (server == null) {
            server = NovelContentServer.start();
        }
        System.setProperty("novel.server", server);
        Launcher.likeADevice();
        ServiceRegistry.SingletonHolder.instance = new ServiceRegistry();
        NovelSDKApplication.instance = null;
        NovelInitializer.instance = null;
        BookInfoManager.instance = null;
        ParamsProvider.instance = null;
        BookShelfManager.instance = null;
        BookShelfManager.gids = null;
        BookShelfManager.bookNames = null;
        AdSession.session = null;
        NightModeUtils.nightMode = false;
        AppContext.context = null;
        PayManager.instance = null;
        ChapterData.granted.clear();
        DownloadManager2.batchMap.clear();
        DownloadManager2.selectedItems.clear();
        DownloadManager2.pendingSelections.clear();
        DownloadManager2.downloadingGid = null;
        DownloadManager2.pendingCallback = null;
        home = open(Robolectric.buildActivity(MainActivity.class));
        BinaryMessenger dart = home.getFlutterEngine().getDartExecutor().getDartSide();
        dart.send("flutter_adsjm_plugin/method", new MethodCall("init", Map.of("appId", "sjm_app")), null);
        dart.send("flutter/platform_views", new MethodCall("create", Map.of("id", 0, "viewType", "flutter_adsjm_plugin/content_novel",
                "params", Map.of("adId", "novel"))), null);
        idle();
    }

    /** The screens opened go, newest first: the reader's widget would go on drawing into the next test. */
    @After
    public void close() {
        EventCenter.getInstance().unregister(this);
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** The activity last asked for, started. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    /** Runs the main looper while the server's answers and the downloads come in. */
    private static void idle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The reader at 听松客栈's second chapter, which costs 12 书豆. */
    private FBReader paidChapter() {
        FBReader reader = open(Robolectric.buildActivity(FBReader.class, new Intent().putExtra("param", "{\"gid\":\"4100000005\"}")));
        for (int i = 0; i < 2; i++) {
            for (int step = 0; step <= 1; step++) {
                reader.widget.dispatchTouchEvent(MotionEvent.obtain(0, step * 16L, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
                        0.9f * reader.widget.getWidth(), 0.5f * reader.widget.getHeight(), 0));
            }
            idle();
        }
        assertTrue(ReaderUtility.getBookController().needsPurchase());
        return reader;
    }

    /** The pay popup last opened: its 购买. */
    private static void buyInPopup() {
        PayPopup popup = (PayPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(((PopupAnimatedContent) popup.content).buyButton);
    }

    @Test
    public void paidChapterOpensThePayPopupWhichAnswersUnpaid() {
        FBReader reader = paidChapter();
        click(reader.findViewById(R.id.reader_retry_button));
        buyInPopup();
        assertEquals("未完成支付", ShadowToast.getTextOfLatestToast());
        assertTrue(ReaderUtility.getBookController().needsPurchase());
    }

    @Test
    public void rechargePageOpensItsUrlWithTheJsBridge() {
        NovelPayActivity.startRechargePage(home);
        NovelPayActivity page = next(NovelPayActivity.class);
        LightBrowserView browser = page.getBrowserView();
        String url = shadowOf(browser.getLightBrowserWebView().getBrowserCore().webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server + "/beanproduct?caller=recharge_8_yuan_book_bean"));
        assertNotNull(shadowOf(browser.getLightBrowserWebView().getBrowserCore().webView).getJavascriptInterface("Bdbox_android_novel"));
    }

    @Test
    public void remainDialogShowsTheAdFreeTimeLeftAndItsTerms() {
        BuyFreeAdRemainDialog dialog = new BuyFreeAdRemainDialog("{\"AUTH_JSON_RULE_DESC\": \"30天免广告\", \"AUTH_JSON_REMAIN_TIME\": 5400}");
        dialog.show(home.getSupportFragmentManager(), "remain");
        idle();
        assertEquals("免广告剩余1小时30分钟", text(dialog.getView(), R.id.tv_buy_desc));
        assertEquals("续费", text(dialog.getView(), R.id.btn_buy));
        assertEquals("30天免广告", text(dialog.getView(), R.id.tv_rule_desc));
        click(dialog.getView().findViewById(R.id.iv_close));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void remainDialogComesBackWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class);
        open(screen);
        new BuyFreeAdRemainDialog("{\"AUTH_JSON_REMAIN_TIME\": 5400}").show(screen.get().getSupportFragmentManager(), "remain");
        idle();
        screen.recreate();
        idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("remain") instanceof BuyFreeAdRemainDialog);
    }

    @Test
    public void readPrivilegeDialogShowsItsOfferAndHandsOnTheBuy() {
        ReadPrivilegeDialog dialog = new ReadPrivilegeDialog();
        Bundle args = new Bundle();
        args.putString("extra", "{\"buy_31_day_read_privilege_dlg_title\": \"31天畅读特权\", \"buy_31_day_read_privilege_dlg_btn_txt\": \"9.9元开通\"}");
        dialog.setArguments(args);
        final List<String> heard = new ArrayList<>();
        dialog.listener = new ReadPrivilegeListener() {
            @Override
            public void onBuy() {
                heard.add("buy");
            }

            @Override
            public void onClose() {
                heard.add("close");
            }
        };
        dialog.show(home.getSupportFragmentManager(), "privilege");
        idle();
        assertEquals("31天畅读特权", text(dialog.getView(), R.id.tv_title));
        assertFalse(dialog.isCancelable());
        click(dialog.getView().findViewById(R.id.btn_buy));
        assertEquals(List.of("buy"), heard);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void rewardVideoGrantsTheLockedChapter() {
        paidChapter();
        open(Robolectric.buildActivity(NovelAdJiliVideoActivity.class, new Intent().putExtra("source_invoke_encourage_video", 1000)
                .putExtra("bookid", "4100000005").putExtra("chapterID", "p2").putExtra("chapter_price", 12)));
        idle();
        assertTrue(ChapterData.granted.contains("4100000005/p2"));
        assertFalse(ReaderUtility.getBookController().needsPurchase());
    }

    /**
     * The ad-free reward: the server's reward data opens its video (source 4000), whose reward grants the
     * host's ad-free minutes (its setting); the remaining-time dialog, handed the time left, shows them.
     */
    @Test
    public void rewardDataOpensTheAdFreeVideoWhoseRewardGrantsTheTimeTheDialogShows() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("reward_video_free_ad_time", 30).apply();
        TaskScheduler.instance.fetchRewardData(new RewardSuccessCallbackDefault(), new RewardFailureCallbackDefault());
        idle();
        NovelAdJiliVideoActivity video = next(NovelAdJiliVideoActivity.class);
        idle();
        assertEquals(4000, video.sourceInvoke);
        assertEquals("观看视频，免广告阅读", video.videoView.titleView.getText().toString());
        // The white arc under the title is painted.
        assertFalse(((View) video.videoView.titleView.getParent()).willNotDraw());
        int left = AdTimeManager.getInstance().getRemainTime();
        assertTrue(String.valueOf(left), left > 1795 && left <= 1800);
        BuyFreeAdRemainDialog dialog = new BuyFreeAdRemainDialog("{\"AUTH_JSON_REMAIN_TIME\": " + left + "}");
        dialog.show(home.getSupportFragmentManager(), "remain");
        idle();
        assertEquals("免广告剩余30分钟", text(dialog.getView(), R.id.tv_buy_desc));
    }

    @Test
    public void storyDownloadOpensTheListWhoseSelectionIsBoughtFirst() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.searchbox.action.DOWNLOAD_STORY")
                .putExtra("gid", "4100000007").putExtra("filename", "北海星图").putExtra("free", "0"));
        idle();
        NovelDownloadListActivity list = next(NovelDownloadListActivity.class);
        list.recyclerView.getChildAt(1).findViewById(R.id.iv_check).performClick();
        idle();
        assertEquals("已选4章，需支付60书豆", list.selectedView.getText().toString());
        click(list.downloadButton);
        buyInPopup();
        assertEquals("未完成支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.adapter.allItems.stream().filter(item -> DownloadManager2.isDownloaded("4100000007", item.chapterId)).count());
    }

    @Test
    public void shelfGroupShowsItsBookDownloadProgress() {
        new NovelInterfaceProxySubject(home).saveBookFromJson("{\"gid\":\"4100000006\",\"name\":\"江城旧梦\",\"author\":\"顾言\"}");
        idle();
        ParamsProvider.getInstance().createGroup("在读", null, List.of("4100000006"));
        long task = DownloadManager2.startTask(home, "4100000006", "江城旧梦", 4);
        DownloadManager2.updateTask(home, task, "4100000006", 1, 192);
        NovelShelfGroupActivity group = open(Robolectric.buildActivity(NovelShelfGroupActivity.class, new Intent()
                .putExtra("group_id", ParamsProvider.getInstance().findGroupByName("在读").groupId).putExtra("group_name", "在读")));
        idle();
        assertEquals("25%", group.shelfAdapter.getItems().get(0).progressText);
        DownloadManager2.updateTask(home, task, "4100000006", 4, 200);
        // The poller's next round (every 500 ms) sees the end, and the list reloads.
        for (int i = 0; i < 12 && group.shelfAdapter.getItems().get(0).downloading; i++) {
            idle();
        }
        assertFalse(group.shelfAdapter.getItems().get(0).downloading);
    }

    /** While the book downloads, its list opens with the chapters left checked: 全选 reads 取消全选. */
    @Test
    public void listOpenedWhileItsBookDownloadsShowsItsChaptersChecked() {
        DownloadManager2.downloadingGid = "4100000006";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.searchbox.action.DOWNLOAD_STORY").putExtra("gid", "4100000006"));
        idle();
        NovelDownloadListActivity list = next(NovelDownloadListActivity.class);
        assertTrue(list.selectAllView.isSelected());
    }

    @Test
    public void shelfGroupDownloadButtonPausesARunningBook() {
        new NovelInterfaceProxySubject(home).saveBookFromJson("{\"gid\":\"4100000006\",\"name\":\"江城旧梦\",\"author\":\"顾言\"}");
        idle();
        ParamsProvider.getInstance().createGroup("在读", null, List.of("4100000006"));
        DownloadManager2.startTask(home, "4100000006", "江城旧梦", 4);
        NovelShelfGroupActivity group = open(Robolectric.buildActivity(NovelShelfGroupActivity.class, new Intent()
                .putExtra("group_id", ParamsProvider.getInstance().findGroupByName("在读").groupId).putExtra("group_name", "在读")));
        group.onDownloadClick(4100000006L);
        assertEquals(2, group.shelfAdapter.getItems().get(0).downloadState);
    }

    /** A chapter sold only with the whole book costs the book's price; by the chapter, their sum; free and bought ones nothing. */
    @Test
    public void selectionPriceFollowsThePayTypes() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.searchbox.action.DOWNLOAD_STORY").putExtra("gid", "4100000006"));
        idle();
        NovelDownloadListActivity list = next(NovelDownloadListActivity.class);
        DownloadBatch batch = DownloadManager2.getBatch("4100000006");
        batch.wholePrice = 50;
        ArrayList<DownloadItem> items = new ArrayList<>();
        int[][] chapters = {{1, 0}, {2, 10}, {4, 7}, {2, 12}};
        for (int[] chapter : chapters) {
            DownloadItem item = new DownloadItem();
            item.payType = chapter[0];
            item.price = chapter[1];
            items.add(item);
        }
        assertEquals(22, list.getPayPrice(items));
        items.get(0).payType = 10;
        assertEquals(50, list.getPayPrice(items));
    }

    @Test
    public void adFreeTimeAddsUpAndReadsInDaysHoursMinutes() {
        assertEquals("1小时30分钟", TimeUtils.formatRemainTime(5400));
        assertEquals("1天1小时2分钟", TimeUtils.formatRemainTime(90061));
        assertEquals("1分钟", TimeUtils.formatRemainTime(30));
        assertFalse(TimeUtils.isAuthRemindEnabled());
        AdTimeManager.getInstance().setTimeLimit("time", 600_000);
        AdTimeManager.getInstance().setTimeLimit("time", 300_000);
        int left = AdTimeManager.getInstance().getRemainTime();
        assertTrue(String.valueOf(left), left > 895 && left <= 900);
        assertTrue(TimeUtils.isAuthRemindEnabled());
        AdTimeManager.getInstance().setTimeLimit("none", 0);
        assertEquals(0, AdTimeManager.getInstance().getRemainTime());
    }

    /** The pay service answers unpaid; only this test's own call makes it answer paid, which opens the chapter. */
    @Test
    public void payServiceAnswersUnpaidUnlessATestSetsItPaid() {
        FBReader reader = paidChapter();
        final List<Boolean> answers = new ArrayList<>();
        PayManager.getInstance().payCallback = answers::add;
        PayManager.getInstance().purchase(home, "chapter", 4100000005L, null, 0);
        assertEquals(List.of(false), answers);
        PayManager.getInstance().setPaid(true);
        click(reader.findViewById(R.id.reader_retry_button));
        buyInPopup();
        assertTrue(ChapterData.granted.contains("4100000005/p2"));
        assertFalse(ReaderUtility.getBookController().needsPurchase());
    }
}

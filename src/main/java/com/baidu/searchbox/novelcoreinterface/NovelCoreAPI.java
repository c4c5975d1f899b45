/*
 * Static entry points that a host app calls to configure and drive the novel reader and its ads.
 * Most methods first call SdkSession.getInstance().check(). Several of them persist ad settings
 * into the default SharedPreferences of the Application that the registered context service
 * supplies; they skip the write silently when the service or the application is null. Other
 * methods push values straight into static fields or ad-manager singletons. The tab field holds
 * the home tab built by getRecommendView until release() destroys it.
 */
package com.baidu.searchbox.novelcoreinterface;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import com.baidu.searchbox.discovery.novel.tab.NovelUnionHomeTab;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.ServiceRegistry;
import com.baidu.searchbox.noveladapter.sdkinterface.novelinterface.externalservice.IContextService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.json.JSONException;
import org.json.JSONObject;

import app.novel.bookshelf.AdJiliInitTask;
import app.novel.bookshelf.BookshelfUtils;
import app.novel.bookshelf.prefs.ReadStateStore;
import app.novel.bookshelf.prefs.ReaderCallback;
import app.novel.reader.store.download.AdSdkInitializer;
import app.download.db.BookInfoManager;
import app.novel.tab.NovelTabController;
import app.webview.init.CuidManager;
import novel.bookshelf.reward.ActivityHolder;
import app.common.util.ReaderUtility;
import app.reader.ad.overlay.AdFrequencyGate;
import app.reader.ad.overlay.RewardVideoManager;
import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.BannerAdManager;
import app.novel.reader.sdk.session.state.SdkSession;
import app.novel.reader.base.context.AppContext;
import novel.sdk.core.theme.night.NightModeUtils;
import router.activity.core.launch.ActivityRouter;
import app.reader.page.model.BookPages;
import app.reader.page.widget.InterstitialAdHost;
import app.reader.view.page.PageDirection;

/**
 * NovelCore提供给外部的api 入口
 */
public class NovelCoreAPI {

    // 首页及其推荐流的控制类
    public static NovelUnionHomeTab tab;

    /**
     * 不要删除！！！
     * <p>
     * 类加载时初始化广告sdk
     */
    static {
        // Runs once, when the class is first loaded, before any static method here can execute.
        new AdSdkInitializer();
    }

    /**
     * 设置中插广告展示间隔
     */
    public static void setInnerAdInterval(int showCount, int clickCount) {
        SdkSession.getInstance().check();
        IContextService contextService = ServiceRegistry.getContextService();
        if (contextService != null) {
            Application application = contextService.getApplicationContext();
            if (application != null) {
                // The keys written here and in the other setters form the contract with whatever
                // code reads the same default preferences file; renaming a key loses the stored
                // value.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("ad_slide_touch_show", showCount);
                editor.putInt("ad_slide_touch_click", clickCount);
                editor.apply();

            }
        }
    }

    /**
     * 设置阅读页icon底部广告
     */
    public static void setBottomBannerAdInterval(final int seconds) {

        SdkSession.getInstance().check();

        ReadStateStore instance = ReadStateStore.instance;

        // Only the banner manager singleton is updated, so the value lives in memory and is not
        // persisted.
        BannerAdManager.getInstance().setRefreshSeconds(seconds);


    }


    // 设置插页广告展示间隔
    public static void setInterstitialAdInterval(int pagesThreshold) {
        SdkSession.getInstance().check();

        AdManager.getInstance().setThreshold(pagesThreshold);

    }

    /**
     * 设置广告点击开关
     */
    public static void setAdPerformClickSwitch(boolean state) {
        SdkSession.getInstance().check();

        IContextService contextService = ServiceRegistry.getContextService();
        if (contextService != null) {
            Application application = contextService.getApplicationContext();
            if (application != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("ad_slide_touch_switch", state);
                editor.apply();
            }
        }
    }


    /**
     * 广告激励视频配置
     *
     * @param adFree  是否开启激励视频
     * @param freeAd  激励视频间隔
     * @param experAd 试用时间
     */
    public static void setRewardVideoAdConfig(boolean adFree, int freeAd, int experAd, int perChapterAdPages) {
        SdkSession.getInstance().check();

        IContextService contextService = ServiceRegistry.getContextService();
        if (contextService != null) {
            Application application = contextService.getApplicationContext();
            if (application != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("reward_video_switch", adFree);
                editor.putInt("reward_video_interval", freeAd);
                editor.putInt("reward_video_expericence_time", experAd);
                editor.putInt("reward_video_free_ad_time", perChapterAdPages);
                editor.apply();

                // Besides being persisted, the interval and switch are copied onto the
                // RewardVideoManager singleton. startTimerfForRewardVideoAd reads rewardEnabled
                // from there, not from preferences. Both copies are skipped when no application is
                // available.
                RewardVideoManager.getInstance().rewardInterval = freeAd;
                RewardVideoManager.getInstance().rewardEnabled = adFree;
            }
        }
    }

    /**
     * 关闭banner广告
     * 只保留默认广告可见，其余子view设为gone
     */
    public static void closeBannerAd() {
        SdkSession.getInstance().check();

        View adContainer = BannerAdManager.getInstance().adView;

        if (adContainer instanceof ViewGroup) {
            ViewGroup adContainerViewGroup = (ViewGroup) adContainer;
            // The loop starts at index 1, so child 0 is never touched whatever its tag. For
            // example, with children [x, "default_ad", y], x stays as it is, the default child
            // becomes visible and y becomes gone.
            for (int i = 1; i < adContainerViewGroup.getChildCount(); i++) {
                View childAt = adContainerViewGroup.getChildAt(i);
                final Object adName = childAt.getTag();
                if ("default_ad".equals(adName)) {
                    childAt.setVisibility(View.VISIBLE);
                } else {
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 关闭插页广告
     */
    public static void closeInterstitialAd() {

        SdkSession.getInstance().check();

        ViewGroup addContainer = null;
        // With an interstitial host showing, the matching list row is hidden. Otherwise the ad
        // state is dispatched and the reader moves on a page.
        if (InterstitialAdHost.isShowing() && InterstitialAdHost.getInstance() != null) {
            InterstitialAdHost hostIns = InterstitialAdHost.getInstance();
            // 查找第二个子view中含有广告容器的列表项
            if (hostIns.listView != null && hostIns.adView != null) {
                // A row matches when it is a ViewGroup, its first child is a ViewGroup, and that
                // child's second child contains a view tagged "ad_view_container". The first match
                // wins; with no match, nothing is hidden.
                for (int i = 0; i < hostIns.listView.getChildCount(); i++) {
                    View childAt = hostIns.listView.getChildAt(i);
                    if (childAt instanceof ViewGroup) {
                        ViewGroup viewG = (ViewGroup) childAt;
                        if (viewG.getChildAt(0) instanceof ViewGroup) {
                            ViewGroup viewH = ((ViewGroup) viewG.getChildAt(0));
                            if (viewH != null) {
                                View headViewG = viewH.getChildAt(1);
                                if (headViewG != null && headViewG.findViewWithTag("ad_view_container") != null) {
                                    addContainer = viewH;
                                    break;
                                }
                            }
                        }
                    }

                }

            }
            if (addContainer != null) {
                addContainer.setVisibility(View.GONE);
            }
        } else {

            // State code 3 is dispatched whether or not the page turn below can happen.
            AdManager.getInstance().dispatchAdState(3);

            ZLAndroidWidget androidWidget = ReaderUtility.getAndroidWidget();
            BookPages controller = ReaderUtility.getBookController();
            boolean validate = androidWidget != null && controller != null && androidWidget.getBitmapManager() != null;
            // The page turn and widget calls run only when the widget, the book controller and the
            // bitmap manager all exist, so a closed reader only gets the dispatched state.
            if (validate) {
                androidWidget.getBitmapManager().a(true);
                controller.turnPage(PageDirection.next);
                androidWidget.m();
                androidWidget.a();
            }
        }
    }

    /**
     * 获取推荐视图
     */
    public static View getRecommendView(Context context, ViewGroup container) {
        SdkSession.getInstance().check();

        if (context == null) {
            return null;
        }

        // A new ReaderCallback is registered on every call, here and in startRouter.
        ActivityHolder.register(new ReaderCallback());


        // Each call overwrites tab with a fresh instance and makes it the current tab of
        // NovelTabController; release() calls onDestroy only on the tab stored last.
        tab = new NovelUnionHomeTab(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View diyView = tab.createView(inflater, container, null);// 创建view
        NovelTabController.getInstance().setCurrentTab(tab);
        return diyView;
    }

    /**
     * 获取阅读器背景色
     */
    public static int getReaderBackgroundColor() {

        SdkSession.getInstance().check();

        return ReaderUtility.getThemeBackgroundColor(AppContext.getContext());
    }


    /**
     * 返回当前顶部的Activity
     */
    public static Context getRealTopActivity() {

        SdkSession.getInstance().check();

        return ActivityRouter.getTopActivity();
    }

    /**
     * 是否当前系统处于外部夜间模式
     */
    public static boolean isExternalNightMode() {

        SdkSession.getInstance().check();

        return BookshelfUtils.isSwitchEnabled();

    }

    /**
     * 设置cuidcookie
     */
    public static void setCUID(Context context, String cuid) {
        SdkSession.getInstance().check();

        // The cuid string only gates the call; the value is not passed to CuidManager.
        if (cuid != null && !TextUtils.isEmpty(cuid)) {
            CuidManager.getInstance(context).setCuidCookie();
        }
    }


    /**
     * 通知阅读器重绘广告
     */
    public static void notifyReaderRedrawAd(long eventMaxInterval) {

        SdkSession.getInstance().check();

        AdManager.getInstance().scheduleRefresh(eventMaxInterval);
    }

    /**
     * 设置前广告插入频率间隔
     */
    public static void setPreChapterAdInterval(int interval, boolean siteAd) {

        SdkSession.getInstance().check();

        // Static fields, so the values apply to every reader using this class loader until the
        // method is called again.
        AdFrequencyGate.interval = interval;
        AdFrequencyGate.feedAdEnabled = siteAd;
    }

    /*
     * 增加临时命令
     */
    public static void setTemporaryAdInterval(int adShow, int adClick) {

        SdkSession.getInstance().check();

        ReaderUtility.pageInterval = adShow;
        ReaderUtility.sampleInterval = adClick;

    }


    /**
     * 打开路由地址
     */
    public static void startRouter(Context context, String param) {
        // Unlike the other entry points, this returns quietly when the session is not ready, and
        // only then runs check().
        if (!SdkSession.getInstance().isReady()) {
            return;
        }
        SdkSession.getInstance().check();
        ActivityHolder.register(new ReaderCallback());
        ActivityRouter.open(context, param);
    }

    /*
     * 阅读器激励视频先试后用
     */
    public static void experienceRVAd(int experienceTime) {
        // One second is added before converting to milliseconds: an experience time of 3 gives 4 *
        // 1000 = 4000 ms. This method does not call check(), and when the reward manager has no
        // main handler, the task is never scheduled.
        experienceTime += 1;
        long delayTime = (experienceTime) * 1000;

        AdJiliInitTask adJiliInitTask = new AdJiliInitTask();
        RewardVideoManager rewardVideoManager = RewardVideoManager.getInstance();

        Handler mainHandler = rewardVideoManager.mainHandler;
        if (mainHandler != null) {
            mainHandler.postDelayed(adJiliInitTask, delayTime);
        }


    }

    public static void startTimerfForRewardVideoAd() {

        SdkSession.getInstance().check();

        IContextService contextService = ServiceRegistry.getContextService();
        if (contextService != null) {
            Application application = contextService.getApplicationContext();

            // The timer starts only after setRewardVideoAdConfig (or other code) has set
            // rewardEnabled on the singleton. With no stored experience time the default is 3,
            // which gives a 4000 ms delay.
            if (application != null && RewardVideoManager.getInstance().rewardEnabled) {

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
                if (sp != null) {
                    // 开启激励视频
                    int experienceTime = sp.getInt("reward_video_expericence_time", 3);
                    experienceRVAd(experienceTime);

                }
            }
        }
    }


    public static boolean isNightMode() {
        SdkSession.getInstance().check();
        return NightModeUtils.isNightMode();
    }


    /**
     * 获取最近的书
     */
    @Deprecated
    public static NovelBookInfo getRecommendBookInfo() {
        SdkSession.getInstance().check();
        NovelBookInfo bookInfo = BookInfoManager.getInstance().getLastReadBook();
        return bookInfo;
    }

    /**
     * 打开阅读器
     */
    @Deprecated
    public static void openReader(Context context, NovelBookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }


        String gid = String.valueOf(bookInfo.getGid());

        String title = bookInfo.getName();
        String author = bookInfo.getAuthor();

        String images = bookInfo.getCoverUrl();
        // The free flag is always sent as "0", whatever the book holds.
        String isFree = "0";

        // 组件参数
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("name", title);
            obj.put("author", author);
            obj.put("free", isFree);
            obj.put("image", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String bookInfoJson = obj.toString();
        try {
            // URL-encoding lets the JSON sit in a query parameter. If encoding fails, the raw JSON
            // string is used unchanged.
            bookInfoJson = URLEncoder.encode(bookInfoJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String bookInfoParm = "action=openReader&partner=novel&param=" + bookInfoJson;
        String readParam = "baiduboxapp://novel/openReader?" + bookInfoParm;
        startRouter(context, readParam);
        // This is set even when startRouter returned early because the session was not ready.
        ReaderUtility.feedItemId = "history";
    }

    /**
     * 释放对外接口以及视图持有的资源对象（设置对象为null）
     */
    public static void release() {

        // Safe to call repeatedly: after the first call tab is null and later calls do nothing.
        if (tab != null) {
            tab.onDestroy();
            tab = null;
        }
    }

    /**
     * 检查sdk是否可用
     */
    public static void checkInit() {

        SdkSession.getInstance().check();

    }
}

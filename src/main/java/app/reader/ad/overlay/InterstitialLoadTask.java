/*
 * Runnable that replaces AdManager's bottom ad view with a fresh one from AdLoader, asks the
 * registered delegate to fill it with an interstitial ad, and finally calls loadBitmap. The
 * request carries the book's name, chapter, id, read time and extra parameters saying whether a
 * feed ad and a reward video should show. Without a loader or chapter it returns before changing
 * anything; without a delegate or book settings it skips the request but still calls loadBitmap.
 */
package app.reader.ad.overlay;

import android.view.ViewGroup;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.example.novelaarmerge.R;

import java.util.Map;

import app.common.util.ReaderUtility;
import app.reader.ad.AdLoader;
import core.lib.novel.api.delegate.AdDelegateHolder;
import app.reader.page.model.ItemData;
import app.reader.policy.AdPolicy;

public class InterstitialLoadTask implements Runnable {

    public final AdManager controller;
    public final AdLoader reader;
    public final ItemData chapter;
    public final boolean feedEnabled;

    public InterstitialLoadTask(AdManager controller, AdLoader reader, ItemData chapter, boolean feedEnabled) {
        this.controller = controller;
        this.reader = reader;
        this.chapter = chapter;
        this.feedEnabled = feedEnabled;
    }

    @Override
    public void run() {
        if (this.reader == null) {
            return;
        } else if (chapter == null) {
            return;
        }

        // The old view goes to recycleViews before adView is overwritten, since afterwards this
        // task holds no reference to it.
        controller.recycleViews(controller.adView);
        boolean isNotFeed = !feedEnabled;
        controller.adView = reader.loadView("get_ad_view", null);

        NovelAPIDelegate delegate = AdDelegateHolder.delegate;
        NovelInfo bookInfo = ReaderUtility.getReaderSettings();
        if (delegate != null && bookInfo != null) {
            NovelInfo novelInfo = new NovelInfo();
            novelInfo.setNovelName(bookInfo.novelName);
            novelInfo.setChapterName(bookInfo.chapterName);
            novelInfo.setNovelId(bookInfo.novelId);
            novelInfo.setReaderDuration(ReaderUtility.getReadSeconds());
            // A feed ad needs both the global feedAdEnabled flag and this task's feedEnabled; true
            // and false gives false.
            boolean isFeedAd = AdFrequencyGate.feedAdEnabled && !isNotFeed;
            novelInfo.setShowFeedAd(isFeedAd);

            if (controller.adView != null) {
                controller.adView.setTag(R.id.reader_pre_ad_tag, isFeedAd);
            }

            Map<String, String> info = ReaderUtility.getParams();
            info.put("isShowFeed", isFeedAd + "");
            String string = "";
            // The reward check runs only without a feed ad, because shouldShowRewardVideo resets
            // its counter whenever it returns true; with a feed ad the value is always "false".
            if (!isFeedAd) {
                boolean showReward = RewardVideoManager.getInstance().shouldShowRewardVideo();
                string = "" + showReward;
            } else {
                string = String.valueOf(false);
            }
            info.put("isShowRVAd", string);
            novelInfo.setExtInfo(info);

            ViewGroup container;
            // The request is made only when the new view is a ViewGroup, and its old children are
            // removed first.
            if (controller.adView != null && controller.adView instanceof ViewGroup) {
                container = (ViewGroup) controller.adView;
                container.removeAllViews();

                // With no listener the request is allowed; with one, AdPolicy decides by the
                // chapter index as a string.
                boolean canRequest = true;
                if (controller.listener != null) {
                    String chapterKey = chapter.chapterIndex + "";
                    NovelCoreReaderManagerCallbackImpl.ReaderAdCallback callback = (NovelCoreReaderManagerCallbackImpl.ReaderAdCallback) controller.listener;
                    canRequest = AdPolicy.isAllowed(chapterKey);
                }

                if (canRequest) {
                    delegate.onRequestInterstitialAdView((ViewGroup) controller.adView, novelInfo);
                }
            }
        }
        // Reached on every path past the loader and chapter checks.
        controller.loadBitmap();
    }
}

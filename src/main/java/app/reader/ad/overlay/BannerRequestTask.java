/*
 * Builds a fresh NovelInfo from the reader settings and asks the delegate for a banner ad view,
 * subject to an ad policy check. Nothing happens when the delegate or the settings are missing,
 * and a request refused by the policy is simply dropped.
 */
package app.reader.ad.overlay;

import android.view.ViewGroup;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import app.common.util.ReaderUtility;
import app.reader.policy.AdPolicy;
import core.lib.novel.api.delegate.AdDelegateHolder;
import app.common.pref.PreferenceReader;
import app.reader.page.model.BookPages;

public class BannerRequestTask implements Runnable {
    public final BannerAdManager controller;

    public BannerRequestTask(BannerAdManager controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        NovelAPIDelegate delegate = AdDelegateHolder.delegate;
        NovelInfo info = ReaderUtility.getReaderSettings();
        if (delegate != null && info != null) {
            // A new NovelInfo carries name, chapter and id copied from the settings plus reading
            // seconds and extra params, so the settings object itself is not passed to the
            // delegate.
            NovelInfo novelInfo = new NovelInfo();
            novelInfo.setNovelName(info.novelName);
            novelInfo.setChapterName(info.chapterName);
            novelInfo.setNovelId(info.novelId);
            novelInfo.setReaderDuration(ReaderUtility.getReadSeconds());
            novelInfo.setExtInfo(ReaderUtility.getParams());
            // The container handed to the delegate comes from getDefaultAdView on the controller's
            // current adView.
            ViewGroup adView = this.controller.getDefaultAdView(this.controller.adView);
            AdCallback callback = AdManager.getInstance().listener;
            // The ad policy applies only when a listener, a book controller and a current page exist; otherwise
            // the request goes ahead. The id is read from preferences keyed by the current book
            // id, with "" as default.
            boolean allowed = true;
            BookPages bookPages = ReaderUtility.getBookController();
            if (callback != null && bookPages != null && bookPages.getCurrentPage() != null) {
                String cuid = PreferenceReader.readPref(bookPages.getCurrentPage().bookId, "");
                // The listener must be a ReaderAdCallback, or this cast throws ClassCastException
                // before the policy is checked.
                NovelCoreReaderManagerCallbackImpl.ReaderAdCallback callbackImpl = (NovelCoreReaderManagerCallbackImpl.ReaderAdCallback) callback;
                allowed = AdPolicy.isAllowed(cuid);
            }
            if (allowed) {
                delegate.onRequestBannerAdView(adView, novelInfo);
            }
        }
    }
}

/*
 * Refreshes the reader page view for the current page by choosing one state in priority order. The
 * order is: a login or purchase prompt, a purchase-error prompt, an ad, a feed ad, a load-error
 * page with retry actions, or the loading view. Page width is applied to the loading text and
 * content view first. Prompts use the AdLoader plugin and ZLAndroidWidget.m(widget), which
 * receives the chapter's auth info with its status set. The loading branch also reports a loading
 * event, queues a delayed message and handles sold-out chapters during voice reading.
 */
package app.reader.page.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.AuthStatus;
import app.common.ChapterAuthInfo;
import app.common.RetryType;
import app.common.event.EventTracker;
import app.common.event.TrackEvent;
import app.common.util.ReaderPageView;
import app.common.util.ReaderUtility;
import app.novel.reader.core.BookInfo;
import app.novel.sdk.reader.view.NovelLog;
import app.reader.ad.AdLoader;
import app.reader.chapter.ChapterData;
import app.reader.chapter.ChapterItem;
import app.reader.control.SoldOutTracker;
import app.reader.control.VoiceReader;
import app.reader.control.VoiceTask;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemState;
import app.reader.session.ReaderSession;
import engine.core.book.model.chapter.ChapterCollection;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.plugin.PluginRegistry2;

public class PageRefreshTask implements Runnable {
    public final ZLAndroidWidget widget;
    public final BookPages bookView;
    public final ReaderSession controller;

    public PageRefreshTask(ZLAndroidWidget widget,
            BookPages bookView, ReaderSession controller) {
        this.widget = widget;
        this.bookView = bookView;
        this.controller = controller;
    }

    @Override
    public void run() {
        // When ZLAndroidWidget.l(widget) returns null, the whole task does nothing.
        if (ZLAndroidWidget.l(widget) != null) {
            ReaderPageView pageView = ZLAndroidWidget.l(widget);

            int width = bookView.pageWidth;
            TextView loadingText = pageView.loadingText;
            if (loadingText != null) {
                loadingText.setWidth(width);
            }
            View contentView = pageView.contentView;
            if (contentView != null) {
                // contentView must already have layout params, since they are changed in place and
                // set back.
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = width;
                pageView.contentView.setLayoutParams(layoutParams);
            }

            ChapterData chapterWrapper = bookView.chapterData;
            if (chapterWrapper != null) {
                // This branch acts only when a loader exists; without one, control moves on to the
                // purchase-error check.
                if (bookView.needsPurchase() || bookView.needsLogin()) {

                    AdLoader loader = PluginRegistry2
                            .get(widget.getContext()).adLoader;
                    if (loader != null) {
                        RetryType type = RetryType.DEFAULT;
                        // Login takes precedence: with both flags set, the type is NOT_LOGIN.
                        if (bookView.needsLogin()) {
                            type = RetryType.NOT_LOGIN;
                        } else if (bookView.needsPurchase() || bookView.hasPurchaseError()) {
                            type = RetryType.NOT_PAY;
                        }

                        BookInfo info = null;
                        // info stays null when the session has no book.
                        Book model = controller.book;
                        if (model != null) {
                            info = model.createBookInfo();
                        }

                        ChapterAuthInfo data = controller.getCurrentAuthInfo();
                        View.OnClickListener listener = loader.createClickListener(widget.getContext(), type, info, data);
                        // The prompt's button, wired to the listener.
                        new PurchaseViewTask(this, listener, type).run();

                        if (type == RetryType.NOT_LOGIN) {
                            NovelLog.log("ZLAndroidWidget", "showFailedRetryView():type = NOT_LOGIN");
                            if (ZLAndroidWidget.m(widget) != null) {
                                // The auth info for the current chapter index, or the chapter's
                                // defaultAuthInfo when none is stored, gets the not-logged-in
                                // status before it is handed over and shown.
                                ChapterAuthInfo authData = chapterWrapper.getAuthInfo(controller.getCurrentIndex());
                                if (authData == null) {
                                    authData = chapterWrapper.defaultAuthInfo;
                                }
                                authData.status = AuthStatus.STATUS_NOT_LOGIN;
                                ZLAndroidWidget.m(widget).authInfo = authData;
                                boolean nightMode = "defaultDark".equals(controller.getThemeName());
                                ZLAndroidWidget.m(widget).prepare();
                                // A true result stops here. Otherwise control reaches the return
                                // below, so no later view is shown in either case.
                                if (ZLAndroidWidget.m(widget).show(authData)) {
                                    return;
                                }
                            }
                        }

                        if (type == RetryType.NOT_PAY) {
                            NovelLog.log("ZLAndroidWidget", "showFailedRetryView():type = NOT_PAY");
                            // Unlike the purchase-error path, purchase preparation here runs even
                            // when ZLAndroidWidget.m(widget) is null.
                            bookView.preparePurchase();
                            if (ZLAndroidWidget.m(widget) != null) {
                                ChapterAuthInfo authData = chapterWrapper.getAuthInfo(controller.getCurrentIndex());
                                if (authData == null) {
                                    authData = chapterWrapper.defaultAuthInfo;
                                }
                                authData.status = AuthStatus.STATUS_NOT_PAY;
                                ZLAndroidWidget.m(widget).authInfo = authData;

                                boolean nightMode = "defaultDark".equals(controller.getThemeName());
                                ZLAndroidWidget.m(widget).prepare();
                                ZLAndroidWidget.m(widget).show(authData);
                            }
                        }
                        // Any prompt with a loader ends the refresh, so ads, errors and loading
                        // are skipped.
                        return;
                    }
                }

                // Reached when no login or purchase is needed, or when the loader was missing; in
                // that case the listener is null.
                if ( chapterWrapper != null && bookView.hasPurchaseError()) {
                    AdLoader loader = PluginRegistry2
                            .get(widget.getContext()).adLoader;
                    BookInfo info = null;
                    Book model = controller.book;
                    if (model != null) {
                        info = model.createBookInfo();
                    }
                    ChapterAuthInfo data = controller.getCurrentAuthInfo();
                    View.OnClickListener listener
                            = loader == null ? null : loader.createClickListener(widget.getContext(), RetryType.NOT_PAY, info, data);
                    new BalanceRetryListener(this, listener);
                    boolean nightMode = "defaultDark".equals(controller.getThemeName());
                    if (nightMode) {
                        String tag = bookView.purchaseTag;
                    }

                    if (ZLAndroidWidget.m(widget) != null) {
                        // Here purchase preparation runs only when ZLAndroidWidget.m(widget) is
                        // present.
                        bookView.preparePurchase();
                        ChapterAuthInfo authData = chapterWrapper.getAuthInfo(controller.getCurrentIndex());
                        if (authData == null) {
                            authData = chapterWrapper.defaultAuthInfo;
                        }
                        authData.status = AuthStatus.STATUS_NOT_PAY;
                        ZLAndroidWidget.m(widget).authInfo = authData;
                        "defaultDark".equals(controller.getThemeName());
                        ZLAndroidWidget.m(widget).prepare();
                        ZLAndroidWidget.m(widget).show(authData);
                    }
                    return;
                }
            }
            // showAd is checked before showFeedAd, so it wins when both are set.
            if (chapterWrapper != null && chapterWrapper.showAd) {
                pageView.showAd(
                        bookView.textColor, bookView.backgroundColor, new AdRetryListener(this));
                return;
            }
            if (chapterWrapper != null && chapterWrapper.showFeedAd) {
                pageView.showAd(bookView.textColor, bookView.backgroundColor, new FeedAdRetryListener(this));
                return;
            }
            // getCurrentPage() must not return null. When the book is not loading and the page is
            // not a filtered title, only a load error produces a view. A loading book or a
            // filtered title shows the loading view.
            if (!bookView.isLoading() && (bookView.getCurrentPage().state != ItemState.CHAPTER_TITLE_HAS_FILTER)) {
                if (bookView.hasLoadError()) {
                    int chapterIndex = bookView.getCurrentPage().chapterIndex;
                    String chapterName = null;
                    ChapterData chapterData = bookView.chapterData;
                    if (chapterData != null) {
                        ChapterCollection catalog = chapterData.catalog;
                        // chapterName stays null when there is no catalog or the index is out of
                        // range, for example -1.
                        if (catalog != null
                                && chapterIndex >= 0
                                && chapterIndex < catalog.chapters.size()) {
                            ChapterItem item = catalog.getChapter(chapterIndex);
                            if (item != null) {
                                chapterName = item.title;
                            }
                        }
                    }
                    // Both listeners take this task, so a retry can rerun the refresh logic; the
                    // chapter listener also carries the index and name being shown.
                    ErrorRetryListener retryListener = new ErrorRetryListener(this);
                    ChapterRetryListener chapterListener = new ChapterRetryListener(this, chapterIndex, chapterName);
                    pageView.showRetryButton(bookView.retryTextColor, bookView.retryBackgroundColor, retryListener);
                    pageView.showChapterError(chapterIndex, chapterName,
                            bookView.titleColor, bookView.messageColor, chapterListener);
                    EventTracker tracker = pageView.tracker;
                    if (tracker != null) {
                        tracker.track(TrackEvent.EVENT_SHOW_ERROR_PAGE);
                    }
                    TextView titleView = pageView.loadingText;
                    if (titleView != null) {
                        // Clearing loadingShown lets the next loading view report its show event
                        // again.
                        titleView.setVisibility(View.GONE);
                        pageView.loadingShown = false;
                    }
                    pageView.clearLoading();
                    pageView.rootView.setVisibility(View.VISIBLE);
                }
            } else {
                // The show event is reported only while loadingShown is false.
                if(!pageView.loadingShown){
                    ActivityHolder.reportEvent("", "show", "reader_loading", "reader_loading_page", "");
                }
                // This runs only when ZLAndroidWidget.n(widget) is false and loadingDelay is
                // non-negative. Removing message 1 before sending it again keeps a single delayed
                // copy pending, due after 1000 ms.
                if(!ZLAndroidWidget.n(widget) && ReaderUtility.loadingDelay>=0){
                    ZLAndroidWidget.o(widget).removeMessages(1);
                    ZLAndroidWidget.o(widget).sendEmptyMessageDelayed(1,1000);
                    ZLAndroidWidget.b(widget,true);
                }
                pageView.showLoading(null,bookView.textColor,bookView.backgroundColor,new LoadingRetryListener(this));
                // Only soldOutState values 2 and 3 enter this handling; the loader event is sent
                // even when the check below is skipped.
                int soldOutState = ReaderUtility.soldOutState;
                if(soldOutState == 2 || soldOutState == 3) {
                    AdLoader loader = PluginRegistry2
                            .get(widget.getContext()).adLoader;
                    if (loader != null) {
                        loader.sendEvent("NOTIFY_LEGAL_READER_XIAJIA_CHAPTER_SHOW", (Object) null);
                    }
                    if(!ReaderConfig.skipSoldOutCheck){
                        new StringBuilder("--- find sold out page index = ").append(controller.getCurrentIndex()).toString();
                        SoldOutTracker.refresh();
                        // The voice task is dropped only while voice reading is on and the current
                        // index matches the tracked sold-out index.
                        if(ReaderUtility.isVoiceReading()){
                            int currentPageIndex = controller.getCurrentIndex();
                            SoldOutTracker soldOutTracker = SoldOutTracker.instance;
                            if(currentPageIndex == soldOutTracker.soldOutIndex){
                                // Resetting the index to -1 makes the match fire only once.
                                soldOutTracker.soldOutIndex = -1;
                                VoiceTask voiceTask = controller.voiceTask;
                                if (voiceTask != null) {
                                    // announce the skipped chapter before reading on
                                    if (!soldOutTracker.silent) {
                                        VoiceReader tasker = (VoiceReader) voiceTask;
                                        tasker.speak(",因部分内容不符合国家相关法律法规要求，本章已下架，即将为您朗读下一章未下架内容",VoicePlayManager.j);
                                    }
                                    // Dropping the task and its index stops voice reading from
                                    // going on with the sold-out chapter's task.
                                    controller.voiceTaskIndex = -1;
                                    controller.voiceTask = null;
                                    controller.voiceTaskIndex = -1;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * One object answers the reader engine on three fronts: ad loading (AdLoader), views and events
 * requested by string key (ShelfViewCallback), and the action-bar menu (MenuListener). Views are
 * built on demand from the live FBReader that ReaderUtility returns, and most branches return null
 * when no reader is open. Ad containers are empty FrameLayouts that the host's delegate fills, and
 * ad views bound to pages are kept in pageViews so setNightMode can dim them. When a book opens,
 * sendEvent requests its reader data and posts the result through ActivityHolder to
 * showReaderData, which applies the danmu hint, the bottom tasks and at most one top notice.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.reader.widget.BookmarkMenuView;
import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfView;
import com.baidu.searchbox.novel.reader.widget.NovelReaderTopNoticeBaseView;
import com.baidu.searchbox.novel.reader.widget.NovelReaderTopNoticeView800;
import com.baidu.searchbox.novel.reader.widget.NovelReaderTopNoticeViewAddShelf;
import com.baidu.searchbox.novel.reader.widget.NovelReaderTopNoticeViewBaoyue;
import com.baidu.searchbox.novel.reader.widget.NovelReaderTopNoticeViewGiftReward;
import com.baidu.searchbox.novel.reader.widget.NovelReaderTopNoticeViewOptA;
import com.baidu.searchbox.novel.reader.widget.NovelReaderTopNoticeViewOptB;
import com.baidu.searchbox.novel.reader.widget.NovelReaderTopNoticeViewVIP;
import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.baidu.searchbox.reader.view.ReaderMenu;
import com.example.novelaarmerge.R;

import org.geometerplus.android.fbreader.FBReader;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.common.ChapterAuthInfo;
import app.common.RetryType;
import app.common.util.MenuItem;
import app.common.util.OfflineCheckCallback;
import app.common.util.ReaderUtility;
import app.common.util.purchase.PurchaseDialog;
import app.download.db.BookInfoManager;
import app.novel.reader.bottom.BottomDataStore;
import app.novel.reader.bottom.NovelBottomBar;
import app.novel.reader.core.BookInfo;
import app.novel.reader.listener.menu.MenuListener;
import app.reader.ad.AdLoader;
import app.reader.ad.overlay.AdCallback;
import app.reader.chapter.ReaderRequest;
import app.reader.danmu.DanmuConfigProvider;
import core.lib.novel.api.delegate.AdDelegateHolder;
import danmu.send.view.DanmuSendView;
import novel.ad.view.RewardVideoAdWrapper;
import novel.app.sdk.business.interaction.danmu.callback.SendAvailability;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.app.config.AppConfig;
import novel.sdk.core.book.BookItem;
import novel.sdk.core.book.BookUtils;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.sdk.core.reader.data.book.shelf.util.ShelfUtils;
import novel.sdk.core.reader.event.BookShelfEvent;
import novel.sdk.core.reader.widget.callback.ShelfViewCallback;
import novel.sdk.reader.book.task.base.RequestCallback;
import router.activity.core.launch.ActivityRouter;

/**
 * Callbacks of the novel core's reader manager to the host: the novel SDK's side of the reader
 * (its plugin bridge). It makes the views the reader shows by key (the add-to-shelf button, the
 * more menu, the book recommends, the operation banner, the danmu send bar), the action bar's
 * menu, and on a book's opening shows the book's reader data from the novel server
 * ("readerdata": a top notice, the bottom bar's task and tasks, the danmu hint). Ads come from
 * the host's ad delegate (NovelAPIDelegate) into containers of this bridge.
 */
public class NovelCoreReaderManagerCallbackImpl implements AdLoader, ShelfViewCallback, MenuListener {
    /** Whether the reader is open; the reader sets it when it opens and clears it when it closes. */
    public static volatile boolean isReaderActive;

    /** The ad callback the reader's ad controllers hold as their listener. */
    public static class ReaderAdCallback implements AdCallback {
    }

    /** The ad types the reader loaded, and the ad views bound to pages. */
    public final java.util.Set<String> loaded = new java.util.HashSet<>();
    /**
     * Keyed by page id. Binding the same id again replaces its earlier view, and this class never
     * removes entries.
     */
    public final Map<String, View> pageViews = new HashMap<>();
    public boolean nightMode;
    /**
     * The top notice now tracked, or null. hideTopNotice detaches it and clears this field.
     */
    public View topNotice;

    /** The book the reader shows, as the host's ad delegate takes it. */
    NovelInfo novelInfo() {
        // Only the id and name are filled. With no reader or book both come from a blank BookInfo.
        NovelInfo info = new NovelInfo();
        BookInfo book = currentBook();
        info.novelId = book.bookId;
        info.novelName = book.title;
        return info;
    }

    BookInfo currentBook() {
        FBReader reader = ReaderUtility.getFBReader();
        // Builds a fresh BookInfo from the reader's book on each call. With no reader or book an
        // empty BookInfo is returned, so callers never get null.
        return reader != null && reader.book != null ? reader.book.createBookInfo() : new BookInfo();
    }

    /**
     * The SDK has no ad network of its own here: every ad of the reader comes from the host's
     * delegate, which the ad managers ask for their containers; a load only notes the type.
     */
    @Override
    public void load(String type) {
        // Because this is a set, loading the same type twice records it once. loadAd checks for
        // "banner" here to skip repeat loads.
        loaded.add(type);
    }

    /** Whether the chapter reads without ads (an ad-free time a reward video earned): no banner then. */
    @Override
    public boolean isLoaded(int chapterIndex) {
        return !ReaderUtility.isAdNeeded(chapterIndex);
    }

    /** A container the host's ad delegate fills with a banner or an inside ad; null without a delegate. */
    @Override
    public View createView(boolean banner) {
        NovelAPIDelegate delegate = AdDelegateHolder.delegate;
        FBReader reader = ReaderUtility.getFBReader();
        if (delegate == null || reader == null) {
            return null;
        }
        // The container is built on the reader activity and returned whether or not the delegate
        // has added anything to it yet.
        FrameLayout container = new FrameLayout(reader);
        if (banner) {
            delegate.onRequestBannerAdView(container, novelInfo());
        } else {
            delegate.onRequestInterstitialAdView(container, novelInfo());
        }
        return container;
    }

    @Override
    public View loadView(String action, Object params) {
        Context context = ReaderUtility.getContext();
        // This key needs no reader check here, because createView does its own.
        if ("get_lite_reader_ad_view".equals(action)) {
            return createView(false);
        }
        FBReader reader = ReaderUtility.getFBReader();
        // Keys are matched case-sensitively in this order. An unknown key, or a reader-only key
        // while no reader is open, gives null.
        if ("get_ad_view".equals(action) && reader != null) {
            // The inside ad's container, which the reader asks the host to fill.
            return new FrameLayout(reader);
        }
        if ("GET_CHAPTER_TAIL_AD_VIEW".equals(action) && reader != null) {
            // For this key params must be a JSONObject, and for the two keys below it must be a
            // String; any other type throws ClassCastException.
            return chapterTailView(reader, (JSONObject) params);
        }
        if ("get_lite_reader_ad_banner_view".equals(action)) {
            return operateBanner(context, (String) params);
        }
        if ("get_book_recommend_view".equals(action)) {
            return recommendView(context, (String) params);
        }
        return null;
    }

    /**
     * The chapter-tail ad: the reward-video entrance, with the host's banner above its offer
     * unless the room left only fits the offer.
     */
    View chapterTailView(Context context, JSONObject params) {
        RewardVideoAdWrapper tail = new RewardVideoAdWrapper(context, null, params.optString("dataId"));
        NovelAPIDelegate delegate = AdDelegateHolder.delegate;
        // The banner goes into the wrapper's ad_view_container only when a delegate exists and
        // onlyShowJiliText is false or absent.
        if (delegate != null && !params.optBoolean("onlyShowJiliText")) {
            delegate.onRequestBannerAdView((ViewGroup) tail.findViewById(R.id.ad_view_container), novelInfo());
        }
        return tail;
    }

    /** The operation banner: its picture, and a tap opens its link. */
    View operateBanner(final Context context, String json) {
        // Any parse error, including a null or malformed json string, returns null instead of a
        // banner.
        try {
            final JSONObject banner = new JSONObject(json);
            NovelContainerImageView view = new NovelContainerImageView(context);
            view.setImageURI(banner.optString("image"));
            view.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_64dp));
            // The scheme also serves as the content description.
            view.setContentDescription(banner.optString("scheme"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener holds the parsed banner and reads the scheme from it at tap
                    // time.
                    AppConfig.openScheme(context, banner.optString("scheme"));
                }
            });
            return view;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The part of the book recommends of the item's key: its title (TOP_BOOK), the server's
     * recommended books, each opening its detail (MIDDLE_ITEM), nothing more (BOTTOM_ITEM); a
     * chapter's one item (TOP_CHAPTER) has the title and the books.
     */
    View recommendView(final Context context, String key) {
        final LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Keys ending in MIDDLE_ITEM or BOTTOM_ITEM get no title; every other key, TOP_BOOK and
        // TOP_CHAPTER included, starts with one.
        if (!key.endsWith("MIDDLE_ITEM") && !key.endsWith("BOTTOM_ITEM")) {
            TextView title = new TextView(context);
            title.setText(R.string.bdreader_recommend_title);
            list.addView(title);
        }
        // TOP_BOOK returns just the title and BOTTOM_ITEM returns an empty list, both without a
        // request; every other key goes on to fetch books.
        if (key.endsWith("TOP_BOOK") || key.endsWith("BOTTOM_ITEM")) {
            return list;
        }
        // The list is returned at once and filled later. Rows are added through
        // ActivityHolder.post once the response arrives, and a failure leaves the list as built.
        new ReaderRequest("unionsdkrecommend").send(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject novel = ((JSONObject) result).optJSONObject("novel");
                // A missing novel or data entry gives null, and the loop below then adds no rows.
                final JSONArray books = novel == null ? null : novel.optJSONArray("data");
                ActivityHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; books != null && i < books.length(); i++) {
                            final JSONObject book = books.optJSONObject(i);
                            TextView row = new TextView(context);
                            row.setText(book.optString("name") + " · " + book.optString("author"));
                            row.setPadding(24, 16, 24, 16);
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each row opens the detail route with that book's gid.
                                    ActivityRouter.open(v.getContext(), "baiduboxapp://novel/detail?gid=" + book.optString("gid"));
                                }
                            });
                            list.addView(row);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
        return list;
    }

    /** The reward video is the host's: nothing to preload here. */
    @Override
    public void preload(Context context) {
        // Only records "reward" in loaded; nothing is fetched.
        load("reward");
    }

    @Override
    public void reportImpression(String dataId, View adView) {
        NovelAPIDelegate delegate = AdDelegateHolder.delegate;
        // An impression is reported only for a ViewGroup ad view, and only when the host delegate
        // is set.
        if (delegate != null && adView instanceof ViewGroup) {
            delegate.onNotifyImpression((ViewGroup) adView);
        }
    }

    @Override
    public void bindPageView(String pageId, View adView) {
        pageViews.put(pageId, adView);
    }

    /** The ads take the theme: dimmed at night. */
    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        for (View view : pageViews.values()) {
            // Every bound page view gets alpha 0.8 at night and 1 by day.
            view.setAlpha(nightMode ? 0.8f : 1f);
        }
    }

    @Override
    public void loadAd(long bookId, boolean force) {
        loadAd(bookId, force, null);
    }

    /** The reader's ads for the book (none for -1): the banner is loaded again. */
    @Override
    public void loadAd(long bookId, boolean force, String extra) {
        // A negative id loads nothing. Without force a banner already in loaded is not loaded
        // again: calling loadAd(5, false) twice loads once.
        if (bookId >= 0 && (force || !loaded.contains("banner"))) {
            load("banner");
        }
    }

    /** The action bar's menu: the comment item. */
    @Override
    public ReaderMenu createReaderMenu(BookInfo bookInfo) {
        Context context = ReaderUtility.getContext();
        ReaderMenu menu = new ReaderMenu(context);
        // The type 4 given here must match the check in onMenuItemClick.
        menu.addItem(4, context.getString(R.string.bdreader_comment), null, null);
        menu.setMenuListener(this);
        return menu;
    }

    /** A menu item's tap: the comment item opens the book's comment page. */
    @Override
    public void onMenuItemClick(Context context, MenuItem item) {
        if (item.type == 4) {
            // The comment page gets the current book's id as "gid", read from the reader at tap
            // time.
            context.startActivity(new Intent(context, com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity.class)
                    .putExtra("gid", currentBook().bookId));
        }
    }

    @Override
    public View createView(String key, Object value) {
        FBReader reader = ReaderUtility.getFBReader();
        if (reader == null) {
            return null;
        }
        // The shelf button is bound to the value's BookInfo with this object as its listener, so
        // its taps come back to onShelfClick.
        if ("MAIN_MENU_VIEW_ADD_TO_BOOK_SHELF_VIEW".equals(key)) {
            return new NovelAddToBookShelfView(reader).setBookItem((BookInfo) value).setListener(this);
        }
        if ("GET_ROUND_IMAGE_VIEW".equals(key)) {
            NovelContainerImageView cover = new NovelContainerImageView(reader);
            // For this key the value is the image URI string.
            cover.setImageURI((String) value);
            return cover;
        }
        if ("GET_DANMU_SEND_VIEW".equals(key)) {
            // Each danmu send view gets its own DanmuBar.
            return new DanmuSendView(reader, new DanmuBar());
        }
        return null;
    }

    /** The danmu send bar's owner: danmu may be sent on an online book's pages. */
    static class DanmuBar implements DanmuSendView.Callback2, SendAvailability {
        @Override
        public boolean isAvailable() {
            FBReader reader = ReaderUtility.getFBReader();
            // An online book here is one with a null path. A book with a local path, or no open
            // book, cannot send.
            return reader != null && reader.book != null && reader.book.path == null;
        }
    }

    /** The add-to-shelf button: a book not on the shelf goes on it, one on it opens the shelf. */
    @Override
    public void onShelfClick(boolean isInShelf, BookInfo book) {
        Context context = ReaderUtility.getContext();
        if (isInShelf) {
            ActivityRouter.open(context, "baiduboxapp://novel/open");
            return;
        }
        FBReader reader = ReaderUtility.getFBReader();
        String author = reader != null && reader.book != null ? reader.book.author : null;
        String cover = reader != null && reader.book != null ? reader.book.coverUrl : null;
        // Installs a BookItem built from the id and title plus the reader's author and cover (null
        // when no book is open), then posts a BookShelfEvent and reports the add-shelf click.
        PluginRegistry2.from(context).install(context, new BookItem(book.bookId, book.title, 0, "0", null, null, null, null,
                null, author, cover, null, 0), false);
        ActivityHolder.attach(new BookShelfEvent(book.bookId));
        ActivityHolder.reportEvent("novel", "click", "reader_setting", "addshelf", book.bookId);
    }

    @Override
    public View getView(String key, Object anchor) {
        FBReader reader = ReaderUtility.getFBReader();
        // The more menu is anchored to the given view, so anchor must be a View for this key.
        if ("GET_MORE_MENU_VIEW".equals(key) && reader != null) {
            BookmarkMenuView menu = new BookmarkMenuView(reader);
            menu.setAttachView((View) anchor);
            return menu;
        }
        return null;
    }

    @Override
    public void post(String key, Object value) {
        // Both keys check the value's type, so a value of the wrong type is ignored rather than
        // throwing.
        if ("NOTIFY_MENU_MORE_DISMISS".equals(key) && value instanceof BookmarkMenuView) {
            ((BookmarkMenuView) value).hideMenu();
        } else if ("NOTIFY_SHOW_COMMENT_BADGE".equals(key) && value instanceof TextView) {
            TextView comment = (TextView) value;
            // The badge reads as the comment label, a space, then the view's tag; with no tag the
            // text ends in "null".
            comment.setText(comment.getContext().getString(R.string.bdreader_comment) + " " + comment.getTag());
        }
    }

    @Override
    public void sendNotice(String key, Object value) {
        if ("NOTIFY_CANCEL_LEGAL_READER_TOP_NOTICE".equals(key)) {
            hideTopNotice();
        }
    }

    /** The reader opened a book: its read time is stamped, its reader data is asked of the server and shown. */
    @Override
    public void sendEvent(String key, Object value) {
        if ("NOTIFY_READER_OPEN".equals(key)) {
            final BookInfo book = (BookInfo) value;
            // The read time is stamped before the request, so it is set even if the request fails.
            // The string id is parsed to a long for BookInfoManager.
            BookInfoManager.getInstance().updateReadTime(BookUtils.parseLong(book.bookId));
            // Cleared now so the previous book's bottom tasks are not kept while the new request
            // is pending.
            BottomDataStore.instance.reset();
            new ReaderRequest("readerdata", "gid", book.bookId).send(new RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    // A null data object is still posted; showReaderData then drops it.
                    final JSONObject data = ((JSONObject) result).optJSONObject("data");
                    ActivityHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            showReaderData(book, data);
                        }
                    });
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    void showReaderData(BookInfo book, JSONObject data) {
        // A response that arrives after the reader has closed (isReaderActive false) is ignored.
        if (data == null || !isReaderActive) {
            return;
        }
        // A missing danmuHint stores null under "hint", replacing any hint from an earlier book.
        DanmuConfigProvider.prefs().edit().putString("hint", data.optString("danmuHint", null)).apply();
        JSONObject task = data.optJSONObject("bottomTask");
        if (task != null) {
            NovelBottomBar.getInstance().showTask(task.optString("text"), task.optString("scheme"));
        }
        JSONArray tasks = data.optJSONArray("readerBottom");
        if (tasks != null) {
            BottomDataStore.instance.load(tasks);
        }
        JSONObject notice = data.optJSONObject("topNotice");
        // An addshelf notice is skipped when the book is already on the shelf; notices of other
        // types always show.
        if (notice != null && !("addshelf".equals(notice.optString("type")) && ShelfUtils.isOnShelf(book))) {
            showTopNotice(book, notice);
        }
    }

    /** Shows the notice of its type at the top of the reader; its button adds the book to the shelf or opens its link. */
    void showTopNotice(final BookInfo book, final JSONObject notice) {
        final FBReader reader = ReaderUtility.getFBReader();
        if (reader == null) {
            return;
        }
        String type = notice.optString("type");
        // The type picks the notice view, and an unknown or missing type falls back to
        // NovelReaderTopNoticeView800.
        NovelReaderTopNoticeBaseView view = "addshelf".equals(type) ? new NovelReaderTopNoticeViewAddShelf(reader, null)
                : "vip".equals(type) ? new NovelReaderTopNoticeViewVIP(reader, null)
                : "baoyue".equals(type) ? new NovelReaderTopNoticeViewBaoyue(reader, null)
                : "gift".equals(type) ? new NovelReaderTopNoticeViewGiftReward(reader, null)
                : "operationA".equals(type) ? new NovelReaderTopNoticeViewOptA(reader, null)
                : "operationB".equals(type) ? new NovelReaderTopNoticeViewOptB(reader, null)
                : new NovelReaderTopNoticeView800(reader, null);
        view.bind(notice.optString("title"), notice.optString("desc"), notice.optString("button"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The addshelf button takes the same path as the shelf button with isInShelf
                // false, so the book is installed. Either action then removes the notice.
                if ("addshelf".equals(notice.optString("type"))) {
                    onShelfClick(false, book);
                } else {
                    AppConfig.openScheme(v.getContext(), notice.optString("scheme"));
                }
                hideTopNotice();
            }
        });
        // The earlier notice is removed before the new one is stored, so at most one notice is
        // tracked.
        hideTopNotice();
        topNotice = view;
        reader.showTopNotice(view);
    }

    void hideTopNotice() {
        // The view is removed only when attached, but topNotice is cleared either way.
        if (topNotice != null && topNotice.getParent() != null) {
            ((ViewGroup) topNotice.getParent()).removeView(topNotice);
        }
        topNotice = null;
    }

    @Override
    public Object invoke(String key, Object value) {
        if ("CHECK_CAN_PLAY_LEGAL_TTS".equals(key)) {
            FBReader reader = ReaderUtility.getFBReader();
            // TTS is allowed whenever a book is open. The answer is a Boolean, and any other key
            // gives null.
            return reader != null && reader.book != null;
        }
        return null;
    }

    /** A local txt book has nothing to read offline. */
    @Override
    public boolean isOfflineForbidden(int type, BookInfo bookInfo) {
        return bookInfo.type == 4;
    }

    /** No chapters are kept for offline reading. */
    @Override
    public void queryOfflineState(String bookId, OfflineCheckCallback callback) {
        // Always answers false, straight away on the calling thread.
        callback.onResult(false);
    }

    /** The lite reader takes no horizontal swipes: it is read by scrolling. */
    @Override
    public boolean handleSwipe(float dx, float dy) {
        return false;
    }

    /** A page that needs a login opens the login; one that needs a purchase asks for it. */
    @Override
    public View.OnClickListener createClickListener(final Context context, final RetryType type, final BookInfo bookInfo,
            ChapterAuthInfo authInfo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any RetryType other than NOT_LOGIN opens the purchase dialog, which gets null
                // for any part missing when there is no reader or book info.
                if (type == RetryType.NOT_LOGIN) {
                    context.startActivity(new Intent(context, ReaderLoginActivity.class));
                } else {
                    FBReader reader = ReaderUtility.getFBReader();
                    PurchaseDialog.show(context, bookInfo == null ? null : bookInfo.bookId, reader == null ? null : reader.book,
                            reader == null ? null : reader.pages.chapterData);
                }
            }
        };
    }
}

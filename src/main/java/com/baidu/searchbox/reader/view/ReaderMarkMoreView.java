/*
 * Builds the reader's "more" menu from a view supplied by the ad loader plugin, then keeps its
 * bookmark, danmu, comment and detail items up to date. initMoreMenu finds the four text items by
 * their child positions inside the container stored in the view's tag. It decides which items to
 * show from the shared session in AdSession.session, then attaches click listeners that are given
 * this instance. The update and refresh methods redraw item icons and text from session and user
 * state. showCommentBadge and dismissMoreMenu send notices back to the plugin through the JS
 * bridge loader.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import org.geometerplus.fbreader.book.Book;

import app.reader.ad.AdLoader;
import app.novel.reader.core.BookInfo;
import novel.sdk.core.plugin.PluginRegistry2;
import app.reader.ad.overlay.AdManager;
import app.reader.sdk.ad.session.AdSession;
import app.novel.reader.core.util.BookmarkClickListener;
import app.novel.reader.core.util.CommentClickListener;
import app.common.util.CommentMenuItem;
import app.novel.reader.core.util.DanmuClickListener;
import app.novel.reader.core.util.DetailClickListener;
import app.common.util.ReaderUtility;
import novel.novel.core.util.system.AdDelegateHolder;
import app.novel.util.NovelUtils;

import engine.lib.app.session.ReaderCommand;
import app.reader.session.ReaderSession;
import engine.core.book.model.chapter.BookReadType;
import engine.lib.view.control.base.ReaderScheduler;

public class ReaderMarkMoreView {

    public ViewGroup menuContainer;

    public Context context;

    public TextView commentText;

    public TextView danmuText;

    public TextView bookmarkText;

    public TextView detailText;

    public MainMenuView mainMenuView;

    public CommentMenuItem menuItem;

    /**
     * Passed to the plugin when the menu view is requested, so it has to be set before
     * initMoreMenu runs.
     */
    public View anchorView;

    public View moreMenuView;

    public AdLoader adLoader;

    /**
     * Read by setCommentClickListener when initMoreMenu calls it, so setBookId must come first for
     * the comment listener to get the id.
     */
    public String bookId;

    /**
     * Makes sure the barrage open or closed state is reported at most once for each instance,
     * however many times the menu is built.
     */
    public boolean barrageShown;


    public ReaderMarkMoreView(Context context) {
        super();
        this.context = context;
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public void setMainMenuView(MainMenuView menuView) {
        this.mainMenuView = menuView;
    }

    /**
     * Does nothing if the plugin has no ad loader. The child lookups below assume a fixed layout
     * and would fail if the view's tag is not a ViewGroup.
     */
    public void initMoreMenu() {
        AdLoader loader = PluginRegistry2.from(context).adLoader;
        if (loader == null) {
            return;
        }
        moreMenuView = loader.getView("GET_MORE_MENU_VIEW", anchorView);
        if (moreMenuView.getTag() instanceof ViewGroup) {
            menuContainer = (ViewGroup) moreMenuView.getTag();
        }
        this.adLoader = PluginRegistry2.from(context).adLoader;
        // Layout inside the first row: bookmark at index 0, danmu at 1, a wrapper at 2 whose first
        // child is the comment item, and detail at 3.
        bookmarkText = (TextView) ((ViewGroup) menuContainer.getChildAt(0)).getChildAt(0);
        danmuText = (TextView) ((ViewGroup) menuContainer.getChildAt(0)).getChildAt(1);
        commentText = (TextView) ((ViewGroup) ((ViewGroup) menuContainer
                .getChildAt(0)).getChildAt(2)).getChildAt(0);
        detailText = (TextView) ((ViewGroup) menuContainer.getChildAt(0))
                .getChildAt(3);

        ReaderSession session = AdSession.session;
        if (session != null) {
            Book book = session.book;
            // Local TXT books hide comment, detail and danmu. Other books show comment and detail,
            // and show danmu only while the reader is open.
            if (book != null && book.getReadType() == BookReadType.LOCAL_TXT) {
                commentText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                danmuText.setVisibility(View.GONE);
            } else {
                commentText.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                if (ReaderUtility.isReaderOpen()) {
                    danmuText.setVisibility(View.VISIBLE);
                    if (!barrageShown) {
                        barrageShown = true;
                        //弹幕开关 是否处于开的状态 打点
                        AdDelegateHolder.report("novel", "show", "readpage", "barrage", ReaderUtility.isDanmuUserOpen() ? "openbarrage" : "closebarrage");
                    }
                } else {
                    danmuText.setVisibility(View.GONE);
                }
            }
        }

        commentText.setVisibility(View.GONE);
        // Gives the detail item the comment item's left margin. The casts reflect the two parents:
        // detail sits in a LinearLayout and comment sits in a RelativeLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailText.getLayoutParams();
        RelativeLayout.LayoutParams commentParams = (RelativeLayout.LayoutParams) commentText.getLayoutParams();
        params.leftMargin = commentParams.leftMargin;
        detailText.setLayoutParams(params);
        detailText.setVisibility(View.GONE);

        // Listeners are attached last, because they need the item views found above and the
        // current bookId.
        setBookmarkClickListener();
        setDanmuClickListener();
        setCommentClickListener();
        setDetailClickListener();
    }


    /**
     * showCommentBadge
     *
     * @param badge 书评的数量显示：0显示抢沙发；1000及以上显示999+
     */
    public void showCommentBadge(String badge) {
        // Returns early unless the bridge and comment item exist and the item is visible. The
        // badge text travels to the plugin as the comment view's tag.
        AdLoader loader = ReaderUtility.getJsBridge();
        if (loader != null && commentText != null) {
            if (commentText.getVisibility() != View.VISIBLE) {
                return;
            }
            try {
                // Traced examples: "0" becomes the grab-the-sofa text, "1500" becomes "999+", and
                // "42" stays as it is. If parsing throws, the original string is kept.
                long temp = ReaderUtility.parseLong(badge);
                if (temp == 0) {
                    badge = "抢沙发";
                } else if (temp >= 1000) {
                    badge = "999+";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentText.setTag(badge);
            loader.post("NOTIFY_SHOW_COMMENT_BADGE", commentText);
        }
    }


    /**
     * The bookmark item is disabled and shows the empty icon whenever the ad manager reports the
     * first position, in both day and night alpha modes. Otherwise it is enabled, and its icon and
     * text follow whether the session has the current page bookmarked.
     */
    public void updateBookmarkItem() {
        bookmarkText.setTextColor(NovelUtils.getColor(R.color.GC1));

        Drawable drawable;

        if (mainMenuView.getAlphaMode() == BMenuView.AlphaMode.Day) {
            if (!AdManager.getInstance().isPositionFirst()) {
                bookmarkText.setEnabled(true);
            } else {
                drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_add_null");
                bookmarkText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                bookmarkText.setText("书签");
                bookmarkText.setEnabled(false);
                return;
            }
        } else {
            if (!AdManager.getInstance().isPositionFirst()) {
                bookmarkText.setEnabled(true);
            } else {
                drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_add_null");
                bookmarkText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                bookmarkText.setText("书签");
                bookmarkText.setEnabled(false);
                return;
            }
        }

        // Without a session, the item stays enabled but keeps its previous icon and text.
        ReaderSession session = AdSession.session;
        if (session == null) {
            return;
        }
        if (session.isBookmarked()) {
            drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_remove");
            bookmarkText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            bookmarkText.setText("已加书签");
        } else {
            drawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_add");
            bookmarkText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            bookmarkText.setText("添加书签");
        }
    }

    /**
     * Picks the icon and label from the user's danmu switch, so call it again after the switch
     * changes.
     */
    public void updateDanmuItem() {
        Drawable topDrawable;
        danmuText.setTextColor(NovelUtils.getColor(R.color.GC1));
        if (ReaderUtility.isDanmuUserOpen()) {
            topDrawable = ReaderUtility.getNovelResDrawable("bdreader_actionbar_danmu_open");
            danmuText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            danmuText.setText("已开弹幕");
        } else {
            topDrawable = ReaderUtility.getNovelResDrawable("bdreader_actionbar_danmu_close");
            danmuText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            danmuText.setText("开启弹幕");
        }
    }


    /**
     * Resets colors and icons to their defaults. The bookmark icon always becomes the add icon
     * here, so updateBookmarkItem has to run afterwards to show the bookmarked state.
     */
    public void refreshTextColors() {
        bookmarkText.setTextColor(NovelUtils.getColor(R.color.GC1));
        detailText.setTextColor(NovelUtils.getColor(R.color.GC1));
        commentText.setTextColor(NovelUtils.getColor(R.color.GC1));
        Drawable bookmarkDrawable = ReaderUtility.getNovelResDrawable("bdreader_bookmark_add");
        bookmarkText.setCompoundDrawablesWithIntrinsicBounds(null, bookmarkDrawable, null, null);
        Drawable commentDrawable = ReaderUtility.getNovelResDrawable("bdreader_actionbar_comment_icon");
        commentText.setCompoundDrawablesWithIntrinsicBounds(null, commentDrawable, null, null);
        Drawable detailDrawable = ReaderUtility.getNovelResDrawable("bdreader_actionbar_detail");
        detailText.setCompoundDrawablesWithIntrinsicBounds(null, detailDrawable, null, null);
    }


    /**
     * When the user closes the menu, runs the session's "menu_hide" command with no arguments, if
     * that command is registered. The dismiss notice is sent only when commentText is set, meaning
     * initMoreMenu got as far as finding the items.
     */
    public final void dismissMoreMenu(boolean fromUserOpera) {
        if (fromUserOpera) {
            ReaderScheduler s = AdSession.session;
            if (s != null) {
                Object[] args = new Object[0];
                ReaderCommand command = s.commands.get("menu_hide");
                if (command != null) {
                    command.execute(args);
                }
            }
        }
        AdLoader loader = ReaderUtility.getJsBridge();
        if (loader != null && commentText != null) {
            loader.post("NOTIFY_MENU_MORE_DISMISS", moreMenuView);
        }
    }

    public void setBookmarkClickListener() {
        if (bookmarkText != null) {
            bookmarkText.setOnClickListener(new BookmarkClickListener(this));
        }
    }

    /**
     * Falls back to a new empty BookInfo when there is no session or no book.
     */
    public final BookInfo buildBookInfo() {
        BookInfo bookInfo = new BookInfo();
        ReaderSession session = AdSession.session;
        if (session != null && session.book != null) {
            bookInfo = session.book.createBookInfo();
        }
        return bookInfo;
    }

    public void setBookId(String id) {
        this.bookId = id;
    }


    public void setCommentClickListener() {
        // The id is captured when this method is called, so later setBookId calls do not reach the
        // listener already attached.
        final String bookID = bookId;
        if (commentText != null) {
            commentText.setOnClickListener(new CommentClickListener(ReaderMarkMoreView.this, bookID));
        }
    }

    public void setDanmuClickListener() {
        if (danmuText != null) {
            danmuText.setOnClickListener(new DanmuClickListener(ReaderMarkMoreView.this));
        }
    }

    public void setDetailClickListener() {
        if (detailText != null) {
            detailText.setOnClickListener(new DetailClickListener(ReaderMarkMoreView.this));
        }
    }


}

/*
 * A header for the chapter detail screen that shows the current book's cover, title, author,
 * chapter count and time since its last update, all read from the shared AdSession.session. The
 * constructor inflates the layout and looks up the child views through initViews. It then attaches
 * the close and header click listeners and fills the content once through refreshData. Author,
 * cover URL and update time are parsed from the JSON in BookInfo.extraInfo. Local TXT books get a
 * bundled cover and author and hide the chapter and update lines. initViews and updateTheme show
 * the cover mask only for a local TXT book under the "defaultDark" theme.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.reader.view.viewpager.ReaderPagerTabBar;
import com.example.novelaarmerge.R;

import java.text.DecimalFormat;

import org.geometerplus.fbreader.book.Book;
import org.json.JSONObject;

import app.novel.util.NovelUtils;
import app.novel.reader.core.BookInfo;
import novel.sdk.core.plugin.PluginRegistry2;
import app.reader.ad.AdLoader;
import app.reader.sdk.ad.session.AdSession;
import novel.core.reader.base.view.DetailCloseClickListener;
import novel.core.reader.base.view.DetailHeaderClickListener;
import app.common.util.ReaderUtility;

import app.reader.session.ReaderSession;
import engine.core.book.model.chapter.BookReadType;
import engine.core.book.model.chapter.ChapterCollection;

public class ChapterDetailHeaderView extends RelativeLayout {

    /* 封面 */
    public FrameLayout posterContainer;
    /* 标题 */
    public TextView titleView;
    /* 作者 */
    public TextView authorView ;
    /* 更新到多少章 */
    public TextView updateChapterView;
    /* 更新时间 */
    public TextView updateTimeView;
    /* 关闭按钮 */
    public ImageView closeButton;
    /* 关闭按钮的监听 */
    public ReaderPagerTabBar.CloseListener closeListener;
    /* 封面遮罩 */
    public View coverView;

    public ChapterDetailHeaderView(Context context) {
        this(context, null);
    }

    public ChapterDetailHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChapterDetailHeaderView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.novel_chapter_detail_header, this, true);
        initViews();
        // The listeners are attached after initViews because closeButton is looked up there; each
        // listener gets this header.
        closeButton.setOnClickListener(new DetailCloseClickListener(this));
        setOnClickListener(new DetailHeaderClickListener(this));
        // The content is filled only once here; later changes to the session show only when
        // refreshData is called again.
        refreshData();
    }

    /**
     * Static accessors that expose the close listener, the local-TXT check and the book info from
     * outside the instance.
     */
    public static ReaderPagerTabBar.CloseListener getCloseListener(ChapterDetailHeaderView view) {
        return view.closeListener;
    }

    public static boolean isLocalTxtBookOf(ChapterDetailHeaderView view) {
        return view.isLocalTxtBook();
    }

    public static BookInfo getBookInfoOf(ChapterDetailHeaderView view) {
        return view.getBookInfo();
    }

    public final void initViews() {
        posterContainer = (FrameLayout) findViewById(R.id.novel_chapter_detail_riv_poster);
        titleView = (TextView) findViewById(R.id.novel_chapter_detail_tv_title);
        authorView = (TextView) findViewById(R.id.novel_chapter_detail_tv_author);
        updateChapterView = (TextView) findViewById(R.id.novel_chapter_detail_tv_update_chapter);
        updateTimeView = (TextView) findViewById(R.id.novel_chapter_detail_tv_update_time);
        closeButton = (ImageView) findViewById(R.id.novel_detail_iv_close);
        coverView = findViewById(R.id.novel_chapter_detail_view_cover);
        // The mask starts hidden. Non-local books get the skip icon at the right of the title,
        // while local TXT books pass null, which clears any compound drawables.
        coverView.setVisibility(GONE);
        Drawable drawable = null;
        if(isLocalTxtBook()){
            coverView.setVisibility(isDarkTheme() ? VISIBLE : GONE);
        } else {
            drawable = ReaderUtility.getNovelResDrawable("bdreader_chapter_detail_skip_icon");
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * With no session or no book, this returns a fresh BookInfo; otherwise it returns what
     * book.createBookInfo builds.
     */
    private BookInfo getBookInfo() {
        BookInfo bookInfo = new BookInfo();
        ReaderSession readerSession = AdSession.session;
        Book book;
        if (readerSession != null && readerSession.book != null) {
            book = readerSession.book;
            bookInfo = book.createBookInfo();
        }
        return bookInfo;
    }

    public final boolean isLocalTxtBook() {
        boolean isLocal = false;
        ReaderSession currentSession = AdSession.session;
        Book book;
        if (currentSession != null && currentSession.book != null) {
            book = currentSession.book;
             // Only the LOCAL_TXT read type counts as local; with no session or no book, the
             // result is false.
             isLocal = book.getReadType() == BookReadType.LOCAL_TXT;
        }
        return isLocal;
    }

    public final boolean isDarkTheme() {
        boolean isDarkTheme = false;
        ReaderSession currentSession = AdSession.session;
        if (currentSession  != null) {
            // Dark means the session theme name equals "defaultDark"; with no session, the result
            // is false.
            isDarkTheme = currentSession.getThemeName().equals("defaultDark");
        }
        return isDarkTheme;
    }

    /**
     * The three parse methods build a JSONObject from extraInfo. Invalid or null JSON, or a
     * missing key, throws and is caught, so the result falls back to null, or to 0 for the time.
     */
    public String parseAuthor(BookInfo bookInfo) {
        String author = null;
        if (null == bookInfo) {
            return null;
        }
        String extra = bookInfo.extraInfo;
        try {
            JSONObject json = new JSONObject(extra);
            author = json.getString("author");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return author;
    }

    public String parseCoverUrl(BookInfo bookInfo) {
        String coverUrl = null;
        if (null == bookInfo) {
            return null;
        }
        String extra = bookInfo.extraInfo;
        try {
            JSONObject json = new JSONObject(extra);
            coverUrl = json.getString("cover_image_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coverUrl;
    }

    public long parseLastUpdateTime(BookInfo bookInfo) {
        // The stored value is in seconds; refreshData multiplies it by 1000 before comparing it
        // with the current time in milliseconds.
        long time = 0;
        if (null == bookInfo) {
            return time;
        }
        String extra = bookInfo.extraInfo;
        try {
            JSONObject json = new JSONObject(extra);
            time = json.getLong("last_update_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public void refreshData() {
        BookInfo bookInfo = getBookInfo();
        titleView.setText(bookInfo.title);
        authorView.setText(parseAuthor(bookInfo));
        updateChapterView.setText(String.format("连载至%s章", getChapterSize()));
        long lastChapterTime = parseLastUpdateTime(bookInfo);
        // A time of 0 means the value was absent, which gives an empty string. For example, an
        // update 7200 seconds ago gives 7,200,000 ms, which falls in the hour bucket as "2" plus
        // the hour suffix.
        String updateTemp = lastChapterTime == 0 ? "" : formatUpdateTime(getContext(), System.currentTimeMillis() - lastChapterTime * 1000);
        // The "更新于" prefix is added only when there is text, so a missing time leaves the view
        // empty.
        updateTemp = TextUtils.isEmpty(updateTemp) ? updateTemp : String.format("更新于%s", updateTemp);
        updateTimeView.setText(updateTemp);
        AdLoader adLoader = PluginRegistry2.getInstance(getContext()).adLoader;
        if (adLoader == null) {
            // Without an ad loader the method stops here, so no cover is added and the local-TXT
            // changes below are skipped.
            return;
        }
        View view = adLoader.createView("GET_ROUND_IMAGE_VIEW", (Object) parseCoverUrl(bookInfo));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // For a local TXT book, the loader's view is replaced by an ImageView with the bundled
        // cover, and the fixed author string overwrites the parsed one.
        if (isLocalTxtBook()) {
            Drawable drawable = getResources().getDrawable(R.drawable.bdreader_txt_cover);
            view = new ImageView(getContext());
            ((ImageView)view).setImageDrawable(drawable);
            authorView.setText(R.string.bdreader_txt_author);
            updateChapterView.setVisibility(GONE);
            updateTimeView.setVisibility(GONE);
            coverView.setVisibility(isDarkTheme() ? VISIBLE : GONE);
        }
        if (view != null) {
            posterContainer.addView(view, layoutParams);
        }
    }

    /**
     * The chapter count is returned as text and is 0 when there is no session, no chapter
     * collection, or a local TXT book.
     */
    public String getChapterSize() {
        ReaderSession readerSession = AdSession.session;
        int size = 0;
        if (null != readerSession) {
            ChapterCollection chapterCollection = readerSession.getChapterCollection();
            size = chapterCollection == null ? 0 : chapterCollection.chapters.size();
            if (null != readerSession.book) {
                size = readerSession.book.getReadType() == BookReadType.LOCAL_TXT ? 0 : size;
            }
        }
        return String.valueOf(size);
    }

    public void setCloseListener(ReaderPagerTabBar.CloseListener listener) {
        if (null != listener) {
            closeListener = listener;
        }
    }

    /**
     * The title and text colors come from GC1 and GC4 whatever the flag is; the flag only chooses
     * the close icon, with true meaning day.
     */
    public void updateTheme(boolean isDaynight) {
        int titleColor = NovelUtils.getColor(R.color.GC1);
        int textColor  = NovelUtils.getColor(R.color.GC4);
        titleView.setTextColor(titleColor);
        authorView.setTextColor(textColor);
        updateChapterView.setTextColor(textColor);
        updateTimeView.setTextColor(textColor);
        if (isDaynight) {
            closeButton.setImageResource(R.drawable.bdreader_chapter_menu_close_day);
        } else {
            closeButton.setImageResource(R.drawable.bdreader_chapter_menu_close_night);
        }
        Drawable drawable = null;
        if(isLocalTxtBook()) {
            coverView.setVisibility(isDarkTheme() ? VISIBLE : GONE);
        } else {
            drawable = ReaderUtility.getNovelResDrawable("bdreader_chapter_detail_skip_icon");
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public String formatUpdateTime(Context context, long duration) {
        // The "#" pattern prints whole numbers with no grouping. A duration of zero or less gives
        // an empty string.
        DecimalFormat df = new DecimalFormat("#");
        String time = "";
        if (duration > 0) {
            if (duration < 60 * 1000L) {//刚刚
                time = context.getString(R.string.bdreader_update_now);
            } else if (duration > 60 * 1000L && duration < 60 * 60 * 1000L) {//一小时内
                // Each bucket divides by its unit and drops the remainder. For example, 90,000 ms
                // gives 1 minute, and 259,200,000 ms gives 3 days.
                long minute = duration / (60 * 1000);
                time = df.format(minute) + context.getString(R.string.bdreader_update_minute);
            } else if (duration >= 3600 * 1000 && duration < 24 * 3600 * 1000L) {//一天内
                long hour = duration / (3600 * 1000);
                time = df.format(hour) + context.getString(R.string.bdreader_update_hour);
            } else if (duration >= 24 * 3600 * 1000 && duration < 30 * 24 * 3600 * 1000L) {//一月内
                long day = duration / (24 * 3600 * 1000);
                time = df.format(day) + context.getString(R.string.bdreader_update_day);
            } else {
                // Durations of 30 days or more get the month text.
                time = context.getString(R.string.bdreader_update_month);
            }
        }
        return time;
    }
}

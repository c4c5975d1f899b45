/*
 * A shelf prompt on a background rounded on its left corners. setBookItem stores the book and
 * picks the add-to-shelf or go-to-shelf label from ShelfUtils, and clicks go to a
 * ShelfViewClickListener. While attached to a window, the view subscribes to shelf add and update
 * events through ActivityHolder, and it unregisters both from EventCenter on detach using static
 * keys shared by all instances. setListener also reports a show event whose label records whether
 * the book is already on the shelf.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import novel.sdk.core.bus.EventCenter;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.reader.widget.callback.ShelfViewCallback;
import novel.sdk.core.reader.feature.dialog.ShelfViewClickListener;
import novel.sdk.core.reader.widget.listener.ShelfViewSubscriber;
import novel.sdk.core.reader.widget.listener.ShelfViewUpdateSubscriber;
import novel.sdk.core.reader.data.book.shelf.util.ShelfUtils;
import novel.sdk.core.reader.event.BookShelfEvent;
import novel.sdk.core.reader.event.BookShelfUpdateEvent;
import app.novel.reader.core.BookInfo;

public class NovelAddToBookShelfView extends BaseNovelCustomView {

    public static final Object removeEventKey = new Object();
    /**
     * Plain Object instances used only as registration keys, passed both to
     * ActivityHolder.register and to EventCenter.unregister.
     */
    public static final Object addEventKey = new Object();

    public RelativeLayout rootLayout;
    public TextView textView;
    public BookInfo bookItem;
    public ShelfViewListener listener;

    public NovelAddToBookShelfView(Context context) {

        super(context, null);

    }

    public NovelAddToBookShelfView(Context context, AttributeSet attrs) {

        super(context, attrs);


    }

    @Override
    public void parseAttrs(AttributeSet attrs) {

    }

    @Override
    public boolean supportNightMode() {

        return true;

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {


        // The listener is set on this view itself, so taps anywhere on the prompt are handled.
        this.setOnClickListener(new ShelfViewClickListener(this));

    }

    @Override
    public void findViews() {

        rootLayout = findViewById(R.id.novel_add_to_book_shelf_root_layout);

        textView = findViewById(R.id.novel_add_to_book_shelf_text_view);

    }

    @Override
    public int getLayoutId() {

        return R.layout.novel_view_add_to_book_shelf;

    }

    @Override
    public void updateTheme() {

        boolean isNightMode = isNightTheme();
        // The null checks let updateTheme run before findViews has filled the fields.
        if (rootLayout != null) {
            // Night mode and day mode each use their own left-rounded background drawable.
            rootLayout.setBackgroundResource(isNightMode
                    ? R.drawable.novel_bg_shape_color_ff666666_left_corners_14 :
                    R.drawable.novel_bg_shape_color_cc000000_left_corners_14
            );
        }

        if (textView != null) {
            // The text colour switches together with the background choice.
            textView.setTextColor(isNightMode ? 0xFF030303 : 0xFFFFFFFF);
        }
    }


    public final boolean isInShelf(BookInfo bookItem) {

        return ShelfUtils.isOnShelf(bookItem);

    }

    public NovelAddToBookShelfView setBookItem(BookInfo bookItem) {

        this.bookItem = bookItem;

        // Before findViews has set textView, only the book is stored and the label is left unset.
        if (textView != null) {
            textView.setText(isInShelf(bookItem) ? "去书架" : "加入书架");
        }

        // Returns this so calls can be chained.
        return this;

    }

    public NovelAddToBookShelfView setListener(ShelfViewListener l) {
        listener = l;
        // A null listener clears the field, and nothing is reported. A non-null listener must also
        // implement ShelfViewCallback, or the cast throws ClassCastException.
        if (listener != null) {
            boolean containsInShelf = isInShelf(bookItem);
            // the listener is expected to be a ShelfViewCallback
            ShelfViewCallback callback = (ShelfViewCallback) l;
            // Sends one show report for each non-null setListener call. The fourth argument is
            // goshelf when the book is on the shelf and addshelf otherwise, so setBookItem should
            // run first for the report to match the current book.
            ActivityHolder.reportEvent("novel", "show", "reader_setting", containsInShelf ? "goshelf" : "addshelf", null);
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // The BookShelfEvent subscriber goes under addEventKey and the BookShelfUpdateEvent
        // subscriber under removeEventKey; both are built around this view.
        ActivityHolder.register(addEventKey, BookShelfEvent.class,new ShelfViewSubscriber(this));

        ActivityHolder.register(removeEventKey, BookShelfUpdateEvent.class, new ShelfViewUpdateSubscriber(this));

    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Uses the same keys as onAttachedToWindow, so both subscriptions end on detach.
        EventCenter.getInstance().unregister(addEventKey);

        EventCenter.getInstance().unregister(removeEventKey);

    }

    public static ShelfViewListener getListener(NovelAddToBookShelfView view) {
        return view.listener;
    }

    public static boolean checkInShelf(NovelAddToBookShelfView view, BookInfo bookItem) {
        return view.isInShelf(bookItem);
    }

    public static BookInfo getBookItem(NovelAddToBookShelfView view) {
        return view.bookItem;
    }

    /**
     * Marker interface with no methods; setListener also needs its argument to be a
     * ShelfViewCallback.
     */
    public interface ShelfViewListener {

    }

}

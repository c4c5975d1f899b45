/*
 * A bar that offers either to add the current book to the shelf or to go to the shelf. setBookItem
 * stores the book and picks the label from ShelfUtils, and clicks go to a
 * ShelfActionBarClickListener. While the view is attached to a window, it subscribes to shelf add
 * and shelf update events through ActivityHolder. Detaching unregisters both subscriptions from
 * EventCenter with the same static keys, and every instance of this class shares those keys. The
 * static getters expose the listener, the book and the shelf check to code that holds only a view
 * reference.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import novel.sdk.core.bus.EventCenter;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.reader.widget.callback.ActionBarShelfCallback;
import novel.sdk.core.reader.feature.dialog.ShelfActionBarClickListener;
import novel.sdk.core.reader.widget.listener.ShelfActionBarSubscriber;
import novel.sdk.core.reader.widget.listener.ShelfActionBarUpdateSubscriber;
import novel.sdk.core.reader.data.book.shelf.util.ShelfUtils;
import novel.sdk.core.reader.event.BookShelfEvent;
import novel.sdk.core.reader.event.BookShelfUpdateEvent;
import app.novel.util.NovelUtils;
import app.novel.reader.core.BookInfo;

public class NovelAddToBookShelfActionBarView extends BaseNovelCustomView {

    /**
     * Plain Object instances used only as registration keys, passed both to
     * ActivityHolder.register and to EventCenter.unregister.
     */
    public static final Object removeEventKey = new Object();
    public static final Object addEventKey = new Object();

    public TextView textView;
    public BookInfo bookItem;
    public ShelfActionListener listener;

    public NovelAddToBookShelfActionBarView(Context context) {
        super(context, null);
    }

    public NovelAddToBookShelfActionBarView(Context context, AttributeSet attrs) {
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

        // The listener is set on this view itself, so clicks anywhere on the bar are handled, not
        // only clicks on the text.
        this.setOnClickListener(new ShelfActionBarClickListener(this));

    }

    @Override
    public void findViews() {

        textView = findViewById(R.id.novel_add_to_book_shelf_text_view);


    }

    @Override
    public int getLayoutId() {

        return R.layout.novel_view_add_to_book_shelf_textview;

    }

    @Override
    public void updateTheme() {


        boolean isNightMode = isNightTheme();
        // The text colour is picked from the night flag on each call, while the background comes
        // from one drawable resource for both modes.
        textView.setTextColor(isNightMode ? 0xFF666666 : 0xFF403730);
        textView.setBackground(NovelUtils.getDrawable2(R.drawable.bdreader_action_bar_shelf_bg));


    }


    public final boolean isInShelf(BookInfo bookItem) {

        // Membership is delegated to ShelfUtils with nothing cached, so each call asks again.
        return ShelfUtils.isOnShelf(bookItem);

    }

    public NovelAddToBookShelfActionBarView setBookItem(BookInfo bookItem) {

        this.bookItem = bookItem;

        // textView is null until findViews has run; in that case only the book is stored, and the
        // label stays unset until a later setBookItem call.
        if (textView != null) {
            // Shows the go-to-shelf label when the book is already on the shelf and the
            // add-to-shelf label otherwise.
            textView.setText(isInShelf(bookItem) ? "去书架" : "加入书架");
        }

        // Returns this so that setBookItem and setListener can be chained.
        return this;

    }

    public NovelAddToBookShelfActionBarView setListener(ShelfActionListener l) {
        listener = l;
        // A null listener is stored as is and clears any earlier one. A non-null listener must
        // also implement ActionBarShelfCallback, or the cast throws ClassCastException.
        if (listener != null) {
            isInShelf(bookItem);
            // the listener is expected to be an ActionBarShelfCallback
            ActionBarShelfCallback callback = (ActionBarShelfCallback) l;
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Registers a BookShelfEvent subscriber under addEventKey and a BookShelfUpdateEvent
        // subscriber under removeEventKey, each built around this view.
        ActivityHolder.register(addEventKey, BookShelfEvent.class, new ShelfActionBarSubscriber(this));

        ActivityHolder.register(removeEventKey, BookShelfUpdateEvent.class, new ShelfActionBarUpdateSubscriber(this));

    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Uses the same keys as onAttachedToWindow, so both subscriptions end when the view leaves
        // the window.
        EventCenter.getInstance().unregister(addEventKey);

        EventCenter.getInstance().unregister(removeEventKey);

    }

    public static ShelfActionListener getListener(NovelAddToBookShelfActionBarView view) {
        return view.listener;
    }

    public static boolean checkInShelf(NovelAddToBookShelfActionBarView view, BookInfo bookItem) {
        return view.isInShelf(bookItem);
    }

    public static BookInfo getBookItem(NovelAddToBookShelfActionBarView view) {
        return view.bookItem;
    }

    /**
     * Marker interface with no methods; setListener also needs its argument to be an
     * ActionBarShelfCallback.
     */
    public interface ShelfActionListener {

    }


}

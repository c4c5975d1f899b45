/*
 * Handles book-load callbacks. Event 4 shows the sdcardError resource message. A successful event
 * 0 that carries a catalog index opens that chapter from its start and refreshes the widget. Every
 * other case, except an event 0 with no payload, ends by showing the purchase dialog for the book.
 */
package app.reader.page.widget;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.purchase.PurchaseDialog;
import app.page.index.PageIndexUtil;
import app.reader.chapter.ChapterData;
import app.reader.page.model.BookPages;
import app.reader.view.event.LoadCallback;

public class BookLoadListener implements LoadCallback {
    public final ZLAndroidWidget widget;
    public final BookPages bookView;
    public final Book book;
    public final ChapterData pageModel;

    public BookLoadListener(ZLAndroidWidget widget,
            BookPages bookView, Book book, ChapterData pageModel) {
        this.widget = widget;
        this.bookView = bookView;
        this.book = book;
        this.pageModel = pageModel;
    }

    @Override
    public void onEvent(int i, Object... objects) {
        if(i == 4) {
            PageIndexUtil.showMessage(PageIndexUtil.getResourceString("sdcardError"));
        }
        if (i == 0) {
            if(objects==null||objects.length<=0) {
                return;
            }
            // Unboxing throws if objects[0] is null or not a Boolean.
            boolean ret=  (Boolean) objects[0];
            // Only a true result with exactly two arguments opens a chapter. For example,
            // onEvent(0, true, 7) clears the loading flag and opens chapter 7 at position (0, 0,
            // 0). A false result, or a payload of any other length, falls through to the purchase
            // dialog.
            if(ret&&objects.length==2){
                ZLAndroidWidget.k(widget).hide();
                ChapterData chapterWrapper = bookView.chapterData;
                if (chapterWrapper != null) {
                    chapterWrapper.loading = false;
                }
               int catalogIndex = (Integer)objects[1];
                String text = ChapterData.buildPosition(0, 0, 0);
                bookView.openChapter(catalogIndex, text);
                widget.reset();
                widget.a();

                return;
            }
        }
        PurchaseDialog.show(widget.getContext(), book.getNovelId(), book, pageModel);
    }
}

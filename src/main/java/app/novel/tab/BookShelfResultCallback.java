/*
 * Delivers a shelf data response to the bookshelf tab's UI handler. Data with any non-empty books,
 * extra books or gids list is logged and sent as message 1, with arg1 carrying the notify flag;
 * otherwise, and on failure, message 2 is sent. Separately, economic data not yet shown is sent as
 * message 4 after 300 ms, even when the lists were empty.
 */
package app.novel.tab;

import android.os.Message;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import java.util.List;

import app.novel.sdk.reader.view.NovelLog;
import app.reader.common.model.ShelfData;
import app.reader.economy.BookshelfEconomicData;
import novel.sdk.reader.book.task.base.RequestCallback;

public class BookShelfResultCallback implements RequestCallback {
    public final boolean notifyUser;
    public final NovelBookShelfTab tab;

    public BookShelfResultCallback(NovelBookShelfTab tab, boolean notifyUser) {
        this.notifyUser = notifyUser;
        this.tab = tab;
    }

    @Override
    public void onSuccess(Object obj) {
        List books;
        List extraBooks;
        List gids;
        ShelfData data = (ShelfData) obj;
        // One non-empty list is enough: no books and no extra books but one gid still counts as
        // data, while a null data object or three null or empty lists do not.
        if (data != null && (((books = data.books) != null && books.size() > 0) || (((extraBooks = data.extraBooks) != null && extraBooks.size() > 0) || ((gids = data.gids) != null && !gids.isEmpty())))) {
            NovelLog.log("NovelBookShelfTab", data.toString());
            Message message = new Message();
            message.obj = data;
            message.what = 1;
            // arg1 is 1 when the caller asked to notify the user and 0 otherwise.
            message.arg1 = (this.notifyUser ? 1 : 0);
            NovelBookShelfTab.getUiHandler(this.tab).sendMessage(message);
            List gidList = data.gids;
            if (gidList != null) {
                gidList.size();
            }
            List bookList = data.books;
            if (bookList != null) {
                bookList.size();
            }
            List extraBookList = data.extraBooks;
            if (extraBookList != null) {
                extraBookList.size();
            }
        } else {
            NovelBookShelfTab.getUiHandler(this.tab).obtainMessage(2).sendToTarget();
        }
        if (data != null) {
            // Checked apart from the branch above, so economic data can be sent alongside message
            // 2.
            BookshelfEconomicData economicData = data.economicData;
            if ((economicData != null) && (!economicData.shown)) {
                Message economicMessage = NovelBookShelfTab.getUiHandler(this.tab).obtainMessage(4);
                economicMessage.obj = data.economicData;
                economicMessage.what = 4;
                NovelBookShelfTab.getUiHandler(this.tab).sendMessageDelayed(economicMessage, 300L);
            }
        }
    }


    @Override
    public void onFailure() {
        NovelBookShelfTab.getUiHandler(this.tab).obtainMessage(2).sendToTarget();
    }


}

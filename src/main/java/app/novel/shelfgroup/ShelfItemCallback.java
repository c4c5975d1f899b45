/*
 * Reacts to a yes/no result about one shelf item by looking up the item's book by gid. True
 * applies DanmuConfigProvider to that book; false opens it, locally when it is a DownloadingBook
 * and online otherwise.
 */
package app.novel.shelfgroup;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

import app.download.db.BookInfoManager;
import novel.shelf.model.BookItem;
import app.reader.async.ValueCallback;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.model.BookInfo;
import app.novel.reader.book.info.DownloadingBook;
import app.reader.danmu.DanmuConfigProvider;
import novel.shelf.BookShelfManager;

public class ShelfItemCallback extends ValueCallback
{
    public final BookItem item;
    public final NovelShelfGroupActivity activity;

    public ShelfItemCallback(NovelShelfGroupActivity activity, BookItem bookItem)
    {
        this.activity = activity;
        this.item = bookItem;
    }

    @Override
    public void onResult(Object value)
    {
        // The value must be a non-null Boolean, or the cast or booleanValue call throws.
        Boolean confirmed = (Boolean) value;
        BookInfo bookInfo = BookInfoManager.getInstance().findByGid("" + this.item.gid);
        if (confirmed.booleanValue())
            DanmuConfigProvider.apply(bookInfo);
        else{
            // The stored gid can be negative, and its absolute value is used for the title lookup
            // and the open request, e.g. -42 becomes 42; findByGid must have found a book or this
            // line throws.
            bookInfo.gid = Math.abs(bookInfo.gid);
            if ((bookInfo instanceof DownloadingBook))
            {
                ((DownloadingBook) bookInfo).dataPath = BookShelfManager.getInstance().getBookTitle(bookInfo.gid);
                NovelShelfGroupActivity.requestOpenLocalBook(this.activity, (DownloadingBook)bookInfo);
            }
            else
            {
                NovelShelfGroupActivity.requestOpenOnlineBook(this.activity, (BookDetailInfo)bookInfo);
            }
        }

    }
}

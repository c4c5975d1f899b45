package app.novel.shelfgroup;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

import app.download.db.BookInfoManager;
import app.novel.BookItem;
import app.reader.async.ValueCallback;
import app.reader.common.model.BookDetailInfo;
import app.reader.common.model.BookInfo;
import app.reader.common.model.DownloadingBook;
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

    /**
     * value must be a Boolean, because null throws on unboxing. True applies the danmu config to
     * the book; false opens the book as local or online.
     */
    @Override
    public void onResult(Object value)
    {
        Boolean confirmed = (Boolean) value;
        BookInfo bookInfo = BookInfoManager.getInstance().findByGid("" + this.item.id);
        if (confirmed.booleanValue())
            DanmuConfigProvider.apply(bookInfo);
        else{
            // The id is made non-negative before the shelf info lookup and the open.
            bookInfo.id = Math.abs(bookInfo.id);
            if ((bookInfo instanceof DownloadingBook))
            {
                bookInfo.shelfInfo = BookShelfManager.getInstance().getShelfInfo(bookInfo.id);
                NovelShelfGroupActivity.openLocalBookFor(this.activity, (DownloadingBook)bookInfo);
            }
            else
            {
                // Any BookInfo that is not a DownloadingBook is cast to BookDetailInfo; another
                // subtype would throw ClassCastException.
                NovelShelfGroupActivity.openOnlineBookFor(this.activity, (BookDetailInfo)bookInfo);
            }
        }

    }
}

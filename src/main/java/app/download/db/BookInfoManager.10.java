package app.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import java.util.ArrayList;
import java.util.List;
import reader.reader.core.common.AppConfig;
import reader.reader.core.common.book.BookDetailInfo;
import reader.reader.core.common.book.BookInfo;
import reader.reader.core.platform.app.AppContext;
import reader.reader.core.platform.download.DownloadUris;
import reader.reader.core.platform.download.SearchBoxDownloadColumns;
import novel.bookshelf.reward.ActivityHolder;

/**
 * Reads and updates bookshelf rows in the searchboxdownload table through dbHelper, and download
 * rows through the download content provider. dbHelper must be assigned before getLastReadBook or
 * updateReadTime runs.
 */
public class BookInfoManager {
  public List<Cursor> cursors = new ArrayList<>();
  public boolean dirty = false;
  public SQLiteOpenHelper dbHelper;

  public NovelBookInfo getLastReadBook() {
    NovelBookInfo historyInfo = null;
    Cursor cursor = null;
    try {
      // Picks the single most recently read book for the current uid. Rows with bookreadtime 0 are
      // left out, so a book that was never opened is not returned even if it is the only one.
      cursor =  dbHelper.getReadableDatabase().rawQuery("select * from searchboxdownload where " + SearchBoxDownloadColumns.uid.name()
          + " = ? and " + SearchBoxDownloadColumns.bookreadtime.name() + " != 0 order by " + SearchBoxDownloadColumns.bookreadtime.name() + " desc limit 1",
          new String[]{AppConfig.getUid()});
      if(cursor !=null && cursor.moveToFirst()) {
        historyInfo=new NovelBookInfo();
        historyInfo.setGid(cursor.getLong(cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name())));
        historyInfo.setProgress(cursor.getFloat(cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name())));
        historyInfo.setCurrentChapterName(cursor.getString(cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name())));
        historyInfo.setAuthor(cursor.getString(cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name())));
        historyInfo.setName(cursor.getString(cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name())));
        historyInfo.setCoverUrl(cursor.getString(cursor.getColumnIndex((SearchBoxDownloadColumns.bookcoverurl.name()))));
        historyInfo.setCurrentChapterId(cursor.getString(cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name())));
      }
    }catch (SQLException e){
      e.printStackTrace();
    } finally {
      ActivityHolder.closeSafely(cursor);
    }
    // Null when the uid has no read book or the query throws SQLException.
    return historyInfo;

  }

  /**
   * Returns null when the provider returns no cursor, no row has this _id, or the query throws.
   */
  public synchronized String getExtraInfoById(String downloadId) {
    String extraInfo = null;
    String[] args = new String[1];
    args[0] = downloadId;
    Cursor cursor = null;
    try {
      cursor = AppContext.getContext().getContentResolver()
          .query(DownloadUris.contentUri, new String[] { "extra_info" }, "_id= ?", args, null);
      if (cursor == null) {
        return extraInfo;
      }
      if (cursor.moveToFirst()) {
        extraInfo = cursor.getString(cursor.getColumnIndex("extra_info"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ActivityHolder.closeSafely(cursor);
    }
    return extraInfo;
  }

  public synchronized String getExtraInfo(long gid) {
    // Starts as an empty string, so callers get "" rather than null when no row matches or the
    // query fails.
    String extra = "";
    Cursor cur = null;
    try {
      cur = queryCursorByGid(gid);
      if (cur != null && cur.moveToFirst())
        extra = cur.getString(cur.getColumnIndex("extra_info"));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ActivityHolder.closeSafely(cur);
    }
    return extra;
  }

  /**
   * Returns null when the provider returns no cursor, no row has this _id, or the query throws.
   */
  public synchronized String getDataPathById(String downloadId) {
    String filePath = null;
    String[] args = new String[1];
    args[0] = downloadId;
    Cursor cursor = null;
    try {
      cursor = AppContext.getContext().getContentResolver()
          .query(DownloadUris.contentUri, new String[] { "_data" }, "_id= ?", args, null);
      if (cursor == null) {
        return filePath;
      }
      if (cursor.moveToFirst()) {
        filePath = cursor.getString(cursor.getColumnIndex("_data"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ActivityHolder.closeSafely(cursor);
    }
    return filePath;
  }

  public List<BookInfo> getBooksWithTxtId() {
    // In SQLite a NULL txtid makes "!= ''" unknown rather than true, so rows with a NULL txtid are
    // not matched either.
    return queryBooks(SearchBoxDownloadColumns.txtid.name()+
        " != ? ", new String[]{""});
  }

  public void updateReadTime(long gid) {
    // Set before the write, so it is already true even if the update fails or matches no row.
    dirty=true;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String[] str=new String[]{ String.valueOf(gid) };
    ContentValues contentValues=new ContentValues();
    // Stores wall-clock milliseconds, the same value getLastReadBook sorts on to find the latest
    // book.
    contentValues.put(SearchBoxDownloadColumns.bookreadtime.name(), System.currentTimeMillis());
    // Matches on gid only, with no uid condition, so every row with this gid gets the new time.
    db.update("searchboxdownload", contentValues, SearchBoxDownloadColumns.gid.name() + "=? ",
                 str);
  }

  public ArrayList<BookDetailInfo> getAllBooks() {
    // Never returns null. The list is empty when queryLocalBooks() returns null or has no rows.
    ArrayList<BookDetailInfo> mList = new ArrayList();
    Cursor queryLocalBooks = queryLocalBooks();
    if (queryLocalBooks != null) {
        try {
            // Column indexes are looked up once here and then reused for every row in the loop.
            if (queryLocalBooks.getCount() > 0) {
              int indexOfBookGid = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.gid.name());
              int indexOfBookSrc = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());

              int index_bookname = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
              int index_bookneednewtime = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
              int index_booknewchapter = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
              int index_bookupdatetime = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
              int index_viewposition = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
              int index_booksrc = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
              int index_bookreadtime = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
              int index_bookaccesstime = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
              int index_bookneednew = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
              int index_booktype = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
              int index_bookfree = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
              int index_txtid = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
              int index_autobuy = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.autobuy.name());

              int index_uid = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.uid.name());
              int index_operatestatus = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
              int index_operatetime = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
              int index_currentcid = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
              int index_chapterprogress = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
              int index_viewprogress = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
              int index_contenttype = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.contenttype.name());
              int index_extra1 = queryLocalBooks.getColumnIndex("extra1");
              int index_bookcurrentchapter = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
              int index_bookauthor = queryLocalBooks.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());

              // The getCount() check above is what makes this do-while safe: it reads the first
              // row before any moveToNext(), so an empty cursor never gets here. Any exception in
              // the loop keeps the rows already added and returns a shorter list.
              queryLocalBooks.moveToFirst();

              do {
                long myLong = queryLocalBooks.getLong(indexOfBookGid);

                String coverUrl = queryLocalBooks.getString(indexOfBookSrc);

                String bookName = queryLocalBooks.getString(index_bookname);
                long bookneednewtime = queryLocalBooks.getLong(index_bookneednewtime);
                String newChapter = queryLocalBooks.getString(index_booknewchapter);
                long bookupdatetime = queryLocalBooks.getLong(index_bookupdatetime);
                String viewPosition = queryLocalBooks.getString(index_viewposition);
                String bookSrc = queryLocalBooks.getString(index_booksrc);
                long bookreadtime = queryLocalBooks.getLong(index_bookreadtime);
                long bookaccesstime = queryLocalBooks.getLong(index_bookaccesstime);
                int bookneednew = queryLocalBooks.getInt(index_bookneednew);
                int booktype = queryLocalBooks.getInt(index_booktype);
                String bookFree = queryLocalBooks.getString(index_bookfree);
                String txtId = queryLocalBooks.getString(index_txtid);
                String autoBuy = queryLocalBooks.getString(index_autobuy);

                String uid = queryLocalBooks.getString(index_uid);
                String operateStatus = queryLocalBooks.getString(index_operatestatus);
                long operateTime = queryLocalBooks.getLong(index_operatetime);
                String currentCid = queryLocalBooks.getString(index_currentcid);
                float chapterProgress = queryLocalBooks.getFloat(index_chapterprogress);
                float viewProgress = queryLocalBooks.getFloat(index_viewprogress);
                int contenttype = queryLocalBooks.getInt(index_contenttype);
                String extra1 = queryLocalBooks.getString(index_extra1);
                String currentChapter = queryLocalBooks.getString(index_bookcurrentchapter);
                String author = queryLocalBooks.getString(index_bookauthor);

                // Arguments are positional and must follow the BookDetailInfo constructor order
                // exactly. Swapping two values of the same type, such as the two progress floats,
                // still compiles.
                mList.add(new BookDetailInfo(myLong, coverUrl, bookName, bookneednewtime, newChapter, bookupdatetime, viewPosition, bookSrc, bookreadtime,
                    bookaccesstime, bookneednew, booktype, bookFree, txtId, autoBuy, uid, operateStatus, operateTime,
                    currentCid, chapterProgress, viewProgress, contenttype, extra1, currentChapter, author));

              } while (queryLocalBooks.moveToNext());
            }
        } catch (Exception e) {
        } finally {
          ActivityHolder.closeSafely(queryLocalBooks);
        }
      }
    return mList;
  }
}

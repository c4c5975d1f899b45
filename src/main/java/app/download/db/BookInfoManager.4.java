package app.download.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.LongSparseArray;
import java.util.ArrayList;
import app.reader.core.book.model.BookDetailInfo;
import app.reader.core.common.config.AppContext;
import app.reader.core.common.table.SearchBoxDownloadColumns;
import novel.shelf.BookShelfManager;
import app.reader.core.util.io.helper.CloseHelper;

/**
 * Reads book rows from the searchboxdownload table through dbHelper, which must be set before any
 * load method runs. If reading rows fails, each load returns an empty or partly filled collection
 * instead of throwing.
 */
public class BookInfoManager {

    public SQLiteOpenHelper dbHelper;

    public boolean dirty = false;

    /**
     * Returns booktype 1 rows with a positive download_id, keyed by gid. The map is empty when the
     * query fails or finds nothing.
     */
    public LongSparseArray<BookDetailInfo> loadDownloadsByGid() {
        LongSparseArray<BookDetailInfo> downloadList = new LongSparseArray<BookDetailInfo>();
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {

            // Only SQLException is caught in this block. A null dbHelper or any other runtime
            // failure goes to the caller after the finally block runs.
            dataBase = dbHelper.getReadableDatabase();
            dataBase.beginTransaction();

            StringBuilder selectBuilder = new StringBuilder();
            // The text from getAndUserFilter goes into the SQL verbatim, so it must form a valid
            // continuation of the where clause. Only the booktype value is passed as a bound
            // argument.
            selectBuilder.append("select * from ").append("searchboxdownload").append(" where ")
                    .append(SearchBoxDownloadColumns.booktype.name())
                    .append(" = ?").append(" and ")
                    .append(SearchBoxDownloadColumns.download_id.name()).append(" > 0").append(getAndUserFilter());

            cursor = dataBase.rawQuery(selectBuilder.toString(),
                    new String[]{
                            String.valueOf(1)
                    }
            );

            dataBase.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            if (dataBase != null) {
                // endTransaction runs even when the query failed. Without setTransactionSuccessful
                // it rolls back, which changes nothing because only a select ran. If
                // getReadableDatabase itself threw, dataBase is still null and no transaction was
                // begun, so none is ended.
                dataBase.endTransaction();
            }
        }

        // 游标在事务结束后读取
        try {
            //有下载的记录 根据 book_gid取结果
            if (null != cursor && cursor.getCount() > 0) {
                // getColumnIndex gives -1 for a column the query did not return, and reading that
                // index throws. The catch below swallows it, so the map holds only the rows read
                // before the failure. A cursor left null by a failed query skips straight to the
                // empty result.
                int gidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int coverUrlIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                int nameIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                int needNewTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                int newChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                int updateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                int viewPositionIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                int sourceIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                int readTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int accessTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                int needNewIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                int bookTypeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int currentChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int bookFreeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                int txtIdIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                int userIdIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                int operateStatusIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                int currentCidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int chapterProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                int viewProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                // The result of moveToFirst is not checked. The getCount guard above is what keeps
                // the do-while from reading a row of an empty cursor.
                cursor.moveToFirst();
                do {
                    BookDetailInfo info = new BookDetailInfo();
                    info.gid = cursor.getLong(gidIndex);
                    info.name = cursor.getString(nameIndex);
                    info.needNewTime = cursor.getLong(needNewTimeIndex);
                    info.newChapter = cursor.getString(newChapterIndex);
                    info.coverUrl = cursor.getString(coverUrlIndex);
                    info.updateTime = cursor.getLong(updateTimeIndex);
                    info.viewPosition = cursor.getString(viewPositionIndex);
                    info.source = cursor.getString(sourceIndex);
                    info.readTime = cursor.getLong(readTimeIndex);
                    info.accessTime = cursor.getLong(accessTimeIndex);
                    info.needNew = cursor.getInt(needNewIndex);
                    info.type = cursor.getInt(bookTypeIndex);
                    info.currentChapter = cursor.getString(currentChapterIndex);
                    info.free = cursor.getString(bookFreeIndex);
                    info.txtId = cursor.getString(txtIdIndex);
                    info.uid = cursor.getString(userIdIndex);
                    info.operateStatus = cursor.getString(operateStatusIndex);
                    info.operateTime = cursor.getLong(operateTimeIndex);
                    info.currentCid = cursor.getString(currentCidIndex);
                    info.chapterProgress = cursor.getFloat(chapterProgressIndex);
                    info.viewProgress = cursor.getFloat(viewProgressIndex);
                    // Entries are keyed by gid, so when two rows share a gid the later row
                    // replaces the earlier one.
                    downloadList.put(info.gid, info);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            // Closes the cursor on every path, including a read that stopped partway.
            CloseHelper.close(cursor);
        }

        return downloadList;

    }


    /**
     * 加载 booktype 为 2 的记录
     */
    public ArrayList<BookDetailInfo> loadDownloadList() {
        ArrayList<BookDetailInfo> downloadList = new ArrayList<BookDetailInfo>();
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {

            dataBase = dbHelper.getReadableDatabase();
            dataBase.beginTransaction();

            StringBuilder selectBuilder = new StringBuilder();
            selectBuilder.append("select * from ").append("searchboxdownload").append(" where ")
                    .append(SearchBoxDownloadColumns.booktype.name())
                    .append(" = ?").append(getAndUserFilter());

            // Unlike loadDownloadsByGid, there is no download_id condition, so booktype 2 rows are
            // returned whatever their download_id.
            cursor = dataBase.rawQuery(selectBuilder.toString(),
                    new String[]{
                            String.valueOf(2)
                    }
            );

            dataBase.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            if (dataBase != null) {
                dataBase.endTransaction();
            }
        }

        try {
            //有下载的记录 根据 book_gid取结果
            if (null != cursor && cursor.getCount() > 0) {
                int gidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int coverUrlIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                int nameIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                int needNewTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                int newChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                int updateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                int viewPositionIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                int sourceIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                int readTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int accessTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                int needNewIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                int bookTypeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int bookFreeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                int txtIdIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                int autoBuyIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.autobuy.name());
                int userIdIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                int operateStatusIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                int currentCidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int chapterProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                int viewProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int contentTypeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.contenttype.name());
                cursor.moveToFirst();
                do {
                    // Unlike loadDownloadsByGid, this reads autobuy and contenttype but not
                    // bookcurrentchapter, so currentChapter keeps its BookDetailInfo default.
                    BookDetailInfo info = new BookDetailInfo();
                    info.gid = cursor.getLong(gidIndex);
                    info.name = cursor.getString(nameIndex);
                    info.needNewTime = cursor.getLong(needNewTimeIndex);
                    info.newChapter = cursor.getString(newChapterIndex);
                    info.coverUrl = cursor.getString(coverUrlIndex);
                    info.updateTime = cursor.getLong(updateTimeIndex);
                    info.viewPosition = cursor.getString(viewPositionIndex);
                    info.source = cursor.getString(sourceIndex);
                    info.readTime = cursor.getLong(readTimeIndex);
                    info.accessTime = cursor.getLong(accessTimeIndex);
                    info.needNew = cursor.getInt(needNewIndex);
                    info.type = cursor.getInt(bookTypeIndex);
                    info.free = cursor.getString(bookFreeIndex);
                    info.txtId = cursor.getString(txtIdIndex);
                    info.autoBuy = cursor.getString(autoBuyIndex);
                    info.uid = cursor.getString(userIdIndex);
                    info.operateStatus = cursor.getString(operateStatusIndex);
                    info.operateTime = cursor.getLong(operateTimeIndex);
                    info.currentCid = cursor.getString(currentCidIndex);
                    info.chapterProgress = cursor.getFloat(chapterProgressIndex);
                    info.viewProgress = cursor.getFloat(viewProgressIndex);
                    info.contentType = cursor.getInt(contentTypeIndex);
                    downloadList.add(info);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            // Catching OutOfMemoryError returns the rows built so far, and the finally still
            // closes the cursor. Other Errors are not caught and reach the caller.
            System.gc();
        } finally {
            CloseHelper.close(cursor);
        }
        return downloadList;
    }


    /**
     * 加载 booktype 为 1 的书，以及 booktype 为 2、状态为 del 且 isRecommended 为 false 的书
     */
    public ArrayList<BookDetailInfo> loadActiveDownloads() {
        ArrayList<BookDetailInfo> downloadList = new ArrayList<BookDetailInfo>();
        // The rows this cursor holds depend on queryForCloudSync, and the type and status test
        // below decides which are kept. The cursor may be null, which gives an empty list.
        Cursor cursor = queryForCloudSync();
        try {

            if (cursor != null && cursor.getCount() > 0) {
                int gidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int bookTypeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int currentCidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int currentChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int viewPositionIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                int needNewIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                int readTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int chapterProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                int viewProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int operateStatusIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                cursor.moveToFirst();
                do {
                    // Only the columns read below are filled. Name, cover URL and the other fields
                    // keep BookDetailInfo's defaults.
                    BookDetailInfo info = new BookDetailInfo();
                    info.gid = cursor.getLong(gidIndex);
                    info.type = cursor.getInt(bookTypeIndex);
                    info.currentCid = cursor.getString(currentCidIndex);
                    info.currentChapter = cursor.getString(currentChapterIndex);
                    info.viewPosition = cursor.getString(viewPositionIndex);
                    info.needNew = cursor.getInt(needNewIndex);
                    info.readTime = cursor.getLong(readTimeIndex);
                    info.chapterProgress = cursor.getFloat(chapterProgressIndex);
                    info.viewProgress = cursor.getFloat(viewProgressIndex);
                    info.operateStatus = cursor.getString(operateStatusIndex);
                    info.operateTime = cursor.getLong(operateTimeIndex);

                    if (info.type == 1) {
                        downloadList.add(info);
                    } else if (info.type == 2 && TextUtils.equals(info.operateStatus, "del")) {
                        // isRecommended is called once for each deleted type 2 row while the
                        // cursor is still open.
                        boolean isRecommended = BookShelfManager.getInstance().isRecommended(info.gid);
                        if (!isRecommended)
                            downloadList.add(info);
                    }

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            CloseHelper.close(cursor);
        }
        return downloadList;
    }

    /**
     * 获取 booktype 为 1 且 contenttype 为 1 的书籍gid
     */
    public ArrayList<Long> loadDownloadIds() {
        // Ids come in cursor order, and a gid that appears on two rows is added twice.
        ArrayList<Long> downloadList = new ArrayList<Long>();
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {

            dataBase = dbHelper.getReadableDatabase();
            dataBase.beginTransaction();

            StringBuilder selectBuilder = new StringBuilder();
            // Only the gid column is selected. Both placeholders are bound to 1, for booktype and
            // contenttype in that order.
            selectBuilder.append("select ").append(SearchBoxDownloadColumns.gid.name()).append(" from ").append("searchboxdownload").append(" where ")
                    .append(SearchBoxDownloadColumns.booktype.name())
                    .append(" = ? AND ").append(SearchBoxDownloadColumns.contenttype.name()).append(" = ? ").append(getAndUserFilter());

            cursor = dataBase.rawQuery(selectBuilder.toString(),
                    new String[]{
                            String.valueOf(1) , String.valueOf(1)
                    }
            );

            dataBase.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (dataBase != null) {
                dataBase.endTransaction();
            }
        }

        try {
            //有下载的记录 根据 book_gid取结果
            if (null != cursor && cursor.getCount() > 0) {
                int gidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                cursor.moveToFirst();
                do {
                    downloadList.add(cursor.getLong(gidIndex));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // The empty catch above means a failed read gives back, without any log, the ids
            // collected so far.
            CloseHelper.close(cursor);
        }

        return downloadList;

    }

}

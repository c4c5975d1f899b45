package app.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import app.novel.reader.common.AppConfig;
import app.novel.reader.common.model.BookDetailInfo;
import app.novel.reader.common.model.OfflineUrlInfo;
import app.novel.reader.download.data.NovelLog;
import app.novel.reader.base.table.SearchBoxDownloadColumns;
import app.novel.reader.base.runtime.AppContext;
import novel.bookshelf.reward.ActivityHolder;

public class BookInfoManager {
    public static BookInfoManager instance;
    public List<Cursor> cursors = new ArrayList<Cursor>();
    public boolean dirty = false;
    public SQLiteOpenHelper dbHelper;

    /**
     * Reads only the first row for the gid. Returns null when there is no row or when any read
     * throws, and the cursor is closed on every path.
     */
    public BookDetailInfo getNovelInfo(long gid) {
        Cursor c = null;
        try {
            c = queryByGid(gid);
            if (c == null)
                return null;

            if (!c.moveToFirst()) {
                return null;
            }
            BookDetailInfo info = new BookDetailInfo();
            info.gid = c.getLong(c.getColumnIndex(SearchBoxDownloadColumns.gid.name()));
            info.viewProgress = c.getFloat(c.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name()));
            info.viewPosition = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.viewposition.name()));
            info.bookCurrentChapter = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name()));
            info.bookType = c.getInt(c.getColumnIndex(SearchBoxDownloadColumns.booktype.name()));
            info.bookDownloadInfo = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name()));
            info.offlineUrl = (c.getString(c.getColumnIndex(SearchBoxDownloadColumns.offlineurl.name())));
            info.bookFree = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookfree.name()));
            info.autoBuy = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.autobuy.name()));
            info.txtId = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.txtid.name()));
            info.bookAuthor = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name()));
            info.bookName = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookname.name()));
            info.bookCoverUrl = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name()));
            info.contentType = (c.getInt(c.getColumnIndex(SearchBoxDownloadColumns.contenttype.name())));
            info.currentCid = (c.getString(c.getColumnIndex(SearchBoxDownloadColumns.currentcid.name())));
            return info;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            ActivityHolder.close(c);
        }
        return null;
    }

    /**
     * 按阅读时间倒序获取小说信息，最多 maxNum 本
     */
    public ArrayList<BookDetailInfo> getRecentDownloads(int maxNum) {
        ArrayList<BookDetailInfo> mBookInShelf = new ArrayList<BookDetailInfo>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            StringBuilder columnBuilder = new StringBuilder();
            columnBuilder.append(SearchBoxDownloadColumns.gid.name() + ",")
                    .append(SearchBoxDownloadColumns.bookcoverurl.name() + ",")
                    .append(SearchBoxDownloadColumns.bookname.name() + ",")
                    .append(SearchBoxDownloadColumns.booknewchapter.name() + ",")
                    .append(SearchBoxDownloadColumns.bookupdatetime.name() + ",")
                    .append(SearchBoxDownloadColumns.viewposition.name() + ",")
                    .append(SearchBoxDownloadColumns.booksrc.name() + ",")
                    .append(SearchBoxDownloadColumns.bookreadtime.name() + ",")
                    .append(SearchBoxDownloadColumns.bookaccesstime.name() + ",")
                    .append(SearchBoxDownloadColumns.bookneednew.name() + ",")
                    .append(SearchBoxDownloadColumns.booktype.name() + ",")
                    .append(SearchBoxDownloadColumns.contenttype.name() + ",")
                    .append(SearchBoxDownloadColumns.download_id.name() + ",")
                    .append(SearchBoxDownloadColumns.bookcurrentchapter.name() + ",")
                    .append(SearchBoxDownloadColumns.operatetime.name() + ",")
                    .append(SearchBoxDownloadColumns.currentcid.name() + ",")
                    .append(SearchBoxDownloadColumns.viewprogress.name() + ",")
                    .append(SearchBoxDownloadColumns.bookauthor.name() + ",")
                    .append("extra1");
            db.beginTransaction();
            // Only rows with booktype 1 and a negative download_id for the current user are
            // returned, newest bookreadtime first. maxNum is concatenated into the SQL, and SQLite
            // treats a negative LIMIT as no limit.
            cursor = db.rawQuery("select " + columnBuilder.toString()
                            + " from " + "searchboxdownload" + " where " + SearchBoxDownloadColumns.booktype
                            .name() + " = ? and "
                            + SearchBoxDownloadColumns.download_id.name()
                            + " < 0" + getAndUserFilter()
                            + " order by " + SearchBoxDownloadColumns.bookreadtime.name() + " desc"
                            + " limit " + maxNum,
                    new String[]{String.valueOf(1)});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // ignore error
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        try {
            // The empty check must come first, because the do-while below reads the first row
            // without testing moveToFirst.
            if (cursor == null || cursor.getCount() <= 0) {
                return mBookInShelf;
            }
            // Get the column indexes
            int indexId = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
            int indexCoverUrl = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
            int indexBookName = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
            int idxBookNewChapter = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
            int idxBookUpdateTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
            int idxBookLastChapterPos = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
            int idxBookSrc = cursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
            int idxBookReadTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
            int idxBookAccessTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
            int idxBookNeedNew = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
            int idxBookType = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
            int idxContentType = cursor.getColumnIndex(SearchBoxDownloadColumns.contenttype.name());
            int idxBookDownloadId = cursor.getColumnIndex(SearchBoxDownloadColumns.download_id.name());
            int idxBookCurrentChapter = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
            int idxOperateStatus = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
            int idxCurrentCid = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
            int idxViewProgress = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
            int idxAuthor = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
            // The extra1 column is passed as the last constructor argument, after the author.
            int idxTxtid = cursor.getColumnIndex("extra1");
            cursor.moveToFirst();
            do { // 针对查询到的小说列表进行遍历
                mBookInShelf.add(new BookDetailInfo(
                        cursor.getLong(indexId),
                        cursor.getString(indexCoverUrl),
                        cursor.getString(indexBookName),
                        cursor.getString(idxBookNewChapter),
                        cursor.getLong(idxBookUpdateTime),
                        cursor.getString(idxBookLastChapterPos),
                        cursor.getString(idxBookSrc),
                        cursor.getLong(idxBookReadTime),
                        cursor.getLong(idxBookAccessTime),
                        cursor.getInt(idxBookNeedNew),
                        cursor.getInt(idxBookType),
                        cursor.getInt(idxContentType),
                        cursor.getLong(idxBookDownloadId),
                        cursor.getString(idxBookCurrentChapter),
                        cursor.getLong(idxOperateStatus),
                        cursor.getString(idxCurrentCid),
                        cursor.getFloat(idxViewProgress),
                        cursor.getString(idxAuthor),
                        cursor.getString(idxTxtid)
                ));
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            if (AppContext.debug) {
                ex.printStackTrace();
            }
        } finally {
            ActivityHolder.close(cursor);
        }
        return mBookInShelf;
    }

    /**
     * Build the where clause for the specified download ids
     */

    public static String buildDownloadIdClause(int downloadIdSize) {
        StringBuilder where = new StringBuilder();
        where.append("(");
        for (int index = 0; index < downloadIdSize; index++) {
            if (index > 0) {
                where.append("OR ");
            }
            where.append("(");
            where.append(SearchBoxDownloadColumns.download_id.name());
            where.append(" = ? ");
            where.append(")");
        }
        where.append(")");
        if (AppContext.debug) {
            Log.d("NovelSqlOperator", "getWhereClauseForIds " + where.toString());
        }
        return where.toString();
    }

    /**
     * Updates only the row with this gid whose booktype is 1 or 2, within the current user's
     * filter. The caller supplies the database, and no transaction is opened here.
     */
    public static void updateToOnline(BookInfoManager helper, SQLiteDatabase db,
                                      BookDetailInfo book, int newType) {
        helper.dirty = true;
        StringBuilder selection = new StringBuilder();
        selection.append(SearchBoxDownloadColumns.gid.name()).append("=? AND (")
                .append(SearchBoxDownloadColumns.booktype.name()).append(" = ").append(1).append(" OR ")
                .append(SearchBoxDownloadColumns.booktype.name()).append(" = ").append(2).append(")")
                .append(helper.getAndUserFilter());
        String whereClause = selection.toString();
        String[] selectionArgs = new String[]{String.valueOf(book.gid)};
        final ContentValues contentValues = helper.toContentValues(book);
        // A newType of -1 keeps whatever booktype toContentValues produced.
        if (newType != -1) {
            contentValues.put(
                    SearchBoxDownloadColumns.booktype.name(),
                    newType);
        }
        contentValues.put(SearchBoxDownloadColumns.contenttype.name(), book.contentType);
        // An empty bookDownloadInfo is not written, so the stored value is kept.
        if (!TextUtils.isEmpty(book.bookDownloadInfo)) {
            contentValues.put(SearchBoxDownloadColumns.bookdownloadinfo.name(),
                    book.bookDownloadInfo);
        }
        // Marks the row as added by the current uid with the current time, unlike
        // updateDownloadRecord, which sets neither uid nor operatetime.
        contentValues.put(SearchBoxDownloadColumns.uid.name(), AppConfig.getUid());
        contentValues.put(SearchBoxDownloadColumns.operatestatus.name(), "add");
        contentValues.put(SearchBoxDownloadColumns.operatetime.name(), System.currentTimeMillis());
        NovelLog.log("NovelCloudSync", "add novel(onlineNT to online): " + System.currentTimeMillis());
        db.update("searchboxdownload", contentValues, whereClause, selectionArgs);
    }

    /**
     * 输入参数为book 更新操作
     */

    public static void updateDownloadRecord(BookInfoManager helper, final SQLiteDatabase db,
                                            final BookDetailInfo book, int mNewType) {
        helper.dirty = true;
        StringBuilder selection = new StringBuilder();
        // Matches on gid and the user filter only, so any booktype is updated.
        selection.append(SearchBoxDownloadColumns.gid.name()).append("=?");
        String whereClause = selection.append(helper.getAndUserFilter()).toString();
        String[] selectionArgs = new String[]{String.valueOf(book.gid)};
        try {
            ContentValues contentValues = helper.toContentValues(book);
            if (mNewType != -1) {
                contentValues.put(
                        SearchBoxDownloadColumns.booktype.name(),
                        mNewType);
            }
            if (!TextUtils.isEmpty(book.bookDownloadInfo)) {
                contentValues.put(SearchBoxDownloadColumns.bookdownloadinfo.name(),
                        book.bookDownloadInfo);
            }
            // A bookUpdateTime of 0 leaves the stored update time unchanged.
            if (book.bookUpdateTime != 0) {
                contentValues.put(SearchBoxDownloadColumns.bookupdatetime.name(),
                        book.bookUpdateTime);
            }
            contentValues.put(SearchBoxDownloadColumns.contenttype.name(),
                    book.contentType);
            contentValues.put(
                    SearchBoxDownloadColumns.operatestatus.name(),
                    "add");
            db.update("searchboxdownload", contentValues, whereClause,
                    selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertNovelAsync(BookDetailInfo novelInfo) {
        dirty = true;
        dirty = true;
        // No completion callback is given, so callers are not told when the insert finishes.
        runDbTask(new InsertNovelTask(this, novelInfo, 1), null);
    }

    /**
     * 获取离线小说的offline url和时间
     */
    public OfflineUrlInfo getOfflineUrlInfo(long gid) {
        Cursor cursor = queryBook(gid);
        OfflineUrlInfo offlineUrlInfo = new OfflineUrlInfo();
        if (cursor == null) {
            ActivityHolder.close(cursor);
            return offlineUrlInfo;
        }
        try {
            if (cursor.getCount() > 0) {
                int indexOfflineUrl = cursor.getColumnIndex(SearchBoxDownloadColumns.offlineurl.name());
                int indexLastTime = cursor.getColumnIndex(SearchBoxDownloadColumns.offlineurltime.name());
                cursor.moveToFirst();
                offlineUrlInfo.url = cursor.getString(indexOfflineUrl);
                offlineUrlInfo.time = cursor.getLong(indexLastTime);
            }
        } catch (Exception e) {
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.close(cursor);
        }
        return offlineUrlInfo;
    }

    /**
     * 若本地db中不存在，则添加
     */
    public void addNovelIfMissing(BookDetailInfo info) {
        dirty = true;
        String txtid = info.txtId;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            StringBuilder endBuilder = new StringBuilder();
            endBuilder
                    .append("select * from searchboxdownload where ")
                    .append(SearchBoxDownloadColumns.txtid.name())
                    .append(" = ? and ")
                    .append(SearchBoxDownloadColumns.booktype.name()).append(" in (")
                    .append(4).append(",")
                    .append(5).append(")")
                    .append(getAndUserFilter())
            ;

            cursor = db.rawQuery(endBuilder.toString(),
                    new String[]{String.valueOf(txtid)});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // ignore error
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        try {
            // If the query threw and the cursor stayed null, the add task is still queued.
            if (cursor != null && cursor.getCount() != 0) {
                return;
            }
            // The task runs through runDbTask, so the row may not exist yet when this method
            // returns.
            runDbTask(new AddNovelTask(this, info), null);
        } finally {
            ActivityHolder.close(cursor);
        }
    }

    /**
     * Same shape as buildDownloadIdClause, but each term also requires booktype 1. For 2 ids this
     * gives "((download_id = ?  AND booktype = 1)OR (download_id = ?  AND booktype = 1))", still
     * with one bound argument per id.
     */
    public static String buildDownloadIdAndTypeClause(int downloadIdSize) {
        StringBuilder where = new StringBuilder();
        where.append("(");
        for (int index = 0; index < downloadIdSize; index++) {
            if (index > 0) {
                where.append("OR ");
            }
            where.append("(");
            where.append(SearchBoxDownloadColumns.download_id.name());
            where.append(" = ? ");
            where.append(" AND ");
            where.append(SearchBoxDownloadColumns.booktype.name());
            where.append(" = 1");
            where.append(")");
        }
        where.append(")");
        if (AppContext.debug) {
            Log.d("NovelSqlOperator", "getWhereClauseForIds " + where.toString());
        }
        return where.toString();
    }

    /**
     * Returns an empty string when the book is missing or its status is "1". Otherwise it returns
     * the decoded autoBuy value.
     */
    public String getAutoBuyValue(long bookId) {
        String autoBuy = "";
        BookDetailInfo novelInfo = getNovelInfo(bookId);
        if (novelInfo != null && !TextUtils.equals(novelInfo.getStatus(), "1")) {
            autoBuy = AppConfig.decodeAutoBuy(AppContext.getContext(), novelInfo.autoBuy);
        }
        return autoBuy;
    }

    /**
     * Synchronized so two saves of the same gid cannot both see no row and both insert from this
     * method.
     */
    public synchronized void saveNovel(BookDetailInfo bookInfo, boolean async, boolean hintDownload) {
        dirty = true;
        Cursor cursor = queryByGid(bookInfo.gid);
        try {
            SaveFinishedCallback finishCallback = new SaveFinishedCallback(this,
                    bookInfo, hintDownload);
            // An existing row always takes the update path, with its callback passed to the task,
            // and the async flag is ignored.
            if (cursor != null && cursor.getCount() != 0) {
                // 更新
                this.dirty = true;
                runDbTask(new UpdateTask(this, bookInfo,
                        1), finishCallback);
            } else {
                InsertTask insertTask = new InsertTask(this, bookInfo,
                        hintDownload);
                // When not async, onFinished is called directly after runDbTask returns instead of
                // being handed to the task.
                if (async) {
                    runDbTask(insertTask, finishCallback);
                } else {
                    runDbTask(insertTask, null);
                    finishCallback.onFinished();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActivityHolder.close(cursor);
        }
    }

}

package app.download.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.common.text.sql.QueryText;
import app.novel.core.base.provider.BookColumn;
import app.novel.core.base.provider.DownloadContract;
import app.novel.core.base.provider.DownloadStore;
import app.novel.core.base.runtime.NovelRuntime;
import app.novel.core.download.data.NovelLog;
import app.novel.core.model.book.BookDetailInfo;
import app.novel.core.model.book.BookInfo;
import app.novel.core.model.book.LocalBookInfo;
import app.novel.core.util.storage.sql.CursorUtils;

public class BookInfoManager {

    public boolean dirty = false;
    public SQLiteOpenHelper mOldDbHelper;
    public SQLiteOpenHelper dbHelper;
    public DownloadStore mCache;

    // Raises a negative book type of the given book by 100.
    public void unmarkDeleted(Long gid) {
        dirty = true;
        try {
            dbHelper.getWritableDatabase()
                    .execSQL(new StringBuffer().append("UPDATE ").append("searchboxdownload").append(" SET ")
                    .append(BookColumn.booktype).append(" = ")
                    .append(BookColumn.booktype).append(" + ").append(100).append(" WHERE ")
                    .append(BookColumn.booktype).append(" < 0 AND ")
                    .append(BookColumn.gid).append(" = ").append(gid).toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void runTxtIdTask(String txtId) {
        dirty = true;
        StringBuilder builder = new StringBuilder();
        String selection = QueryText.withSuffix(this,
                QueryText.appendColumn(BookColumn.txtid, builder, ""));
        String[] args = {String.valueOf(txtId)};
        runTask(new ClauseTask(this, selection, args), null);
    }

    public void applyBookChanges(List<BookDetailInfo> books, List<Long> gids, List<BookDetailInfo> otherBooks) {
        dirty = true;
        if (books != null && !books.isEmpty() || gids != null && !gids.isEmpty()
                || otherBooks != null && !otherBooks.isEmpty()) {
            runTask(new BatchSyncTask(this, books, gids, otherBooks), null);
        }
    }

    public Cursor queryByNegativeGid() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            cursor = database.rawQuery(new StringBuilder().append("select * from searchboxdownload where ")
                    .append(BookColumn.gid.name()).append("")
                    .append(BookColumn.gid.name()).append(" < -1").append(querySuffix()).toString(),
                    null);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return cursor;
    }

    public Cursor queryOldTable(String table) {
        boolean empty = TextUtils.isEmpty(table);
        Cursor cursor = null;
        if (empty) {
            return null;
        }
        try {
            if (mOldDbHelper != null) {
                cursor = mOldDbHelper.getReadableDatabase()
                        .rawQuery(new StringBuilder().append("select * from ").append(table).toString(), null);
            }
        } catch (SQLException e) {}
        return cursor;
    }

    public final List<BookInfo> readBooks(String selection, String[] args) {
        List<BookInfo> list = new ArrayList<>();
        Cursor cursor = queryBooks(selection, args);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int gidIndex = cursor.getColumnIndex(BookColumn.gid.name());
                int typeIndex = cursor.getColumnIndex(BookColumn.booktype.name());
                int coverUrlIndex = cursor.getColumnIndex(BookColumn.bookcoverurl.name());
                int nameIndex = cursor.getColumnIndex(BookColumn.bookname.name());
                int needNewTimeIndex = cursor.getColumnIndex(BookColumn.bookneednewtime.name());
                int newChapterIndex = cursor.getColumnIndex(BookColumn.booknewchapter.name());
                int updateTimeIndex = cursor.getColumnIndex(BookColumn.bookupdatetime.name());
                int viewPositionIndex = cursor.getColumnIndex(BookColumn.viewposition.name());
                int srcIndex = cursor.getColumnIndex(BookColumn.booksrc.name());
                int downloadInfoIndex = cursor.getColumnIndex(BookColumn.bookdownloadinfo.name());
                int isReadIndex = cursor.getColumnIndex(BookColumn.is_read.name());
                int viewProgressIndex = cursor.getColumnIndex(BookColumn.viewprogress.name());
                int authorIndex = cursor.getColumnIndex(BookColumn.bookauthor.name());
                int needNewIndex = cursor.getColumnIndex(BookColumn.bookneednew.name());
                int currentChapterIndex = cursor.getColumnIndex(BookColumn.bookcurrentchapter.name());
                int readTimeIndex = cursor.getColumnIndex(BookColumn.bookreadtime.name());
                int accessTimeIndex = cursor.getColumnIndex(BookColumn.bookaccesstime.name());
                int lastCidIndex = cursor.getColumnIndex(BookColumn.lastcid.name());
                int lastChapterIndex = cursor.getColumnIndex(BookColumn.lastchapter.name());
                int attachmentIndex = cursor.getColumnIndex(BookColumn.attachment.name());
                int freeIndex = cursor.getColumnIndex(BookColumn.bookfree.name());
                int txtIdIndex = cursor.getColumnIndex(BookColumn.txtid.name());
                int uidIndex = cursor.getColumnIndex(BookColumn.uid.name());
                int operateStatusIndex = cursor.getColumnIndex(BookColumn.operatestatus.name());
                int operateTimeIndex = cursor.getColumnIndex(BookColumn.operatetime.name());
                int currentCidIndex = cursor.getColumnIndex(BookColumn.currentcid.name());
                int chapterProgressIndex = cursor.getColumnIndex(BookColumn.chapterprogress.name());
                cursor.moveToFirst();
                do {
                    int type = cursor.getInt(typeIndex);
                    BookInfo book;
                    if (type == 0) {
                        long gid = cursor.getLong(gidIndex);
                        String name = cursor.getString(nameIndex);
                        long needNewTime = cursor.getInt(needNewTimeIndex);
                        String newChapter = cursor.getString(newChapterIndex);
                        String coverUrl = cursor.getString(coverUrlIndex);
                        long updateTime = cursor.getLong(updateTimeIndex);
                        String viewPosition = cursor.getString(viewPositionIndex);
                        boolean unread = cursor.getInt(isReadIndex) != 1;
                        Float viewProgress = cursor.getFloat(viewProgressIndex);
                        String author = cursor.getString(authorIndex);
                        int needNew = cursor.getInt(needNewIndex);
                        long readTime = cursor.getLong(readTimeIndex);
                        long accessTime = cursor.getLong(accessTimeIndex);
                        String downloadInfo = cursor.getString(downloadInfoIndex);
                        String lastCid = cursor.getString(lastCidIndex);
                        String lastChapter = cursor.getString(lastChapterIndex);
                        String attachment = cursor.getString(attachmentIndex);
                        String free = cursor.getString(freeIndex);
                        String txtId = cursor.getString(txtIdIndex);
                        String uid = cursor.getString(uidIndex);
                        String operateStatus = cursor.getString(operateStatusIndex);
                        long operateTime = cursor.getLong(operateTimeIndex);
                        String currentCid = cursor.getString(currentCidIndex);
                        float chapterProgress = cursor.getFloat(chapterProgressIndex);
                        book = new LocalBookInfo(gid, type, name, needNewTime, newChapter, coverUrl, updateTime,
                                viewPosition, unread, viewProgress, author, needNew, readTime, accessTime,
                                downloadInfo, lastCid, lastChapter, attachment, free, txtId, uid, operateStatus,
                                operateTime, currentCid, chapterProgress);
                    } else {
                        long gid = cursor.getLong(gidIndex);
                        String name = cursor.getString(nameIndex);
                        long needNewTime = cursor.getInt(needNewTimeIndex);
                        String newChapter = cursor.getString(newChapterIndex);
                        String coverUrl = cursor.getString(coverUrlIndex);
                        long updateTime = cursor.getLong(updateTimeIndex);
                        String src = cursor.getString(srcIndex);
                        String viewPosition = cursor.getString(viewPositionIndex);
                        boolean unread = cursor.getInt(isReadIndex) != 1;
                        Float viewProgress = cursor.getFloat(viewProgressIndex);
                        String author = cursor.getString(authorIndex);
                        int needNew = cursor.getInt(needNewIndex);
                        String currentChapter = cursor.getString(currentChapterIndex);
                        long readTime = cursor.getLong(readTimeIndex);
                        long accessTime = cursor.getLong(accessTimeIndex);
                        String downloadInfo = cursor.getString(downloadInfoIndex);
                        String lastCid = cursor.getString(lastCidIndex);
                        String lastChapter = cursor.getString(lastChapterIndex);
                        String attachment = cursor.getString(attachmentIndex);
                        String free = cursor.getString(freeIndex);
                        String txtId = cursor.getString(txtIdIndex);
                        String uid = cursor.getString(uidIndex);
                        String operateStatus = cursor.getString(operateStatusIndex);
                        long operateTime = cursor.getLong(operateTimeIndex);
                        String currentCid = cursor.getString(currentCidIndex);
                        float chapterProgress = cursor.getFloat(chapterProgressIndex);
                        book = new BookDetailInfo(gid, type, name, needNewTime, newChapter, coverUrl, updateTime,
                                src, viewPosition, unread, viewProgress, author, needNew, currentChapter, readTime,
                                accessTime, downloadInfo, lastCid, lastChapter, attachment, free, txtId, uid,
                                operateStatus, operateTime, currentCid, chapterProgress);
                    }
                    list.add(book);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (NovelRuntime.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            CursorUtils.close(cursor);
        }
        return list;
    }

    public void deleteByIds(boolean deleteFiles, long... ids) {
        dirty = true;
        Cursor cursor = null;
        try {
            if (ids != null && ids.length != 0) {
                List<String> paths = new ArrayList<>();
                if (deleteFiles) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("(");
                    for (int i = 0; i < ids.length; i++) {
                        if (i > 0) {
                            builder.append("");
                        }
                        builder.append("");
                        builder.append(" = ? ");
                    }
                    builder.append(")");
                    String[] args = new String[ids.length];
                    for (int i = 0; i < ids.length; i++) {
                        args[i] = Long.toString(ids[i]);
                    }
                    cursor = NovelRuntime.getAppContext().getContentResolver()
                            .query(DownloadContract.CONTENT_URI, new String[]{"_data"}, builder.toString(),
                            args, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            paths.add(cursor.getString(cursor.getInt(cursor.getColumnIndex("_data"))));
                            cursor.moveToNext();
                        }
                    }
                }
                mCache.remove(ids);
                if (deleteFiles) {
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } finally {
            CursorUtils.close(cursor);
        }
    }

    public final Cursor queryTypeOneBooks() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            cursor = database.rawQuery(new StringBuilder().append("select * from searchboxdownload where ")
                    .append(BookColumn.booktype.name()).append(" = ?").append(querySuffix()).toString(),
                    new String[]{String.valueOf(1)});
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return cursor;
    }

    public final String nullToEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public final Cursor queryCloudSyncBooks() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            NovelLog.d("NovelCloudSync",
                    new StringBuilder().append("start query postdata for cloud sync: ")
                    .append(System.currentTimeMillis()).toString());
            cursor = database.rawQuery(new StringBuilder()
                    .append("select * from searchboxdownload where ")
                    .append(BookColumn.booktype.name()).append("").append(0)
                    .append(",").append(1).append(",").append(2).append(")").append(querySuffix()).toString(),
                    null);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return cursor;
    }

    public Cursor queryBookByGid(long gid) {
        try {
            return dbHelper.getReadableDatabase()
                    .rawQuery(new StringBuilder().append("select * from searchboxdownload where ")
                    .append(BookColumn.gid.name()).append(" = ? and ")
                    .append(BookColumn.booktype.name()).append("").append(1).append(",")
                    .append(2).append(")").append(querySuffix()).toString(), new String[]{String.valueOf(gid)});
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {}
        return null;
    }

    public void saveBook(BookDetailInfo book) {
        dirty = true;
        runTask(new SaveBookTask(this, book), new BookSavedCallback(this));
    }

    public final Cursor queryByDownloadId(long downloadId) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = database.query("searchboxdownload", null,
                    new StringBuilder().append(BookColumn.download_id.name())
                    .append(" = ? AND ").append(BookColumn.download_id.name())
                    .append(" >=0  AND (").append(BookColumn.booktype.name())
                    .append(" = ").append(1).append("")
                    .append(BookColumn.booktype.name()).append(" = ").append(0)
                    .append(")").append(querySuffix()).toString(), new String[]{String.valueOf(downloadId)}, null,
                    null, null);
            database.setTransactionSuccessful();
            return cursor;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return null;
    }

    public void updateBook(BookDetailInfo book) {
        runTask(new UpdateBookTask(this, book), new BookUpdatedCallback(this));
    }
}

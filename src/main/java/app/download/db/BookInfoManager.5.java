package app.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.core.reader.common.AppConfig;
import novel.task.ShelfBookHelper;
import app.core.reader.common.book.BookDetailInfo;
import app.core.reader.common.book.DownloadingBook;
import novel.shelf.BookShelfManager;
import novel.bookshelf.reward.ActivityHolder;
import app.core.reader.download.table.SearchBoxDownloadColumns;
import app.core.reader.download.config.AppContext;
import app.support.sql.builder.PreferenceReader;

/**
 * Reads and writes rows of the searchboxdownload table, filtered by the current user.
 */
public class BookInfoManager {
    public static BookInfoManager instance;
    public List<Cursor> openCursors = new ArrayList<>();
    /**
     * Set to true by markDeleted and insertDownload. No method here clears it.
     */
    public boolean dirty = false;
    public SQLiteOpenHelper dbHelper;

    /**
     * Keyed by gid. If two rows share a gid, the later row replaces the earlier one. Any exception
     * ends the loop, and the rows read so far are returned.
     */
    public Map<Long, BookDetailInfo> loadDownloadMap() {
        Map<Long, BookDetailInfo> downloads = new HashMap<>();
        Cursor book = queryLocalBooks();
        try {
                // A null or empty cursor yields an empty map, never null. The count check also
                // keeps the do-while below from reading a row that does not exist.
                if (book != null && book.getCount() > 0) {
                    int gidIndex = book.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                    int coverIndex = book.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                    int nameIndex = book.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                    int neednewTimeIndex = book.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                    int bookNewChapterIndex = book.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                    int updateTimeIndex = book.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());

                    int seekIndex = book.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                    int srcIndex = book.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                    int readtimeIndex = book.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                    int access_ime_index = book.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                    int neednewIndex = book.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                    int typeIndex = book.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                    int freeIndex = book.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                    int txtidIndex = book.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                    int auto_buy_index = book.getColumnIndex(SearchBoxDownloadColumns.autobuy.name());
                    int uid_index = book.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                    int operatestatus_index = book.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                    int operatetime_index = book.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                    int currentcid_index = book.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                    int chapterprogress_index = book.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                    int viewprogress_index = book.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                    int contenttype_index = book.getColumnIndex(SearchBoxDownloadColumns.contenttype.name());
                    // Read by literal name. It must stay equal to the key written in
                    // insertDownload.
                    int extra_index = book.getColumnIndex("extra1");
                    int current_chapter_index = book.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                    int author_index = book.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                    book.moveToFirst();
                    do {
                        long gid = book.getLong(gidIndex);
                        String cover = book.getString(coverIndex);
                        String name = book.getString(nameIndex);
                        long neednewTime = book.getLong(neednewTimeIndex);
                        String newChapter = book.getString(bookNewChapterIndex);
                        long updateTime = book.getLong(updateTimeIndex);
                        String seek = book.getString(seekIndex);
                        String src = book.getString(srcIndex);
                        long readTime = book.getLong(readtimeIndex);
                        long access_time = book.getLong(access_ime_index);
                        int neednew = book.getInt(neednewIndex);
                        int type = book.getInt(typeIndex);
                        String free = book.getString(freeIndex);
                        String txtid = book.getString(txtidIndex);
                        String auto_buy = book.getString(auto_buy_index);
                        String uid = book.getString(uid_index);
                        String operatestatus = book.getString(operatestatus_index);
                        long operatetime = book.getLong(operatetime_index);
                        String currentcid = book.getString(currentcid_index);
                        float chapterprogress = book.getFloat(chapterprogress_index);
                        float viewprogress = book.getFloat(viewprogress_index);
                        int contenttype = book.getInt(contenttype_index);
                        String extra = book.getString(extra_index);
                        String current_chapter = book.getString(current_chapter_index);
                        String author = book.getString(author_index);
                        BookDetailInfo currentInfo = new BookDetailInfo(gid,
                                cover,
                                name,
                                neednewTime, newChapter,
                                updateTime, seek, src, readTime, access_time, neednew, type, free, txtid, auto_buy, uid, operatestatus, operatetime, currentcid, chapterprogress, viewprogress, contenttype, extra, current_chapter, author);
                        downloads.put(currentInfo.gid, currentInfo);
                    } while (book.moveToNext());
                }

        } catch (Exception ex) {

        }
        finally {
            // Runs on every path, including after a swallowed exception, so the cursor is never
            // left open by this method.
            ActivityHolder.closeQuietly(book);
        }
        return downloads;
    }


    // Without a logged-in user the book is removed locally; otherwise its row is marked deleted for sync.
    public static boolean markDeleted(BookInfoManager manager, SQLiteDatabase db, long gid, boolean resetOperateTime) {
        String whereClause;
        // Set before any work, so the flag is raised even when the call fails.
        manager.dirty = true;
        boolean result = true;
        StringBuilder stringBuilder = new StringBuilder();
        // The where clause is "booktype = 1 AND gid = ?" plus the user filter. Because the update
        // sets booktype to 2, a second call for the same gid matches no row.
        StringBuilder typeClause = PreferenceReader.appendClause(SearchBoxDownloadColumns.booktype, stringBuilder, " = ", 1, " AND ");
        whereClause = PreferenceReader.appendUserFilter(manager, PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, typeClause, "=? "));
        String[] whereArgs = new String[]{String.valueOf(gid)};
        try {
            // Without a login id, the database is not touched here. The removal goes through
            // ShelfBookHelper instead.
            if (TextUtils.isEmpty(AppConfig.getLoginId())) {
                ShelfBookHelper.removeBook(gid);
            } else {
                ContentValues values = new ContentValues();
                values.put(SearchBoxDownloadColumns.booktype.name(), Integer.valueOf(2));
                values.put(SearchBoxDownloadColumns.uid.name(), AppConfig.getUid());
                values.put(SearchBoxDownloadColumns.download_id.name(), Integer.valueOf(-1));
                values.put(SearchBoxDownloadColumns.operatestatus.name(), "del");
                // operatetime is written only when findDownload returns a row. Otherwise the
                // stored value is left as it is. With resetOperateTime it becomes 0; without it,
                // the current time.
                if (manager.findDownload(gid, false) != null) {
                    if (resetOperateTime) {
                        values.put(SearchBoxDownloadColumns.operatetime.name(), Integer.valueOf(0));
                    } else {
                        values.put(SearchBoxDownloadColumns.operatetime.name(), Long.valueOf(System.currentTimeMillis()));
                    }
                }
                // The number of updated rows is ignored. The method still returns true when
                // nothing matched.
                db.update("searchboxdownload", values, whereClause, whereArgs);
                if (BookShelfManager.getInstance().hasBook(gid)) {
                    BookShelfManager.getInstance().updateBook(gid, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // false is returned only when an exception is thrown. A logged-out removal or an empty
            // update both count as success.
            result = false;
        }
        return result;
    }

    /**
     * Writes a new row with operatestatus "add" for the current uid. Every failure is swallowed.
     */
    public static void insertDownload(BookInfoManager manager, SQLiteDatabase db, BookDetailInfo info, boolean updateOperateTime) {
        manager.dirty = true;
        try {
            ContentValues values = new ContentValues();
            values.put(SearchBoxDownloadColumns.autobuy.name(), info.autoBuy);
            values.put(SearchBoxDownloadColumns.bookauthor.name(), info.author);
            values.put(SearchBoxDownloadColumns.booknewchapter.name(), info.newChapter);
            values.put(SearchBoxDownloadColumns.bookcurrentchapter.name(), info.currentChapter);
            values.put(SearchBoxDownloadColumns.bookname.name(), info.bookName);
            values.put(SearchBoxDownloadColumns.bookcoverurl.name(), info.coverUrl);
            values.put(SearchBoxDownloadColumns.gid.name(), Long.valueOf(info.gid));
            // Stores the gap between the latest update time and the update time, never a
            // timestamp. For example, 5000 and 3000 give 2000, and abs makes the order of the two
            // values irrelevant.
            values.put(SearchBoxDownloadColumns.bookneednewtime.name(), Long.valueOf(Math.abs(info.latestUpdateTime - info.updateTime)));
            values.put(SearchBoxDownloadColumns.bookupdatetime.name(), Long.valueOf(info.updateTime));
            values.put(SearchBoxDownloadColumns.booksrc.name(), info.source);
            values.put(SearchBoxDownloadColumns.bookreadtime.name(), Long.valueOf(info.readTime));
            values.put(SearchBoxDownloadColumns.bookaccesstime.name(), Long.valueOf(info.accessTime));
            // New rows start with booktype 1 and download_id -1. These match the filter in
            // markDeleted but not the query in loadDownload.
            values.put(SearchBoxDownloadColumns.booktype.name(), Integer.valueOf(1));
            values.put(SearchBoxDownloadColumns.contenttype.name(), Integer.valueOf(info.contentType));
            values.put(SearchBoxDownloadColumns.viewprogress.name(), info.viewProgress);
            values.put(SearchBoxDownloadColumns.viewposition.name(), info.viewPosition);
            values.put(SearchBoxDownloadColumns.bookdownloadinfo.name(), info.downloadInfo);
            values.put(SearchBoxDownloadColumns.download_id.name(), Integer.valueOf(-1));
            // bookfree is left out when empty, so the column keeps whatever default the table
            // gives it.
            if (!TextUtils.isEmpty(info.getBookFree())) {
                values.put(SearchBoxDownloadColumns.bookfree.name(), info.getBookFree());
            }
            values.put(SearchBoxDownloadColumns.txtid.name(), info.txtId);
            String uid = AppConfig.getUid();
            values.put(SearchBoxDownloadColumns.uid.name(), uid);
            values.put(SearchBoxDownloadColumns.operatestatus.name(), "add");
            // Without updateOperateTime the caller's operateTime is kept as given. With it, the
            // row is stamped with the current time.
            if (!updateOperateTime) {
                values.put(SearchBoxDownloadColumns.operatetime.name(), Long.valueOf(info.operateTime));
            } else {
                values.put(SearchBoxDownloadColumns.operatetime.name(), Long.valueOf(System.currentTimeMillis()));
            }
            values.put(SearchBoxDownloadColumns.currentcid.name(), info.currentCid);
            values.put(SearchBoxDownloadColumns.chapterprogress.name(), info.viewProgress);
            values.put(SearchBoxDownloadColumns.bookneednew.name(), Integer.valueOf(info.needNew));
            // This literal column name must match the one read back in loadDownloadMap.
            values.put("extra1", info.extra);
            // insertOrThrow throws on a constraint failure such as a duplicate row. The catch
            // below only prints it, so the caller is never told the insert failed.
            db.insertOrThrow("searchboxdownload", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row for a gid only when it counts as downloading or downloaded under the filter
     * below.
     */
    public DownloadingBook loadDownload(long gid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            StringBuilder stringBuilder = new StringBuilder();
            // Matches rows with booktype 0, or booktype 1 with download_id >= 0. A row written by
            // insertDownload (booktype 1, download_id -1) is not found until its download_id
            // becomes non-negative. A row marked by markDeleted (booktype 2) is never found.
            cursor = db.rawQuery(stringBuilder.append("select * from searchboxdownload where ").append(SearchBoxDownloadColumns.gid.name()).append(" = ? and (").append(SearchBoxDownloadColumns.booktype.name()).append(" =").append(0).append(" or (").append(SearchBoxDownloadColumns.booktype.name()).append(" = ").append(1).append(" and ").append(SearchBoxDownloadColumns.download_id.name()).append(" >= 0))").append(getAndUserFilter()).toString(), new String[]{String.valueOf(gid)});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // The result is never null. With no matching row, or on any read error, the caller gets a
        // default DownloadingBook and must check its fields to tell.
        DownloadingBook info = new DownloadingBook();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int gidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int bookTypeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int coverIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                int nameIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                int neednewTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                int bookNewChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                int updateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                int seekIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                int isViewedIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.is_read.name());
                int viewProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int authorIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                int readTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int bookaccessTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                int lastCidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.lastcid.name());
                int lastChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.lastchapter.name());
                int downloadIdIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.download_id.name());
                int attachementIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.attachment.name());
                int bookfreeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                int txtidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                int uidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                int operatestatusIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                int currentcidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int chapterprogressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());

                // If several rows match the gid, only the first is used.
                cursor.moveToFirst();
                info.gid = cursor.getLong(gidIndex);
                info.bookType = cursor.getInt(bookTypeIndex);
                info.coverUrl = cursor.getString(coverIndex);
                info.bookName = cursor.getString(nameIndex);
                info.needNewTime = cursor.getInt(neednewTimeIndex);
                info.newChapter = cursor.getString(bookNewChapterIndex);
                info.updateTime = cursor.getLong(updateTimeIndex);
                info.viewPosition = cursor.getString(seekIndex);
                // Only an is_read value of exactly 1 counts as read. A NULL reads as 0, so it
                // counts as unread.
                info.unread = cursor.getInt(isViewedIndex) != 1;
                info.viewProgress = cursor.getFloat(viewProgressIndex);
                info.author = cursor.getString(authorIndex);
                info.readTime = cursor.getLong(readTimeIndex);
                info.accessTime = cursor.getLong(bookaccessTimeIndex);
                info.lastCid = cursor.getString(lastCidIndex);
                info.lastChapter = cursor.getString(lastChapterIndex);
                info.downloadId = cursor.getLong(downloadIdIndex);
                info.attachment = cursor.getString(attachementIndex);

                info.bookFree = cursor.getString(bookfreeIndex);
                info.txtId = cursor.getString(txtidIndex);
                info.uid = cursor.getString(uidIndex);
                info.operateStatus = cursor.getString(operatestatusIndex);
                info.operateTime = cursor.getLong(operateTimeIndex);
                info.currentCid = cursor.getString(currentcidIndex);
                info.chapterProgress = cursor.getFloat(chapterprogressIndex);
            }
        } catch (Exception e) {
            if (AppContext.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return info;
    }
}

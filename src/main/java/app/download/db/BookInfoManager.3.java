package app.download.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import novel.bookshelf.reward.ActivityHolder;
import app.reader.core.download.BookTypes;
import app.reader.core.download.DownloadUris;
import app.reader.core.download.SearchBoxDownloadColumns;
import app.reader.core.env.AppContext;
import app.reader.model.book.BookDetailInfo;
import app.reader.model.book.DownloadingBook;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// Reads local book ids, book records and completed downloads from the database and maps the rows
// onto model objects.
public class BookInfoManager {

    public static final String[] DOWNLOAD_COLUMNS = {"_id", "title", "mimetype", "total_bytes", "status",
            "current_bytes", "lastmod", "_data", "extra_info"};

    public SQLiteOpenHelper dbHelper;

    public boolean dirty = false;

    /**
     * Returns the distinct gids of rows whose booktype is 1 and whose download_id is negative.
     * Duplicate gids collapse into one entry, and a failed query yields an empty set. dbHelper
     * must be assigned first, because a NullPointerException here is not caught.
     */
    public Set<Long> queryPendingGids() {
        Set<Long> gids = new HashSet<Long>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            StringBuilder sql = new StringBuilder();
            // getAndUserFilter() is appended straight after the "< 0" condition, so its text has
            // to continue the where clause.
            sql.append("select ").append(SearchBoxDownloadColumns.gid.name())
                    .append(" from ").append("searchboxdownload")
                    .append(" where ").append(SearchBoxDownloadColumns.booktype.name()).append(" = ? and ").append(SearchBoxDownloadColumns.download_id.name()).append(" < 0")
                    .append(getAndUserFilter());
            // Binds the single "?" placeholder, which is the booktype value.
            String[] args = new String[]{String.valueOf(1)};
            cursor = db.rawQuery(sql.toString(), args);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // Rows are read only after the transaction has ended. An exception during reading keeps
        // the gids already added and returns them.
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // getColumnIndex gives -1 for a missing column, and getLong(-1) then throws into
                // the catch below.
                int colIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                cursor.moveToFirst();
                do {
                    gids.add(cursor.getLong(colIndex));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (AppContext.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // The cursor is closed on every path, including when the query returned null.
            ActivityHolder.closeCursor(cursor);
        }
        return gids;
    }

    /**
     * Builds one BookDetailInfo per row with the same filter as queryPendingGids. A failed query
     * gives an empty list. An exception partway through returns the records built so far.
     */
    public ArrayList<BookDetailInfo> queryBookRecords() {
        ArrayList<BookDetailInfo> infoList = new ArrayList<BookDetailInfo>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            StringBuilder tableSb = new StringBuilder();
            // The order of this column list does not matter for reading, because every index is
            // looked up by name below. Each column named here must still exist in the table, or
            // the query fails.
            tableSb.append(SearchBoxDownloadColumns.gid.name() + ",")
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
            StringBuilder sql = new StringBuilder();
            sql.append("select ").append(tableSb.toString())
                    .append(" from ").append("searchboxdownload")
                    .append(" where ").append(SearchBoxDownloadColumns.booktype.name()).append(" = ? and ").append(SearchBoxDownloadColumns.download_id.name()).append(" < 0")
                    .append(getAndUserFilter());
            String[] args = new String[]{String.valueOf(1)};

            cursor = db.rawQuery(sql.toString(), args);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int gidId = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int bookCoverUrl = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                int bookName = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                int bookNewChapter = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                int bookupdatetime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                int viewPosition = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                int booksrc = cursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                int bookReadTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int bookaccessTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                int bookNeedNew = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                int booktype = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int contenttype = cursor.getColumnIndex(SearchBoxDownloadColumns.contenttype.name());
                int download_id = cursor.getColumnIndex(SearchBoxDownloadColumns.download_id.name());
                int bookcurrentchapter = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int operatetime = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                int currentcid = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int viewprogress = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int bookauthor = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                // "extra1" is a literal name, not a SearchBoxDownloadColumns entry. Renaming the
                // column needs this string and the select list changed together.
                int extra1 = cursor.getColumnIndex("extra1");
                cursor.moveToFirst();
                do {
                    // The argument order has to match the BookDetailInfo constructor parameters.
                    // Several neighbouring ones share a type, so a swap would still compile.
                    BookDetailInfo info = new BookDetailInfo(
                            cursor.getLong(gidId),
                            cursor.getString(bookCoverUrl),
                            cursor.getString(bookName),
                            cursor.getString(bookNewChapter),
                            cursor.getLong(bookupdatetime),
                            cursor.getString(viewPosition),
                            cursor.getString(booksrc),
                            cursor.getLong(bookReadTime),
                            cursor.getLong(bookaccessTime),
                            cursor.getInt(bookNeedNew),
                            cursor.getInt(booktype),
                            cursor.getInt(contenttype),
                            cursor.getLong(download_id),
                            cursor.getString(bookcurrentchapter),
                            cursor.getLong(operatetime),
                            cursor.getString(currentcid),
                            cursor.getFloat(viewprogress),
                            cursor.getString(bookauthor),
                            cursor.getString(extra1)
                    );
                    infoList.add(info);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            if (AppContext.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeCursor(cursor);
        }
        return infoList;
    }

    /**
     * Lists downloads from the content provider that have status 200, are visible in the downloads
     * UI and are not marked deleted. Only rows whose resolved type is 6 are kept, each enriched
     * from the local table when a matching record exists.
     */
    public ArrayList<DownloadingBook> queryCompletedDownloads() {
        ArrayList<DownloadingBook> books = new ArrayList<DownloadingBook>();
        Cursor cursor = null;
        try {
            // The three strings bind the three "?" placeholders in where, in that order.
            String arg1 = String.valueOf(200);
            String blockedNot = String.valueOf(1);
            String arg3 = String.valueOf(1);
            String where = "status= ? AND is_visible_in_downloads_ui= ? AND deleted!= ?";
            cursor = AppContext.getContext().getContentResolver().query(
                    DownloadUris.CONTENT_URI, DOWNLOAD_COLUMNS, where,
                    new String[]{arg1, blockedNot, arg3}, "lastmod DESC");
            if (cursor != null && cursor.getCount() > 0) {
                int idIdx = cursor.getColumnIndex("_id");
                int mimetypeIdx = cursor.getColumnIndex("mimetype");
                int sizeIdx = cursor.getColumnIndex("total_bytes");
                int pathIdx = cursor.getColumnIndex("_data");
                int titleIdx = cursor.getColumnIndex("title");
                int lastmodIdx = cursor.getColumnIndex("lastmod");
                cursor.moveToFirst();
                do {
                    String mimetype = cursor.getString(mimetypeIdx);
                    String title = cursor.getString(titleIdx);
                    // The type comes from the title's name, combined with the mimetype.
                    int type = BookTypes.resolveType(BookTypes.typeFromName(title), mimetype);
                    if (6 == type) {
                        DownloadingBook book = new DownloadingBook();
                        long downloadId = cursor.getLong(idIdx);
                        Cursor innerCur = null;
                        // A failure on one download drops only that book. The outer loop goes on
                        // with the next row, and innerCur is closed every time.
                        try {
                            innerCur = queryByDownloadId(downloadId);
                            if (innerCur != null && innerCur.moveToFirst()) {
                                book.viewProgress = innerCur.getFloat(innerCur.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name()));
                                book.viewPosition = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.viewposition.name()));
                                book.gid = innerCur.getLong(innerCur.getColumnIndex(SearchBoxDownloadColumns.gid.name()));
                                book.author = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name()));
                                book.coverUrl = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name()));
                                book.free = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.bookfree.name()));
                                book.txtId = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.txtid.name()));
                            } else {
                                // Without a local record, -1 and "" mark an unknown reading
                                // position. gid, author, coverUrl, free and txtId keep their
                                // defaults.
                                book.viewProgress = -1.0f;
                                book.viewPosition = "";
                            }
                            // These fields always come from the provider row, whether or not a
                            // local record was found.
                            book.totalBytes = cursor.getLong(sizeIdx);
                            book.title = title;
                            book.dataPath = cursor.getString(pathIdx);
                            book.lastMod = cursor.getLong(lastmodIdx);
                            book.downloadId = downloadId;
                            books.add(book);
                        } catch (Exception e) {
                            if (AppContext.DEBUG) {
                                e.printStackTrace();
                            }
                        } finally {
                            ActivityHolder.closeCursor(innerCur);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An outer failure returns the books collected before it.
            e.printStackTrace();
        } finally {
            ActivityHolder.closeCursor(cursor);
        }
        return books;
    }

}

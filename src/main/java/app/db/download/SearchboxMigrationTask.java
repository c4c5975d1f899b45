/*
 * Fills the searchboxdownload table of the given database. When BookInfoManager returns a cursor
 * over the old table, every row is copied column by column, keeping its _id, inside one
 * transaction. Otherwise the download provider's ids are read, and each id with no row of booktype
 * 0 or 1 gets a bare row holding only download_id, inside a separate transaction. Exceptions in
 * the body are caught and printed. A failure leaves the open transaction unmarked, so its inserts
 * are rolled back.
 */
package app.db.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.download.db.BookInfoManager;
import app.download.provider.DownloadUris;
import app.download.provider.SearchBoxDownloadColumns;
import app.novel.reader.base.context.AppContext;
import novel.bookshelf.reward.ActivityHolder;

public class SearchboxMigrationTask implements Runnable {
    /**
     * The target for every query and insert in run; run does nothing when it is null.
     */
    public final SQLiteDatabase database;

    public SearchboxMigrationTask(AppContextHolder appContext, SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        // Returning here, before the try, keeps the finally blocks from calling endTransaction on
        // a null database.
        if (database == null) {
            return;
        }

        Cursor legacyCursor = null;
        Cursor downloadCursor = null;
        try {
            // A non-null cursor selects the copy path and null selects the provider path, so
            // exactly one branch runs.
            legacyCursor = BookInfoManager.getInstance().queryOldTable("searchboxdownload");
            if (legacyCursor != null) {
                // This transaction is ended only by the outer finally, which checks legacyCursor
                // != null so that it pairs with this beginTransaction.
                database.beginTransaction();

                System.currentTimeMillis();

                // Column indexes are looked up once, before the loop, and reused for every row;
                // getColumnIndex returns -1 for a name the old table lacks.
                final int id = legacyCursor.getColumnIndex(SearchBoxDownloadColumns._id.name());
                final int download_id = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.download_id.name());
                final int is_read = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.is_read.name());
                final int gid = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                final int viewposition = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                final int booktype = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                final int bookauthor = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                final int bookname = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                final int bookcoverurl = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                final int booknewchapter = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                final int bookupdatetime = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                final int bookneednewtime = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                final int booksrc = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                final int bookdownloadinfo = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name());
                final int bookneednew = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                final int bookreadtime = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                final int bookcurrentchapter = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                final int attachment = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.attachment.name());
                final int lastcid = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.lastcid.name());
                final int lastchapter = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.lastchapter.name());
                final int offlineurl = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.offlineurl.name());
                final int offlineurltime = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.offlineurltime.name());
                final int bookfree = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                final int autobuy = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.autobuy.name());
                final int viewprogress = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                final int txtid = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                final int bookaccesstime = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                final int uid = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                final int operatestatus = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                final int operatetime = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                final int currentcid = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                final int chapterprogress = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                final int contenttype = legacyCursor.getColumnIndex(SearchBoxDownloadColumns.contenttype.name());
                // extra1 is looked up by its literal name rather than through
                // SearchBoxDownloadColumns, and is written back under the same literal below.
                final int extra1 = legacyCursor.getColumnIndex("extra1");


                // Each old row becomes one ContentValues holding every column. The getter used per
                // column sets the stored type: gid and the times as long, viewprogress and
                // chapterprogress as float, and bookfree and autobuy as text.
                while (legacyCursor.moveToNext()) {
                    final ContentValues values = new ContentValues();
                    // Copying _id keeps each row's old key. If the target already holds that _id
                    // under a unique key, insert returns -1 for that row rather than throwing, and
                    // the loop goes on.
                    values.put(SearchBoxDownloadColumns._id.name(), legacyCursor.getInt(id));
                    values.put(SearchBoxDownloadColumns.download_id.name(),
                            legacyCursor.getInt(download_id));
                    values.put(SearchBoxDownloadColumns.is_read.name(), legacyCursor.getInt(is_read));
                    values.put(SearchBoxDownloadColumns.gid.name(), legacyCursor.getLong(gid));
                    values.put(SearchBoxDownloadColumns.viewposition.name(),
                            legacyCursor.getString(viewposition));
                    values.put(SearchBoxDownloadColumns.booktype.name(), legacyCursor.getInt(booktype));
                    values.put(SearchBoxDownloadColumns.bookauthor.name(),
                            legacyCursor.getString(bookauthor));
                    values.put(SearchBoxDownloadColumns.bookname.name(),
                            legacyCursor.getString(bookname));
                    values.put(SearchBoxDownloadColumns.bookcoverurl.name(),
                            legacyCursor.getString(bookcoverurl));
                    values.put(SearchBoxDownloadColumns.booknewchapter.name(),
                            legacyCursor.getString(booknewchapter));
                    values.put(SearchBoxDownloadColumns.bookupdatetime.name(),
                            legacyCursor.getLong(bookupdatetime));
                    values.put(SearchBoxDownloadColumns.bookneednewtime.name(),
                            legacyCursor.getLong(bookneednewtime));
                    values.put(SearchBoxDownloadColumns.booksrc.name(),
                            legacyCursor.getString(booksrc));
                    values.put(SearchBoxDownloadColumns.bookdownloadinfo.name(),
                            legacyCursor.getString(bookdownloadinfo));
                    values.put(SearchBoxDownloadColumns.bookneednew.name(),
                            legacyCursor.getInt(bookneednew));
                    values.put(SearchBoxDownloadColumns.bookreadtime.name(),
                            legacyCursor.getLong(bookreadtime));
                    values.put(SearchBoxDownloadColumns.bookcurrentchapter.name(),
                            legacyCursor.getString(bookcurrentchapter));
                    values.put(SearchBoxDownloadColumns.attachment.name(),
                            legacyCursor.getString(attachment));
                    values.put(SearchBoxDownloadColumns.lastcid.name(),
                            legacyCursor.getString(lastcid));
                    values.put(SearchBoxDownloadColumns.lastchapter.name(),
                            legacyCursor.getString(lastchapter));
                    values.put(SearchBoxDownloadColumns.offlineurl.name(),
                            legacyCursor.getString(offlineurl));
                    values.put(SearchBoxDownloadColumns.offlineurltime.name(),
                            legacyCursor.getLong(offlineurltime));
                    values.put(SearchBoxDownloadColumns.bookfree.name(),
                            legacyCursor.getString(bookfree));
                    values.put(SearchBoxDownloadColumns.autobuy.name(),
                            legacyCursor.getString(autobuy));
                    values.put(SearchBoxDownloadColumns.viewprogress.name(),
                            legacyCursor.getFloat(viewprogress));
                    values.put(SearchBoxDownloadColumns.txtid.name(),
                            legacyCursor.getString(txtid));
                    values.put(SearchBoxDownloadColumns.bookaccesstime.name(),
                            legacyCursor.getLong(bookaccesstime));
                    values.put(SearchBoxDownloadColumns.uid.name(),
                            legacyCursor.getString(uid));
                    values.put(SearchBoxDownloadColumns.operatestatus.name(),
                            legacyCursor.getString(operatestatus));
                    values.put(SearchBoxDownloadColumns.operatetime.name(),
                            legacyCursor.getLong(operatetime));
                    values.put(SearchBoxDownloadColumns.currentcid.name(),
                            legacyCursor.getString(currentcid));
                    values.put(SearchBoxDownloadColumns.chapterprogress.name(),
                            legacyCursor.getFloat(chapterprogress));
                    values.put(SearchBoxDownloadColumns.contenttype.name(),
                            legacyCursor.getInt(contenttype));
                    values.put("extra1", legacyCursor.getString(extra1));
                    // The result of insert is not checked, so one failed row stops neither the
                    // loop nor the transaction.
                    database.insert("searchboxdownload", null, values);
                }
                // Reached only after every row was handed to insert. An exception from any getter
                // skips this line, and the endTransaction in the outer finally then rolls back all
                // rows copied so far.
                database.setTransactionSuccessful();
                System.currentTimeMillis();
                // downloadCursor stays null on this path, so the outer finally only has
                // legacyCursor to close.
                downloadCursor = null;
            } else {
                // No legacy rows: add a row for every download id known to the download provider
                downloadCursor = null;
                try {
                    // This branch runs its own transaction, ended in the inner finally. The outer
                    // finally skips endTransaction because legacyCursor is null here, so the
                    // transaction is ended once.
                    database.beginTransaction();
                    System.currentTimeMillis();
                    // No selection is given, so every download id the provider returns is visited.
                    downloadCursor = AppContext.getContext().getApplicationContext()
                            .getContentResolver()
                            .query(DownloadUris.CONTENT_URI,
                                    new String[]{"_id", "hint", "mimetype"}, null, null, null);
                    if (downloadCursor != null) {
                        final int idIndex = downloadCursor.getColumnIndex("_id");
                        while (downloadCursor.moveToNext()) {
                            final int downloadId = downloadCursor.getInt(idIndex);
                            Cursor existingCursor = null;
                            try {
                                // Looks for an existing row with this download_id whose booktype
                                // is 0 or 1; rows with other booktypes do not count. Example: for
                                // provider ids 5 and 7, where the table holds download_id 5 with
                                // booktype 1 and download_id 7 with booktype 2, only 7 gets a new
                                // row.
                                existingCursor = database.query("searchboxdownload", null,
                                        SearchBoxDownloadColumns.download_id.name() + "=? AND "
                                                + SearchBoxDownloadColumns.booktype.name() + " in ( 0 , 1)",
                                        new String[]{String.valueOf(downloadId)}, null, null, null);
                                // Inserts only when the query returned a cursor with no rows; a
                                // null cursor leads to no insert.
                                if (existingCursor != null && !existingCursor.moveToFirst()) {
                                    final ContentValues values = new ContentValues();
                                    // The new row carries only download_id; every other column
                                    // takes whatever default the table defines.
                                    values.put(SearchBoxDownloadColumns.download_id.name(), downloadId);
                                    database.insert("searchboxdownload", null, values);
                                }
                            } finally {
                                // Closed on each iteration, so at most one lookup cursor is open
                                // at a time.
                                ActivityHolder.closeQuietly(existingCursor);
                            }
                        }
                    }
                    System.currentTimeMillis();
                    // Reached only if every lookup and insert finished without throwing. Otherwise
                    // the catch prints the error, and endTransaction rolls back this branch's
                    // inserts.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // endTransaction has its own try, so a failure there still lets downloadCursor
                    // be closed.
                    try {
                        database.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ActivityHolder.closeQuietly(downloadCursor);
                }
            }
        } catch (Exception e) {
            // Catches failures from queryOldTable and the copy loop. They are printed and not
            // rethrown, so the caller sees run return normally.
            e.printStackTrace();
        } finally {
            try {
                // Only the copy path began a transaction owned by this block; the provider path
                // ended its own.
                if (legacyCursor != null) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // legacyCursor is closed after endTransaction, whether the copy succeeded or failed.
            ActivityHolder.closeQuietly(legacyCursor);
            ActivityHolder.closeQuietly(downloadCursor);
        }
    }
}

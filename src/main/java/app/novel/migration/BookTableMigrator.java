/*
 * Copies every row of the books table into the searchboxdownload table inside one transaction,
 * column by column, reading each source column as a fixed type. The source cursor comes from
 * DbTableReader.queryTable, while inserts go through the separately supplied database. Column
 * positions are resolved once before the loop. Each row then becomes a ContentValues keyed by
 * SearchBoxDownloadColumns enum names and is inserted. Any exception while reading or inserting
 * leaves the transaction unmarked, so ending it discards the rows inserted so far, and the cursor
 * is closed in the finally block.
 */
package app.novel.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.download.provider.SearchBoxDownloadColumns;
import novel.bookshelf.reward.ActivityHolder;

/**
 * 书籍数据迁移：把 {@code books} 表中的记录逐行复制到 {@code searchboxdownload} 表中。
 */
public class BookTableMigrator implements Runnable {
    /**
     * Source of the books cursor; its helper field must be set before run is called.
     */
    public final DbTableReader dbHelper;
    /**
     * Destination of the inserts and owner of the transaction; a null value makes run do nothing.
     */
    public final SQLiteDatabase database;

    public BookTableMigrator(DbTableReader dbReader, SQLiteDatabase db) {
        this.dbHelper = dbReader;
        this.database = db;
    }

    @Override
    public void run() {
        // Declared outside the try so that the finally block can close the cursor even when a row
        // read throws.
        Cursor bookCursor = null;
        SQLiteDatabase db = this.database;
        // A null database returns at once, so no query is made and no cursor is opened.
        if (db != null) {
            try {
                // queryTable returns null for a failed query, which skips the copy but still runs
                // the finally block.
                bookCursor = this.dbHelper.queryTable("books");
                if (bookCursor != null) {
                    // The transaction starts only once a cursor exists, so all rows of this run
                    // commit together or not at all.
                    this.database.beginTransaction();
                    // getColumnIndex returns -1 for any column the books table lacks; looking the
                    // indexes up once makes every row read positional.
                    int indexDownloadId = bookCursor.getColumnIndex("download_id");
                    int indexIsRead = bookCursor.getColumnIndex("is_read");
                    int indexGid = bookCursor.getColumnIndex("gid");
                    int indexViewposition = bookCursor.getColumnIndex("viewposition");
                    int indexBooktype = bookCursor.getColumnIndex("booktype");
                    int indexBookauthor = bookCursor.getColumnIndex("bookauthor");
                    int indexBookname = bookCursor.getColumnIndex("bookname");
                    int indexBookcoverurl = bookCursor.getColumnIndex("bookcoverurl");
                    int indexBooknewchapter = bookCursor.getColumnIndex("booknewchapter");
                    int indexBookupdatetime = bookCursor.getColumnIndex("bookupdatetime");
                    int indexBookneednewtime = bookCursor.getColumnIndex("bookneednewtime");
                    int indexBooksrc = bookCursor.getColumnIndex("booksrc");
                    int indexBookdownloadinfo = bookCursor.getColumnIndex("bookdownloadinfo");
                    int indexBookneednew = bookCursor.getColumnIndex("bookneednew");
                    int indexBookreadtime = bookCursor.getColumnIndex("bookreadtime");
                    int indexBookcurrentchapter = bookCursor.getColumnIndex("bookcurrentchapter");
                    int indexAttachment = bookCursor.getColumnIndex("attachment");
                    int indexLastcid = bookCursor.getColumnIndex("lastcid");
                    int indexLastchapter = bookCursor.getColumnIndex("lastchapter");
                    int indexOfflineurl = bookCursor.getColumnIndex("offlineurl");
                    int indexOfflineurltime = bookCursor.getColumnIndex("offlineurltime");
                    int indexBookfree = bookCursor.getColumnIndex("bookfree");
                    int indexAutobuy = bookCursor.getColumnIndex("autobuy");
                    int indexViewprogress = bookCursor.getColumnIndex("viewprogress");
                    int indexBookaccesstime = bookCursor.getColumnIndex("bookaccesstime");
                    int indexUid = bookCursor.getColumnIndex("uid");
                    int indexCurrentcid = bookCursor.getColumnIndex("currentcid");
                    int indexContenttype = bookCursor.getColumnIndex("contenttype");
                    // The cursor starts before the first row, so an empty table goes straight to
                    // setTransactionSuccessful and commits nothing.
                    while (bookCursor.moveToNext()) {
                        // A fresh ContentValues per row keeps the values of one book out of the
                        // next.
                        ContentValues contentValues = new ContentValues();
                        int downloadId = bookCursor.getInt(indexDownloadId);
                        // Destination column names are the enum constants' name() strings, spelled
                        // the same as the source columns read here.
                        contentValues.put(SearchBoxDownloadColumns.download_id.name(), Integer.valueOf(downloadId));
                        int isRead = bookCursor.getInt(indexIsRead);
                        contentValues.put(SearchBoxDownloadColumns.is_read.name(), Integer.valueOf(isRead));
                        // gid, the time columns and offlineurltime are read as long, so values
                        // beyond the int range survive the copy.
                        long gid = bookCursor.getLong(indexGid);
                        contentValues.put(SearchBoxDownloadColumns.gid.name(), Long.valueOf(gid));
                        String viewPosition = bookCursor.getString(indexViewposition);
                        contentValues.put(SearchBoxDownloadColumns.viewposition.name(), viewPosition);
                        int bookType = bookCursor.getInt(indexBooktype);
                        contentValues.put(SearchBoxDownloadColumns.booktype.name(), Integer.valueOf(bookType));
                        String bookAuthor = bookCursor.getString(indexBookauthor);
                        contentValues.put(SearchBoxDownloadColumns.bookauthor.name(), bookAuthor);
                        String str = bookCursor.getString(indexBookname);
                        contentValues.put(SearchBoxDownloadColumns.bookname.name(), str);
                        String coverUrl = bookCursor.getString(indexBookcoverurl);
                        contentValues.put(SearchBoxDownloadColumns.bookcoverurl.name(), coverUrl);
                        String newChapter = bookCursor.getString(indexBooknewchapter);
                        contentValues.put(SearchBoxDownloadColumns.booknewchapter.name(), newChapter);
                        long updateTime = bookCursor.getLong(indexBookupdatetime);
                        contentValues.put(SearchBoxDownloadColumns.bookupdatetime.name(), Long.valueOf(updateTime));
                        long needNewTime = bookCursor.getLong(indexBookneednewtime);
                        contentValues.put(SearchBoxDownloadColumns.bookneednewtime.name(), Long.valueOf(needNewTime));
                        String bookSrc = bookCursor.getString(indexBooksrc);
                        contentValues.put(SearchBoxDownloadColumns.booksrc.name(), bookSrc);
                        String downloadInfo = bookCursor.getString(indexBookdownloadinfo);
                        contentValues.put(SearchBoxDownloadColumns.bookdownloadinfo.name(), downloadInfo);
                        int needNew = bookCursor.getInt(indexBookneednew);
                        contentValues.put(SearchBoxDownloadColumns.bookneednew.name(), Integer.valueOf(needNew));
                        long readTime = bookCursor.getLong(indexBookreadtime);
                        contentValues.put(SearchBoxDownloadColumns.bookreadtime.name(), Long.valueOf(readTime));
                        String currentChapter = bookCursor.getString(indexBookcurrentchapter);
                        contentValues.put(SearchBoxDownloadColumns.bookcurrentchapter.name(), currentChapter);
                        String attachment = bookCursor.getString(indexAttachment);
                        contentValues.put(SearchBoxDownloadColumns.attachment.name(), attachment);
                        String lastCid = bookCursor.getString(indexLastcid);
                        contentValues.put(SearchBoxDownloadColumns.lastcid.name(), lastCid);
                        String lastChapter = bookCursor.getString(indexLastchapter);
                        contentValues.put(SearchBoxDownloadColumns.lastchapter.name(), lastChapter);
                        String offlineUrl = bookCursor.getString(indexOfflineurl);
                        contentValues.put(SearchBoxDownloadColumns.offlineurl.name(), offlineUrl);
                        long offlineUrlTime = bookCursor.getLong(indexOfflineurltime);
                        contentValues.put(SearchBoxDownloadColumns.offlineurltime.name(), Long.valueOf(offlineUrlTime));
                        // bookfree and autobuy are copied as strings, not as numbers.
                        String bookFree = bookCursor.getString(indexBookfree);
                        contentValues.put(SearchBoxDownloadColumns.bookfree.name(), bookFree);
                        String autoBuy = bookCursor.getString(indexAutobuy);
                        contentValues.put(SearchBoxDownloadColumns.autobuy.name(), autoBuy);
                        // viewprogress is the only column read as float, which keeps fractional
                        // progress such as 0.35.
                        float viewProgress = bookCursor.getFloat(indexViewprogress);
                        contentValues.put(SearchBoxDownloadColumns.viewprogress.name(), Float.valueOf(viewProgress));
                        long accessTime = bookCursor.getLong(indexBookaccesstime);
                        contentValues.put(SearchBoxDownloadColumns.bookaccesstime.name(), Long.valueOf(accessTime));
                        String uid = bookCursor.getString(indexUid);
                        contentValues.put(SearchBoxDownloadColumns.uid.name(), uid);
                        String currentCid = bookCursor.getString(indexCurrentcid);
                        contentValues.put(SearchBoxDownloadColumns.currentcid.name(), currentCid);
                        int contentType = bookCursor.getInt(indexContenttype);
                        contentValues.put(SearchBoxDownloadColumns.contenttype.name(), Integer.valueOf(contentType));
                        // insert signals a rejected row by returning -1 rather than throwing, so
                        // that row is skipped and the loop goes on.
                        this.database.insert("searchboxdownload", null, contentValues);
                    }
                    // Reached only after the last row, so a throw anywhere above leaves the
                    // transaction unmarked.
                    this.database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // Failures are logged here instead of being passed on, so a caller of run sees no
                // difference between a committed and a rolled-back copy.
                e.printStackTrace();
            } finally {
                // This call has its own try so that an exception from ending the transaction
                // cannot skip closing the cursor.
                try {
                    // Without setTransactionSuccessful this rolls back every row inserted in this
                    // run; with it, the rows commit.
                    this.database.endTransaction();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Closes the cursor from queryTable, which is still null if the query failed.
                ActivityHolder.closeQuietly(bookCursor);
                ActivityHolder.closeQuietly(null);
            }
        }
    }
}

package app.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.core.reader.common.CommonUtils;
import app.core.reader.common.model.BookDetailInfo;
import app.core.reader.common.model.BookInfo;
import app.core.reader.common.model.DownloadingBook;
import app.core.reader.platform.download.BookColumn;
import app.core.reader.platform.download.DownloadStore;
import app.core.reader.platform.download.DownloadUris;
import app.core.reader.platform.runtime.App;
import app.core.reader.support.io.util.IoUtils;
import app.tools.text.builder.StringBuilders;

public class BookInfoManager {
    /**
     * Every mutating method here sets this flag, and nothing in this class clears it.
     */
    public boolean dirty = false;
    public DownloadStore fileCache;


    public final void updateBook(SQLiteDatabase database, BookDetailInfo bookDetailInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        String queryString = StringBuilders.finish(this, StringBuilders.appendColumn(BookColumn.gid, stringBuilder, "=? "));
        String[] queryStrings = new String[]{String.valueOf(bookDetailInfo.gid)};
        ContentValues contentValues = toContentValues(bookDetailInfo);
        if (bookDetailInfo.updateTime > 0L
                && bookDetailInfo.needNewTime > 0L) {
            // The stored value is the gap between the two times, not a timestamp: needNewTime 5000
            // and updateTime 3000 give 2000, and so do 3000 and 5000. If either time is 0 or less,
            // the column is left out and keeps its stored value.
            contentValues.put(BookColumn.bookneednewtime.name(), Math.abs(bookDetailInfo.needNewTime - bookDetailInfo.updateTime));
        }
        // This is written even when the chapter is null or empty, so it can clear a stored chapter
        // that toContentValues would have left alone.
        contentValues.put(BookColumn.bookcurrentchapter.name(), bookDetailInfo.currentChapter);
        database.update("searchboxdownload", contentValues, queryString, queryStrings);
    }


    /**
     * 如果数据库中还没有这本书的记录，就插入一条
     */
    public void insertIfMissing(BookDetailInfo bookDetailInfo) {
        // dirty is set before the lookup, even when no insert follows.
        dirty = true;
        Cursor rawQuery = queryByGid(bookDetailInfo.gid);
        try {

            // A null cursor counts as no record, so the book is inserted.
            if (rawQuery == null || rawQuery.getCount() == 0) {
                //新的书籍存入数据表中
                runDbTask(new InsertTask(this, bookDetailInfo), null);
            }
        } finally {
            IoUtils.closeQuietly(rawQuery);
        }

    }


    public void deleteBooks(List<Long> ids, boolean mustDeleteFile, boolean needOperate) {
        // dirty is set even when the id list is empty and nothing is deleted.
        dirty = true;
        if (ids == null || ids.size() == 0) {
            return;
        }
        final List<BookInfo> operateBookInfo = new ArrayList<>();

        String whereClause = null;
        String[] whereArgs = new String[]{};
        Map<Long, BookInfo> bookInfos = new HashMap<>();
        // The null where clause reads every row. The ids only filter the results afterwards.
        Cursor cursor = queryWhere(whereClause, whereArgs);
        if (cursor != null) {

            try {
                // This loop runs at most once. It exits at once on an empty cursor, and column
                // indexes are looked up a single time before the rows are walked.
                while (true) {
                    if (cursor.getCount() <= 0) break;
                    int gidColumn = cursor.getColumnIndex(BookColumn.gid.name());
                    int bookTypeColumn = cursor.getColumnIndex(BookColumn.booktype.name());
                    int bookCoverColumn = cursor.getColumnIndex(BookColumn.bookcoverurl.name());
                    int bookNameColumn = cursor.getColumnIndex(BookColumn.bookname.name());
                    int bookNeedNewTimeColumn = cursor.getColumnIndex(BookColumn.bookneednewtime.name());
                    int bookNewChapterColumn = cursor.getColumnIndex(BookColumn.booknewchapter.name());
                    int bookUpdateTimeColumn = cursor.getColumnIndex(BookColumn.bookupdatetime.name());
                    int bookViewPositionColumn = cursor.getColumnIndex(BookColumn.viewposition.name());
                    int bookSrcColumn = cursor.getColumnIndex(BookColumn.booksrc.name());
                    int bookDownloadInfoColumn = cursor.getColumnIndex(BookColumn.bookdownloadinfo.name());
                    int bookIsReadColumn = cursor.getColumnIndex(BookColumn.is_read.name());
                    int bookViewProgressColumn = cursor.getColumnIndex(BookColumn.viewprogress.name());
                    int bookAuthorColumn = cursor.getColumnIndex(BookColumn.bookauthor.name());
                    int bookNeedNewColumn = cursor.getColumnIndex(BookColumn.bookneednew.name());
                    int bookCurrentChapterColumn = cursor.getColumnIndex(BookColumn.bookcurrentchapter.name());
                    int readTime = cursor.getColumnIndex(BookColumn.bookreadtime.name());
                    int accessTime = cursor.getColumnIndex(BookColumn.bookaccesstime.name());
                    int lastcid = cursor.getColumnIndex(BookColumn.lastcid.name());
                    int lastChapter = cursor.getColumnIndex(BookColumn.lastchapter.name());
                    int attach = cursor.getColumnIndex(BookColumn.attachment.name());
                    int free = cursor.getColumnIndex(BookColumn.bookfree.name());
                    int txtIdColumn = cursor.getColumnIndex(BookColumn.txtid.name());
                    int uidColumn = cursor.getColumnIndex(BookColumn.uid.name());
                    int operateStatus = cursor.getColumnIndex(BookColumn.operatestatus.name());
                    int OperateTime = cursor.getColumnIndex(BookColumn.operatetime.name());
                    int curcid = cursor.getColumnIndex(BookColumn.currentcid.name());
                    int chapterProgress = cursor.getColumnIndex(BookColumn.chapterprogress.name());
                    cursor.moveToFirst();
                    do {
                        int booktype = cursor.getInt(bookTypeColumn);
                        BookInfo bookInfo;
                        // A booktype of 0 marks a downloading book, and any other type builds a
                        // BookDetailInfo, which also reads booksrc and the current chapter.
                        if (booktype == 0) {
                            // The read flag passed here is true unless is_read is exactly 1.
                            bookInfo = new DownloadingBook(cursor.getLong(gidColumn), cursor.getInt(bookTypeColumn), cursor.getString(bookNameColumn), cursor.getInt(bookNeedNewTimeColumn), cursor.getString(bookNewChapterColumn), cursor.getString(bookCoverColumn), cursor.getLong(bookUpdateTimeColumn), cursor.getString(bookViewPositionColumn), cursor.getInt(bookIsReadColumn) != 1, Float.valueOf(cursor.getFloat(bookViewProgressColumn)), cursor.getString(bookAuthorColumn), cursor.getInt(bookNeedNewColumn), cursor.getLong(readTime), cursor.getLong(accessTime), cursor.getString(bookDownloadInfoColumn), cursor.getString(lastcid), cursor.getString(lastChapter), cursor.getString(attach), cursor.getString(free), cursor.getString(txtIdColumn), cursor.getString(uidColumn), cursor.getString(operateStatus), cursor.getLong(OperateTime),cursor.getString(curcid),cursor.getFloat(chapterProgress));
                        } else {
                            bookInfo = new BookDetailInfo(cursor.getLong(gidColumn), cursor.getInt(bookTypeColumn), cursor.getString(bookNameColumn), cursor.getInt(bookNeedNewTimeColumn), cursor.getString(bookNewChapterColumn), cursor.getString(bookCoverColumn), cursor.getLong(bookUpdateTimeColumn), cursor.getString(bookSrcColumn), cursor.getString(bookViewPositionColumn), cursor.getInt(bookIsReadColumn) != 1, cursor.getFloat(bookViewProgressColumn), cursor.getString(bookAuthorColumn), cursor.getInt(bookNeedNewColumn), cursor.getString(bookCurrentChapterColumn), cursor.getLong(readTime), cursor.getLong(accessTime), cursor.getString(bookDownloadInfoColumn), cursor.getString(lastcid), cursor.getString(lastChapter), cursor.getString(attach), cursor.getString(free), cursor.getString(txtIdColumn), cursor.getString(uidColumn), cursor.getString(operateStatus), cursor.getLong(OperateTime),cursor.getString(curcid),cursor.getFloat(chapterProgress));
                        }
                        // Rows are keyed by gid, so a later row with the same gid replaces an
                        // earlier one.
                        bookInfos.put(bookInfo.gid, bookInfo);
                        if (cursor.moveToNext()) {
                            continue;
                        } else {
                            break;
                        }
                    } while (true);
                    break;
                }
            } catch (Exception ex) {
                if (App.debug) {
                    ex.printStackTrace();
                }
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        } else {
            IoUtils.closeQuietly(cursor);
        }
        // Only ids that matched a row are marked "del" and passed to the callback. The full id
        // list still goes to RemoveTask, including ids that had no row.
        for (Long aLong : ids) {
            BookInfo bookInfo = bookInfos.get(aLong);
            if (bookInfo != null) {
                bookInfo.operateStatus = "del";
                bookInfo.operateTime = System.currentTimeMillis();
                operateBookInfo.add(bookInfo);
            }
        }
        DeleteBooksCallback callback = new DeleteBooksCallback(this, mustDeleteFile, operateBookInfo);
        runDbTask(new RemoveTask(this, ids, needOperate), callback);

    }


    public void deleteTaskFiles(boolean deleteFile, long downloadId) {
        dirty = true;
        DownloadingBook taskItem = getDownloadingBook(downloadId);
        String relatedIds = taskItem.relatedIds;
        if (!TextUtils.isEmpty(relatedIds)) {
            // relatedIds holds ids joined by "_": "12_34" becomes {12, 34}. Those downloads are
            // removed first, then the task's own downloadId.
            String[] ids = relatedIds.split("_");
            long[] idsForDelete = new long[ids.length];
            for (int i = 0; i < ids.length; i++) {
                idsForDelete[i] = CommonUtils.parseLong(ids[i]);
            }
            if (idsForDelete.length > 0) {
                deleteDownloads(deleteFile, idsForDelete);
            }
        }
        deleteDownloads(deleteFile, new long[]{taskItem.downloadId});


    }

    public void deleteByGids(long... longs) {
        dirty = true;
        if (longs == null || longs.length == 0) {
            return;
        }
        StringBuilder stringBuilder1 = new StringBuilder();

        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("(");
        // One placeholder per gid. Two gids give "((gid = ? )OR (gid = ? ))", with the values
        // bound from toIdStrings.
        for (int j = 0; j < longs.length; j++) {
            if (j > 0) {
                stringBuilder2.append("OR ");
            }
            stringBuilder2.append("(");
            stringBuilder2.append(BookColumn.gid.name());
            stringBuilder2.append(" = ? ");
            stringBuilder2.append(")");
        }
        stringBuilder2.append(")");
        if (App.debug) {
            Log.d("NovelSqlOperator", StringBuilders.start("getWhereClauseForgIds ").append(stringBuilder2.toString()).toString());
        }

        String queryString = StringBuilders.finish(this, stringBuilder1.append(stringBuilder2.toString()));
        String[] args = toIdStrings(longs);
        runDbTask(new QueryTask(this, queryString, args), null);
    }

    public void deleteByIds(boolean deleteFile, long... longs) {
        dirty = true;
        Cursor cursor = null;
        if (longs == null || longs.length == 0) {
            cursor = null;
            IoUtils.closeQuietly(cursor);
        } else {


            try {
                ArrayList arrayList = new ArrayList();
                cursor = null;
                if (deleteFile) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("(");
                    // Two ids give "(_id = ? OR _id = ? )". The _id values come from the download
                    // provider, not from gid.
                    for (int i = 0; i < longs.length; i++) {
                        if (i > 0) {
                            stringBuilder.append("OR ");
                        }
                        stringBuilder.append("_id");
                        stringBuilder.append(" = ? ");
                    }
                    stringBuilder.append(")");
                    String[] strings = new String[longs.length];
                    for (int i = 0; i < longs.length; i++) {
                        strings[i] = Long.toString(longs[i]);
                    }
                    // File paths must be read from the provider before fileCache.remove and
                    // DeleteFilesTask run.
                    cursor = App.getContext().getContentResolver().query(DownloadUris.contentUri,
                            new String[]{"_data"},
                            stringBuilder.toString(), strings, null);
                    cursor.moveToFirst();
                    for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                        arrayList.add(cursor.getString(cursor.getInt(cursor.getColumnIndex("_data"))));
                    }

                }
                // The cache entries are removed even when deleteFile is false. Only the files on
                // disk are kept in that case.
                fileCache.remove(longs);
                if (deleteFile) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        String filePath = (String) arrayList.get(i);
                        if (filePath != null) {
                            File file = new File(filePath);
                            // Missing files are skipped, and the result of delete is not checked.
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
                dirty = true;
                if (longs.length != 0) {
                    runDbTask(new DeleteFilesTask(this, longs), null);
                }
            } finally {
                IoUtils.closeQuietly(cursor);
            }

        }
    }

    /**
     * Only fields that hold a value are put, so an update leaves the other columns untouched.
     * Empty strings, non-positive type, times and gid, needNew or chapterProgress of -1, and a
     * null or negative viewProgress are all skipped. uid is the one column always written.
     */
    public final ContentValues toContentValues(BookInfo bookinfo) {
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(bookinfo.author)) {
            contentValues.put(BookColumn.bookauthor.name(), bookinfo.author);
        }
        if (bookinfo.type > 0) {
            contentValues.put(BookColumn.booktype.name(), bookinfo.type);
        }
        if (!TextUtils.isEmpty(bookinfo.newChapter)) {
            contentValues.put(BookColumn.booknewchapter.name(), bookinfo.newChapter);
        }
        if (!TextUtils.isEmpty(bookinfo.name)) {
            contentValues.put(BookColumn.bookname.name(), bookinfo.name);
        }
        if (!TextUtils.isEmpty(bookinfo.coverUrl)) {
            contentValues.put(BookColumn.bookcoverurl.name(), bookinfo.coverUrl);
        }
        if (bookinfo.readTime > 0) {
            contentValues.put(BookColumn.bookreadtime.name(), bookinfo.readTime);
        }
        if (bookinfo.accessTime > 0) {
            contentValues.put(BookColumn.bookaccesstime.name(), bookinfo.accessTime);
        }
        if (bookinfo.gid > 0) {
            contentValues.put(BookColumn.gid.name(), bookinfo.gid);
        }
        if (bookinfo.needNew != -1) {
            contentValues.put(BookColumn.bookneednew.name(), bookinfo.needNew);
        }
        if (bookinfo.updateTime > 0) {
            contentValues.put(BookColumn.bookupdatetime.name(), bookinfo.updateTime);
        }
        if (!TextUtils.isEmpty(bookinfo.lastCid)) {
            contentValues.put(BookColumn.lastcid.name(), bookinfo.lastCid);
        }

        if (!TextUtils.isEmpty(bookinfo.downloadInfo)) {
            contentValues.put(BookColumn.bookdownloadinfo.name(), bookinfo.downloadInfo);
        }
        if (!TextUtils.isEmpty(bookinfo.lastChapter)) {
            contentValues.put(BookColumn.lastchapter.name(), bookinfo.lastChapter);
        }
        if (!TextUtils.isEmpty(bookinfo.position)) {
            contentValues.put(BookColumn.viewposition.name(), bookinfo.position);
        }
        if (bookinfo.viewProgress != null && bookinfo.viewProgress >= 0) {
            contentValues.put(BookColumn.viewprogress.name(), bookinfo.viewProgress);
        }
        if (!TextUtils.isEmpty(bookinfo.getFree())) {
            contentValues.put(BookColumn.bookfree.name(), bookinfo.getFree());
        }
        contentValues.put(BookColumn.uid.name(), CommonUtils.getUid());

        if (!TextUtils.isEmpty(bookinfo.operateStatus)) {
            contentValues.put(BookColumn.operatestatus.name(), bookinfo.operateStatus);
        }
        if (bookinfo.operateTime > 0) {
            contentValues.put(BookColumn.operatetime.name(), bookinfo.operateTime);
        }
        if (!TextUtils.isEmpty(bookinfo.currentCid)) {
            contentValues.put(BookColumn.currentcid.name(), bookinfo.currentCid);
        }

        if (bookinfo.chapterProgress != -1) {
            contentValues.put(BookColumn.chapterprogress.name(), bookinfo.chapterProgress);
        }
        if (!TextUtils.isEmpty(bookinfo.getCurrentChapter())) {
            contentValues.put(BookColumn.bookcurrentchapter.name(), bookinfo.getCurrentChapter());
        }


        return contentValues;
    }

    public boolean hasDownloadEntry(DownloadingBook downloadingBook) {
        if (downloadingBook == null) {
            return false;
        }
        // A gid of 0 or less, or a negative downloadId, returns false without querying.
        if (downloadingBook.gid <= 0 || downloadingBook.downloadId < 0) {
            return false;
        }
        // A match needs a row with this id whose status is not 200, whose
        // is_visible_in_downloads_ui is 1 and whose deleted is not 1.
        String selection = new StringBuilder().append("_id= ? AND status!= ?").append(" AND ").append("is_visible_in_downloads_ui").append("= ? AND ").append("deleted").append("!= ?").toString();
        Cursor cursor = null;
        String[] selectionArgs = new String[]{String.valueOf(downloadingBook.downloadId), String.valueOf(200), String.valueOf(1), String.valueOf(1)};
        try {
            cursor = App.getContext().getContentResolver()
                    .query(DownloadUris.contentUri, DOWNLOAD_COLUMNS,
                            selection,
                            selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e3) {
            e3.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return false;
    }

    /**
     * This projection is used for the download provider lookup in hasDownloadEntry.
     */
    public static final String[] DOWNLOAD_COLUMNS = new String[]{"_id", "title", "mimetype", "total_bytes", "status", "current_bytes", "lastmod", "_data", "extra_info"};

}

package app.download.db;

import android.database.Cursor;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.novel.reader.base.app.AppContext;
import app.novel.reader.base.db.BookTypes;
import app.novel.reader.base.db.DownloadUris;
import app.novel.reader.base.db.SearchBoxDownloadColumns;
import app.novel.reader.base.task.DownloadBase;
import app.novel.reader.common.AdStatHelper;
import app.novel.reader.common.AppConfig;
import app.novel.reader.common.book.BookDetailInfo;
import app.novel.reader.common.book.BookInfo;
import app.novel.reader.common.book.DownloadingBook;
import novel.bookshelf.reward.ActivityHolder;
import app.support.lang.text.StringUtils;

/**
 * 整理本地下载任务
 */
public class BookInfoManager {
    /**
     * 需要查询的数据
     */
    public static final String[] DOWNLOAD_COLUMNS = new String[]{
            "_id",
            "title",
            "mimetype",
            "total_bytes",
            "status",
            "current_bytes",
            "lastmod",
            "_data",
            "extra_info"
    };

    public boolean dirty = false;

    /**
     * When the user id is "anonymous", the device id takes its place, and rows stored with the
     * literal "anonymous" are matched as well. For example, with device id d1 this matches uid =
     * 'd1' OR uid = 'anonymous'.
     */
    public String getAndUserFilter() {
        String uid = AppConfig.getUserId();
        if (TextUtils.equals(uid, "anonymous")) {
            uid = AdStatHelper.getDeviceId();
        }
        String userFilterReal = new StringBuilder().append(SearchBoxDownloadColumns.uid.name()).append(" = '").append(uid).append("' OR ").append(SearchBoxDownloadColumns.uid.name()).append(" = '").append("anonymous").append("'").toString();
        //sql语句拼接
        return StringUtils.startClause(" AND (").append(userFilterReal).append(")").toString();
    }

    /**
     * This is the same uid match as getAndUserFilter, but with no leading AND and no parentheses.
     * A caller adding more conditions has to wrap it itself, for the same precedence reason.
     */
    public String getUserFilter() {
        String uid = AppConfig.getUserId();
        if (TextUtils.equals(uid, "anonymous")) {
            uid = AdStatHelper.getDeviceId();
        }
        return SearchBoxDownloadColumns.uid.name() + " = '" + uid + "' OR " + SearchBoxDownloadColumns.uid.name() + " = '" + "anonymous" + "'";
    }

    /**
     * Synchronized, so concurrent calls on one instance do not run their queries and loops at the
     * same time.
     */
    public synchronized ArrayList<DownloadingBook> getVisibleTasks() {
        ArrayList<DownloadingBook> downloadingInfos = new ArrayList<>();
        // deleted != 1 also drops rows where deleted is NULL, because an SQL comparison with NULL
        // is never true.
        String selection = "is_visible_in_downloads_ui= ?" + " AND " + "deleted" + "!= ?";
        String[] selectionArgs = {String.valueOf(1), String.valueOf(1)};
        // The newest rows come first. The returned list keeps this order because rows are appended
        // in cursor order.
        String sortOrder = "lastmod DESC";
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(DownloadUris.CONTENT_URI, DOWNLOAD_COLUMNS, selection, selectionArgs, sortOrder);
            // A null or empty cursor gives an empty list, never null.
            if (cursor != null && cursor.getCount() > 0) {
                //查询所有符合条件的task任务
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    DownloadingBook downloadingBook = getDownloadingBook(cursor);
                    if (downloadingBook != null) {
                        downloadingInfos.add(downloadingBook);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception part-way through
            // the loop.
            ActivityHolder.closeCursor(cursor);
        }
        return downloadingInfos;
    }

    private DownloadingBook getDownloadingBook(Cursor cursor) throws JSONException {
        long downloadId;
        // segment_status keeps 4 when extra_info is null. statusTimestamp falls back to 0 in that
        // case.
        int status, segment_status = 4;
        long lastMod;
        long statusTimestamp;
        String info_string;
        JSONObject downloadInfoJson = null;
        DownloadingBook downloadingBook;
        int idColumnIndex = cursor.getColumnIndex("_id");
        int mimeTypeColumnIndex = cursor.getColumnIndex("mimetype");
        int totalBytesColumnIndex = cursor.getColumnIndex("total_bytes");
        int hintColumnIndex = cursor.getColumnIndex("_data");
        int titleColumnIndex = cursor.getColumnIndex("title");
        int dateColumnIndex = cursor.getColumnIndex("lastmod");
        int statusColumnIndex = cursor.getColumnIndex("status");
        int extraInfoColumnIndex = cursor.getColumnIndex("extra_info");
        int currentBytesColumnIndex = cursor.getColumnIndex("current_bytes");
        // This is the same "lastmod" column as dateColumnIndex, so lastMod and
        // downloadingBook.lastMod always hold the same value.
        int timeStampColumnIndex = cursor.getColumnIndex("lastmod");

        String mimeType = cursor.getString(mimeTypeColumnIndex);
        String title = cursor.getString(titleColumnIndex);
        status = cursor.getInt(statusColumnIndex);
        info_string = cursor.getString(extraInfoColumnIndex);
        if (info_string != null) {
            // This parse runs before the type check. A malformed extra_info ends the whole scan
            // even when its row would have been skipped as a non-matching type.
            downloadInfoJson = new JSONObject(info_string);
        }
        lastMod = cursor.getLong(timeStampColumnIndex);
        // 只处理类型码为 6 的任务
        if (6 == BookTypes.getTypeCode(BookTypes.normalizeTitle(title), mimeType)) {
            DownloadBase downloadingInfo = new DownloadingBook();
            downloadId = cursor.getLong(idColumnIndex);

            Cursor viewProgressCursor = queryByDownloadId(downloadId);
            downloadingBook = (DownloadingBook) downloadingInfo;
            // Only the first row of the progress cursor is used, even if there are more.
            if (viewProgressCursor != null && viewProgressCursor.moveToFirst()) {
                downloadingBook.viewProgress = viewProgressCursor.getFloat(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name()));
                downloadingBook.viewPosition = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name()));

                downloadingBook.gid = viewProgressCursor.getLong(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.gid.name()));

                downloadingBook.bookAuthor = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name()));
                downloadingBook.bookCoverUrl = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name()));
                downloadingBook.bookNewChapter = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name()));
                downloadingBook.bookNeedNewTime = viewProgressCursor.getLong(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name()));
                downloadingBook.bookUpdateTime = viewProgressCursor.getLong(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name()));
                downloadingBook.lastCid = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.lastcid.name()));
                downloadingBook.bookDownloadInfo = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name()));

                long readTime = viewProgressCursor.getLong(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name()));

                int accessTimeIndex = viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                downloadingBook.needNew = viewProgressCursor.getInt(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name()));
                downloadingBook.currentChapter = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name()));
                // A stored read time of -1 is replaced by the download row's lastmod. The returned
                // readTime is then never -1 when a progress row exists.
                if (readTime == -1) {
                    // db读时间-1时处理
                    downloadingBook.readTime = lastMod;
                } else {
                    downloadingBook.readTime = readTime;
                }

                downloadingBook.accessTime = viewProgressCursor.getLong(accessTimeIndex);
                downloadingBook.bookType = viewProgressCursor.getInt(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name()));
                downloadingBook.bookFree = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name()));
                downloadingBook.txtId = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name()));

                int uidIndex = viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());

                int operateStatusIndex = viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeIndex = viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());

                int currentCidIndex = viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());

                int chapterProgressIndex = viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());

                downloadingBook.uid = viewProgressCursor.getString(uidIndex);

                downloadingBook.operateStatus = viewProgressCursor.getString(operateStatusIndex);
                downloadingBook.operateTime = viewProgressCursor.getLong(operateTimeIndex);
                downloadingBook.currentCid = viewProgressCursor.getString(currentCidIndex);

                downloadingBook.chapterProgress = viewProgressCursor.getFloat(chapterProgressIndex);
            } else {
                // With no progress row, viewProgress is -1 and viewPosition is an empty string.
                // Every other progress field keeps its DownloadingBook default.
                downloadingBook.viewProgress = -1;
                downloadingBook.viewPosition = "";
            }
            downloadingBook.currentBytes = cursor.getLong(currentBytesColumnIndex);
            downloadingBook.totalBytes = cursor.getLong(totalBytesColumnIndex);
            downloadingBook.bookName = title;
            downloadingBook.dataPath = cursor.getString(hintColumnIndex);
            downloadingBook.lastMod = cursor.getLong(dateColumnIndex);
            downloadingBook.downloadId = downloadId;
            downloadingBook.status = status;
            if (downloadInfoJson != null) {
                // Both keys must be present once extra_info is set. A missing key throws
                // JSONException out of this method, and the catch in getVisibleTasks ends the
                // scan, so the list holds only the rows read before that one.
                segment_status = downloadInfoJson.getInt("segment_status");
                statusTimestamp = downloadInfoJson.getLong("status_timestamp");
            } else {
                statusTimestamp = 0L;
            }
            downloadingBook.segmentStatus = segment_status;
            downloadingBook.statusTimestamp = statusTimestamp;

            // The progress cursor is closed only after every field has been copied out of it.
            ActivityHolder.closeCursor(viewProgressCursor);
            return downloadingBook;
        }
        return null;
    }

    /**
     * 查询 txtid 不为空字符串的记录，以 txtid 为键构造 map
     */
    public Map<String, BookInfo> getBooksByTxtId() {
        // Rows whose txtid is NULL are also excluded, since txtid != '' is not true for NULL.
        String where = SearchBoxDownloadColumns.txtid.name() + " != ? ";
        String[] selectionArgs = new String[]{""};

        Map<String, BookInfo> bookInfos = new HashMap<>();

        Cursor cursor = queryWhere(where, selectionArgs);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int gidColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int bookTypeColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int bookNameColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                int bookNeedNewTimeColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                int bookNewChapterColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                int bookCoverUrlColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                int bookUpdateTimeColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                int bookViewPositionColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                int bookSrcSourceColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                int bookDownloadInfoColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name());
                int bookIsReadColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.is_read.name());
                int bookViewProgressColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int bookAuthorColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                int bookNeedNewColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                int bookCurrentChapterColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int bookReadTimeColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int bookAccessTimeColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                int lastCidColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.lastcid.name());
                int lastChapterColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.lastchapter.name());
                int attachmentColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.attachment.name());
                int bookFreeColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                int txtIdColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                int uidColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                int operateStatusColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                int currentCidColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int chapterProgressColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());


                // The do/while reads a row before its first moveToNext. This relies on the count
                // check above to ensure there is a first row.
                cursor.moveToFirst();
                do {
                    int bookType = cursor.getInt(bookTypeColIndex);
                    BookInfo bookInfo;
                    // A book type of 0 builds a DownloadingBook, and any other value builds a
                    // BookDetailInfo. Only the BookDetailInfo constructor receives booksrc and the
                    // current chapter. Each argument list follows its own constructor's parameter
                    // order, so columns cannot be moved between them freely.
                    if (bookType == 0) {
                        bookInfo = new DownloadingBook(
                                cursor.getLong(gidColIndex),
                                bookType,
                                cursor.getString(bookNameColIndex),
                                cursor.getInt(bookNeedNewTimeColIndex),
                                cursor.getString(bookNewChapterColIndex),
                                cursor.getString(bookCoverUrlColIndex),
                                cursor.getLong(bookUpdateTimeColIndex),
                                cursor.getString(bookViewPositionColIndex),
                                cursor.getInt(bookIsReadColIndex) != 1,
                                cursor.getFloat(bookViewProgressColIndex),
                                cursor.getString(bookAuthorColIndex),
                                cursor.getInt(bookNeedNewColIndex),
                                cursor.getLong(bookReadTimeColIndex),
                                cursor.getLong(bookAccessTimeColIndex),
                                cursor.getString(bookDownloadInfoColIndex),
                                cursor.getString(lastCidColIndex),
                                cursor.getString(lastChapterColIndex),
                                cursor.getString(attachmentColIndex),
                                cursor.getString(bookFreeColIndex),
                                cursor.getString(txtIdColIndex),
                                cursor.getString(uidColIndex),
                                cursor.getString(operateStatusColIndex),
                                cursor.getLong(operateTimeColIndex),
                                cursor.getString(currentCidColIndex),
                                cursor.getFloat(chapterProgressColIndex));
                    } else {
                        bookInfo = new BookDetailInfo(
                                cursor.getLong(gidColIndex),
                                bookType,
                                cursor.getString(bookNameColIndex),
                                cursor.getInt(bookNeedNewTimeColIndex),
                                cursor.getString(bookNewChapterColIndex),
                                cursor.getString(bookCoverUrlColIndex),
                                cursor.getLong(bookUpdateTimeColIndex),
                                cursor.getString(bookSrcSourceColIndex),
                                cursor.getString(bookViewPositionColIndex),
                                cursor.getInt(bookIsReadColIndex) != 1,
                                cursor.getFloat(bookViewProgressColIndex),
                                cursor.getString(bookAuthorColIndex),
                                cursor.getInt(bookNeedNewColIndex),
                                cursor.getString(bookCurrentChapterColIndex),
                                cursor.getLong(bookReadTimeColIndex),
                                cursor.getLong(bookAccessTimeColIndex),
                                cursor.getString(bookDownloadInfoColIndex),
                                cursor.getString(lastCidColIndex),
                                cursor.getString(lastChapterColIndex),
                                cursor.getString(attachmentColIndex),
                                cursor.getString(bookFreeColIndex),
                                cursor.getString(txtIdColIndex),
                                cursor.getString(uidColIndex),
                                cursor.getString(operateStatusColIndex),
                                cursor.getLong(operateTimeColIndex),
                                cursor.getString(currentCidColIndex),
                                cursor.getFloat(chapterProgressColIndex));
                    }

                    // Rows sharing a txtId overwrite each other, so the last row read wins. The
                    // HashMap keeps no row order.
                    bookInfos.put(bookInfo.txtId, bookInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are printed only in debug builds. The map returned then holds the rows read
            // before the failure.
            if (AppContext.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeCursor(cursor);
        }
        return bookInfos;
    }

    /**
     * 将查询到的记录转换为 BookDetailInfo 列表
     */
    public ArrayList<BookDetailInfo> getAllRecords() {
        ArrayList<BookDetailInfo> bookDetailInfos = new ArrayList<>();
        // A null or empty cursor from this query gives an empty list.
        Cursor cursor = queryForCloudSync();

        try {
            if (cursor != null && cursor.getCount() > 0) {
                int gidColIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int bookTypeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int bookAuthorIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                int bookNewChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                int bookUpdateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                int bookNameIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                int contentTypeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.contenttype.name());
                int bookCoverUrlIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                int currentCidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int bookCurrentChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int readTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int chapterProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                int viewProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int needNewTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                // This column is looked up by a literal name rather than through
                // SearchBoxDownloadColumns.
                int extra1Index = cursor.getColumnIndex("extra1");

                cursor.moveToFirst();
                // Each row becomes a new BookDetailInfo, filled only with the fields read here.
                // Every other field keeps its default.
                do {
                    BookDetailInfo paperinfo = new BookDetailInfo();
                    paperinfo.gid = cursor.getLong(gidColIndex);
                    paperinfo.bookType = cursor.getInt(bookTypeIndex);
                    paperinfo.bookAuthor = cursor.getString(bookAuthorIndex);
                    paperinfo.bookNewChapter = cursor.getString(bookNewChapterIndex);
                    paperinfo.bookUpdateTime = cursor.getLong(bookUpdateTimeIndex);
                    paperinfo.bookName = cursor.getString(bookNameIndex);
                    paperinfo.contentType = cursor.getInt(contentTypeIndex);
                    paperinfo.bookCoverUrl = cursor.getString(bookCoverUrlIndex);
                    paperinfo.currentCid = cursor.getString(currentCidIndex);
                    paperinfo.bookCurrentChapter = cursor.getString(bookCurrentChapterIndex);
                    paperinfo.readTime = cursor.getLong(readTimeIndex);
                    paperinfo.chapterProgress = cursor.getFloat(chapterProgressIndex);
                    paperinfo.viewProgress = cursor.getFloat(viewProgressIndex);
                    paperinfo.needNew = cursor.getInt(needNewTimeIndex);
                    paperinfo.extra1 = cursor.getString(extra1Index);
                    bookDetailInfos.add(paperinfo);
                } while (cursor.moveToNext());


            }
        } catch (Exception e) {
            // As above, a failure mid-loop returns the records collected so far, and the stack
            // trace is printed only in debug builds.
            if (AppContext.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeCursor(cursor);
        }
        return bookDetailInfos;
    }
}

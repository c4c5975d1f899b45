/*
 * Reads and writes book records in the local download table, and joins some of them with entries
 * of a download content provider. Most queries on the table append the clause from
 * getAndUserFilter or getUserFilter, so they see only rows of the current uid or of the anonymous
 * uid. Most reads open a short transaction, run a raw query, end the transaction, and then map the
 * cursor into BookInfo, BookDetailInfo or DownloadingBook objects. Many writes are not run inline:
 * they are wrapped as task objects and passed to novel_task_runner, which submits them to
 * TaskExecutor. Callers share one instance obtained through getInstance.
 */
package app.download.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import app.db.download.AppContextHolder;
import app.core.reader.init.binder.ContextBinder;
import app.core.reader.download.data.Initializable;
import app.core.reader.base.env.AppEnvHolder;
import app.download.provider.BookTypes;
import app.download.provider.DownloadStore;
import app.download.provider.DownloadUris;
import app.download.provider.SearchBoxDownloadColumns;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.book.info.BookDetailInfo;
import app.novel.reader.book.info.DownloadBase;
import app.novel.reader.book.info.DownloadingBook;
import app.novel.reader.common.AdStatHelper;
import app.novel.reader.common.model.OfflineUrlInfo;
import app.novel.sdk.reader.view.NovelLog;
import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.app.config.AppConfig;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.sdk.core.model.BookInfo;
import novel.shared.common.text.PreferenceReader;
import novel.shelf.BookShelfManager;
import novel.task.ShelfBookHelper;

/**
 * Manages the book records stored in the download database.
 */
public class BookInfoManager {
    /**
     * Shared instance, created lazily by getInstance. It is public and not final, so code outside
     * the class can read or replace it.
     */
    public static BookInfoManager instance;
    /**
     * Receives each cursor opened by queryBook. Entries are only ever appended in this class.
     * Callers still close the cursors they get back.
     */
    public List<Cursor> cursors;
    /**
     * Set by both insert methods, even when they end up writing nothing. Every mutating method
     * sets this flag, and nothing in this class clears it.
     */
    public boolean dirty = false;
    /**
     * Built in the constructor from the application ContentResolver and the package name.
     * deleteByIds calls remove on it with provider download ids.
     */
    public DownloadStore fileCache;
    
    /**
     * Helper for the main database that holds the download table. Each query on that table in this
     * class opens its database through this helper. The static write methods instead take a
     * database from their caller.
     */
    public SQLiteOpenHelper dbHelper;
    /**
     * Helper for the older database file. Only queryOldTable reads through it.
     */
    public SQLiteOpenHelper legacyHelper;


    /**
     * Normally runs once, from getInstance. If the environment holder carries an Initializable, it
     * is cast to ContextBinder and bound to the application context before either helper is
     * created. An Initializable of any other type would throw ClassCastException here.
     */
    public BookInfoManager() {
        this.cursors = new ArrayList<Cursor>();

        AppEnvHolder envHolder = AppContext.getEnvHolder();
        Context bindContext = AppContext.getContext();
        Initializable initializable = envHolder.initializable;
        if (initializable != null) {
            ((ContextBinder) initializable).bind(bindContext);
        }

        this.legacyHelper = AppContextHolder.createHelper(AppContext.getContext(), "SearchBox.db", ConfigState.legacyConfig);
        
        this.dbHelper = AppContextHolder.createHelper(AppContext.getContext(), "SearchBoxNovel.db", ConfigState.defaultConfig);
        
        Context context = AppContext.getContext();
        ContentResolver cr = context.getApplicationContext()
                .getContentResolver();
        // DownloadStore is given the application-level ContentResolver, not the context itself,
        // along with the package name.
        this.fileCache = new DownloadStore(cr, context.getPackageName());
       
    }

    /**
     * Projection for the download-provider queries in getVisibleTasks, queryCompletedDownloads and
     * hasDownloadEntry. getDownloadingBook and queryCompletedDownloads find each column by name.
     * If a column were dropped from this list, getColumnIndex would return -1 for it.
     */
    public static final String[] DOWNLOAD_COLUMNS = new String[] {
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
    
    /**
     * Inserts the books one row at a time through insertDownload, keeping each book's own
     * operateTime. insertDownload catches its own failures, so one bad row does not stop the
     * others. The outer catch handles a ClassCastException from an element that is not a
     * BookDetailInfo; that ends the loop, and rows inserted before it stay. The caller supplies
     * the database and any transaction around the loop.
     */
    public static void insertAll(BookInfoManager manager, final SQLiteDatabase db, final List bookInfoList){
    	manager.dirty = true;
        if (bookInfoList == null || bookInfoList.isEmpty()) {
            return;
        }
        try {
            for (BookDetailInfo bookInfo : (List<BookDetailInfo>) bookInfoList) {
                insertDownload(manager, db, bookInfo, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes all books with a single multi-row INSERT whose values are embedded as text, not
     * bound. Strings pass through DatabaseUtils.sqlEscapeString, which quotes them and doubles
     * inner quotes, so O'Neil becomes 'O''Neil'. Numbers are appended as plain digits. A null
     * database or an empty list returns before any SQL is built. execSQL sits outside any try, so
     * an SQL error reaches the caller.
     */
    public static void insertBatch(BookInfoManager manager, final SQLiteDatabase db, final List bookInfoList){
    	manager.dirty = true;
        if (db == null || bookInfoList == null || bookInfoList.isEmpty()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The column list fixes the order of the 33 values each tuple must supply. Adding or
        // moving a column here needs the same change in the value builder below.
        stringBuilder.append("INSERT INTO searchboxdownload ("
                ).append(SearchBoxDownloadColumns.autobuy.name())
                .append(",").append(SearchBoxDownloadColumns.bookauthor.name())
                .append(",").append(SearchBoxDownloadColumns.booknewchapter.name())
                .append(",").append(SearchBoxDownloadColumns.bookcurrentchapter.name())
                .append(",").append(SearchBoxDownloadColumns.bookname.name())
                .append(",").append(SearchBoxDownloadColumns.bookcoverurl.name())
                .append(",").append(SearchBoxDownloadColumns.gid.name())
                .append(",").append(SearchBoxDownloadColumns.bookneednewtime.name())
                .append(",").append(SearchBoxDownloadColumns.bookupdatetime.name())
                .append(",").append(SearchBoxDownloadColumns.booksrc.name())
                .append(",").append(SearchBoxDownloadColumns.bookreadtime.name())
                .append(",").append(SearchBoxDownloadColumns.bookaccesstime.name())
                .append(",").append(SearchBoxDownloadColumns.booktype.name())
                .append(",").append(SearchBoxDownloadColumns.contenttype.name())
                .append(",").append(SearchBoxDownloadColumns.viewprogress.name())
                .append(",").append(SearchBoxDownloadColumns.viewposition.name())
                .append(",").append(SearchBoxDownloadColumns.bookdownloadinfo.name())
                .append(",").append(SearchBoxDownloadColumns.download_id.name())
                .append(",").append(SearchBoxDownloadColumns.bookfree.name())
                .append(",").append(SearchBoxDownloadColumns.txtid.name())
                .append(",").append(SearchBoxDownloadColumns.uid.name())
                .append(",").append(SearchBoxDownloadColumns.operatestatus.name())
                .append(",").append(SearchBoxDownloadColumns.operatetime.name())
                .append(",").append(SearchBoxDownloadColumns.currentcid.name())
                .append(",").append(SearchBoxDownloadColumns.chapterprogress.name())
                .append(",").append(SearchBoxDownloadColumns.bookneednew.name())
                .append(",").append(SearchBoxDownloadColumns.is_read.name())
                .append(",").append(SearchBoxDownloadColumns.offlineurltime.name())
                .append(",").append(SearchBoxDownloadColumns.attachment.name())
                .append(",").append(SearchBoxDownloadColumns.lastcid.name())
                .append(",").append(SearchBoxDownloadColumns.lastchapter.name())
                .append(",").append(SearchBoxDownloadColumns.offlineurl.name())
                .append(",").append("extra1")
                .append(") VALUES ");
         
          
          // Each book becomes one parenthesised tuple. An exception while reading a book skips
          // only that tuple. Every tuple except the one at the last list index gets a trailing
          // comma.
          for (int i = 0; i < bookInfoList.size(); i++) {
        	  try {
                  BookDetailInfo bookInfo = (BookDetailInfo) bookInfoList.get(i);
                  StringBuilder dataBuilder = new StringBuilder();
                 
                  // nullToEmpty turns both null and empty strings into "" before escaping, so
                  // these text columns receive '' and not NULL.
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.autoBuy)));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.author)));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.newChapter)));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.currentChapter)));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.bookName)));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.coverUrl)));
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.gid);
                  dataBuilder.append(",");
                  // bookneednewtime is the absolute gap between latestTime and updateTime, and
                  // neither value is checked first. latestTime 5000 with updateTime 3000 gives
                  // 2000; latestTime 0 with updateTime 3000 gives 3000.
                  dataBuilder.append(Math.abs(bookInfo.latestTime - bookInfo.updateTime));
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.updateTime);
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.bookSrc)));
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.readTime);
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.accessTime);
                  dataBuilder.append(",");
                  // booktype is 1 for every batch row, the same as in insertDownload.
                  dataBuilder.append(1);
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.contentType);
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.viewProgress);
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.viewPosition)));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.downloadInfo)));
                  dataBuilder.append(",");
                  // download_id is -1 for every batch row. queryPendingGids, queryBookRecords and
                  // getRecentDownloads select booktype 1 rows with a negative download_id, so
                  // these rows appear in their results.
                  dataBuilder.append(-1);
                  dataBuilder.append(",");
                  // an empty free flag is stored as 1
                  String freeFlag = manager.nullToEmpty(bookInfo.bookFree);
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(TextUtils.isEmpty(freeFlag) ? "1" : freeFlag));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.txtId)));
                  dataBuilder.append(",");
                  // uid is the current AppConfig uid when the statement is built. An empty or null
                  // uid is stored as ''.
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(AppConfig.getUid())));
                  dataBuilder.append(",");
                  // operatestatus is the literal add; nullToEmpty leaves it as it is.
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty("add")));
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.operateTime);
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.currentCid)));
                  dataBuilder.append(",");
                  // chapterprogress receives viewProgress, the value also written to viewprogress,
                  // just as insertDownload does.
                  dataBuilder.append(bookInfo.viewProgress);
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.needNew);
                  dataBuilder.append(",");
                  // is_read is stored as 1; queryByGid2 maps is_read 1 to unread false.
                  dataBuilder.append(1);
                  dataBuilder.append(",");
                  // offlineurltime gets -1, and attachment, lastcid, lastchapter and offlineurl
                  // get empty strings, in the order of the column list.
                  dataBuilder.append(-1);
                  dataBuilder.append(",");
                  dataBuilder.append("''");
                  dataBuilder.append(",");
                  dataBuilder.append("''");
                  dataBuilder.append(",");
                  dataBuilder.append("''");
                  dataBuilder.append(",");
                  dataBuilder.append("''");
                  dataBuilder.append(",");
                  // extra1 is the last value in the tuple and takes no comma, matching the end of
                  // the column list.
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.extra1)));
                  
                  if(i == bookInfoList.size() - 1){
                  	  stringBuilder.append("("+dataBuilder.toString()+")");
                  }else{
                  	  stringBuilder.append("("+dataBuilder.toString()+"),");
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
          
          // The whole batch is one statement, so SQLite applies all of it or none of it. A
          // constraint failure in any tuple undoes every row of this call.
          db.execSQL(stringBuilder.toString());
	}
 
    /**
     * Starts from the BookInfo overload, which writes only fields that look set, then adds four
     * detail fields under the same rule. bookneednewtime is written only when updateTime and
     * latestTime are both positive. For example, updateTime 3000 and latestTime 8000 store 5000,
     * while latestTime 0 leaves the column unchanged. Java picks this overload whenever the
     * argument's static type is BookDetailInfo.
     */
    public final ContentValues toContentValues(final BookDetailInfo bookInfo){
        // The cast to BookInfo makes this call reach the other overload; without it, the call
        // would resolve back to this method.
        ContentValues values = toContentValues((BookInfo)bookInfo);
        if (bookInfo.updateTime > 0 && bookInfo.latestTime > 0) {
            values.put(SearchBoxDownloadColumns.bookneednewtime.name(),
                    Math.abs(bookInfo.latestTime - bookInfo.updateTime));
        }
        if (!TextUtils.isEmpty(bookInfo.bookSrc)) {
            values.put(SearchBoxDownloadColumns.booksrc.name(), bookInfo.bookSrc);
        }
        if(!TextUtils.isEmpty(bookInfo.autoBuy)){
        	values.put(SearchBoxDownloadColumns.autobuy.name(), bookInfo.autoBuy);	
        }
        if(!TextUtils.isEmpty(bookInfo.extra1)){
        	values.put("extra1", bookInfo.extra1);	
        }
        return values;
    }
  
    /**
     * Runs through queryBooks with a gid test plus the user filter. Rows with booktype 0 come back
     * as DownloadingBook, all others as BookDetailInfo. The query has no ORDER BY, so when several
     * rows share the gid, the result is whichever one SQLite yields first. Returns null when
     * nothing matches or the read fails.
     */
    public BookInfo findByGid(final String gid) {
        String selection = SearchBoxDownloadColumns.gid.name()
                + " = ? ";
        List<BookInfo> list = queryBooks(selection, new String[] {
                gid
                });

        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Same lookup as findByGid, matching on the txtid column instead.
     */
    public BookInfo findByTxtId(final String txtId) {
        String selection = SearchBoxDownloadColumns.txtid.name()
                + " = ? ";
        List<BookInfo> list = queryBooks(selection, new String[] {
                txtId
        });

        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }  
    
    /**
     * Returns every booktype 0 or 1 row for the gid and current user, each mapped to a
     * BookDetailInfo, including booktype 0 rows. An empty list means there was no match or the
     * query failed. The cursor is read after the transaction ends and is closed in the finally
     * block.
     */
    public ArrayList<BookDetailInfo> queryByGid2(long gid){
    	ArrayList<BookDetailInfo> list = new ArrayList<BookDetailInfo>();
    	Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            StringBuilder builder = new StringBuilder();
            String query = builder.append("select * from searchboxdownload")
                    .append(" where ")
                    .append(SearchBoxDownloadColumns.booktype.name())
                    .append(" in ( ").append(0)
                    .append(",")
                    .append(1)
                    .append(") AND ")
                    .append(SearchBoxDownloadColumns.gid.name())
                    .append(" = ?")
                    .append(getAndUserFilter()).toString();
            c = db.rawQuery(query,
                    new String[] {
                        String.valueOf(gid)
                    });

            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction(); 
            }
        }
        try {
            // A do-while starts after moveToFirst because getCount has already confirmed at least
            // one row. The same pattern recurs in the readers below.
            if (c != null && c.getCount() > 0) {
                int gidIndex = c.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int bookTypeIndex = c.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int bookCoverUrlIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                int bookNameIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                int bookNeedNewTimeIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                int bookNewChapterIndex = c.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                int bookUpdateTimeIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                int bookViewPositionIndex = c.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                int bookSrcIndex = c.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                int bookDownloadInfoIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name());
                int isReadIndex = c.getColumnIndex(SearchBoxDownloadColumns.is_read.name());
                int viewProgessIndex = c.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int bookAuthorIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                int bookNeedNewIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                int bookCurrentChapterIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int bookReadTimeIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int bookAccessTimeIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                int lastCidIndex = c.getColumnIndex(SearchBoxDownloadColumns.lastcid.name());
                int lastChapterIndex = c.getColumnIndex(SearchBoxDownloadColumns.lastchapter.name());
                int attachmentIndex = c.getColumnIndex(SearchBoxDownloadColumns.attachment.name());
                int bookFreeIndex = c.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                int txtIdIndex = c.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                int uidIndex = c.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                int operateStatusIndex = c.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeIndex = c.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                int currentCidIndex = c.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int chapterProgressIndex = c.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                
                c.moveToFirst();
                do {
                    BookDetailInfo bookInfo = new BookDetailInfo();
                    bookInfo.gid = c.getLong(gidIndex);
                    bookInfo.bookType = c.getInt(bookTypeIndex);
                    bookInfo.bookName = c.getString(bookNameIndex);
                    bookInfo.needNewTime = c.getInt(bookNeedNewTimeIndex);
                    bookInfo.newChapter = c.getString(bookNewChapterIndex);
                    bookInfo.coverUrl = c.getString(bookCoverUrlIndex);
                    bookInfo.updateTime = c.getLong(bookUpdateTimeIndex);
                    bookInfo.bookSrc = c.getString(bookSrcIndex);
                    bookInfo.viewPosition = c.getString(bookViewPositionIndex);
                    // Stored 1 means read: is_read 1 gives unread false, any other value gives
                    // true.
                    bookInfo.unread = c.getInt(isReadIndex) != 1;
                    bookInfo.viewProgress = c.getFloat(viewProgessIndex);
                    bookInfo.author = c.getString(bookAuthorIndex);
                    bookInfo.needNew = c.getInt(bookNeedNewIndex);
                    bookInfo.currentChapter = c.getString(bookCurrentChapterIndex);
                    bookInfo.readTime = c.getLong(bookReadTimeIndex);
                    bookInfo.accessTime = c.getLong(bookAccessTimeIndex);
                    bookInfo.downloadInfo = c.getString(bookDownloadInfoIndex);
                    bookInfo.lastCid = c.getString(lastCidIndex);
                    bookInfo.lastChapter = c.getString(lastChapterIndex);
                    bookInfo.attachment = c.getString(attachmentIndex);
                    bookInfo.bookFree = c.getString(bookFreeIndex);
                    bookInfo.txtId = c.getString(txtIdIndex);
                    bookInfo.uid = c.getString(uidIndex);
                    bookInfo.operateStatus = c.getString(operateStatusIndex);
                    bookInfo.operateTime = c.getLong(operateTimeIndex);
                    bookInfo.currentCid = c.getString(currentCidIndex);
                    bookInfo.chapterProgress = c.getFloat(chapterProgressIndex);
                    
                    list.add(bookInfo);
                    
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        	if(AppContext.debug){
            	e.printStackTrace();
        	}
        } finally {
            ActivityHolder.closeQuietly(c);
        }
		return list;
    }

    /**
     * Builds the user clause that most queries append. If the uid is anonymous, the device id
     * replaces it, so an anonymous session sees its device-id rows plus rows stored as anonymous.
     * For example, uid u1 gives " AND (uid = 'u1' OR uid = 'anonymous')". The outer parentheses
     * keep the OR grouped behind the AND.
     */
    public String getAndUserFilter() {
        String uid = AppConfig.getUid();
        if (TextUtils.equals(uid, "anonymous")) {
            uid = AdStatHelper.getDeviceId();
        }
        String userFilterReal = new StringBuilder().append(SearchBoxDownloadColumns.uid.name()).append(" = '").append(uid).append("' OR ").append(SearchBoxDownloadColumns.uid.name()).append(" = '").append("anonymous").append("'").toString();
        //sql语句拼接
        return new StringBuilder(" AND (").append(userFilterReal).append(")").toString();
    }

    /**
     * Builds the same clause as getAndUserFilter without the leading AND and outer parentheses, so
     * it can serve as an entire selection. queryWhere uses it when the caller passes no condition.
     */
    public String getUserFilter() {
        String uid = AppConfig.getUid();
        if (TextUtils.equals(uid, "anonymous")) {
            uid = AdStatHelper.getDeviceId();
        }
        return SearchBoxDownloadColumns.uid.name() + " = '" + uid + "' OR " + SearchBoxDownloadColumns.uid.name() + " = '" + "anonymous" + "'";
    }

    /**
     * Synchronized on the manager, as saveNovel, getExtraInfoById, getExtraInfo and
     * getDataPathById are, so calls to these methods do not overlap.
     */
    public synchronized ArrayList<DownloadingBook> getVisibleTasks() {
        ArrayList<DownloadingBook> downloadingInfos = new ArrayList<>();
        // Both arguments are 1: the entry must have is_visible_in_downloads_ui equal to 1 and
        // deleted different from 1. Results are ordered by newest lastmod first.
        String selection = "is_visible_in_downloads_ui= ?" + " AND " + "deleted" + "!= ?";
        String[] selectionArgs = {String.valueOf(1), String.valueOf(1)};
        String sortOrder = "lastmod DESC";
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(DownloadUris.CONTENT_URI, DOWNLOAD_COLUMNS, selection, selectionArgs, sortOrder);
            // getDownloadingBook returns null for rows whose type code is not 6, and those rows
            // are skipped. A JSONException on any row leaves the loop and is caught below; the
            // rows mapped so far are still returned.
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
            ActivityHolder.closeQuietly(cursor);
        }
        return downloadingInfos;
    }

    /**
     * Maps one download-provider row, together with its matching local book row, into a
     * DownloadingBook. The local row is found by passing the provider _id to queryByDownloadId. It
     * must therefore be a booktype 0 or 1 row whose download_id equals that _id. The provider
     * cursor stays owned by the caller; the local cursor is closed here on the mapped path.
     */
    private DownloadingBook getDownloadingBook(Cursor cursor) throws JSONException {
        long downloadId;
        // segment_status starts at 4 and keeps that value when extra_info is null.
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
        // timeStampColumnIndex and dateColumnIndex both point at lastmod, so lastMod and the
        // lastMod stored on the result come from the same column.
        int timeStampColumnIndex = cursor.getColumnIndex("lastmod");

        String mimeType = cursor.getString(mimeTypeColumnIndex);
        String title = cursor.getString(titleColumnIndex);
        status = cursor.getInt(statusColumnIndex);
        info_string = cursor.getString(extraInfoColumnIndex);
        // extra_info is parsed before the type-code check, so a row whose extra_info is not valid
        // JSON throws here whatever its type. A null extra_info leaves downloadInfoJson null, and
        // the defaults below apply.
        if (info_string != null) {
            downloadInfoJson = new JSONObject(info_string);
        }
        lastMod = cursor.getLong(timeStampColumnIndex);
        // 只处理类型码为 6 的任务
        if (6 == BookTypes.getTypeCode(BookTypes.normalizeTitle(title), mimeType)) {
            DownloadBase downloadingInfo = new DownloadingBook();
            downloadId = cursor.getLong(idColumnIndex);

            Cursor viewProgressCursor = queryByDownloadId(downloadId);
            downloadingBook = (DownloadingBook) downloadingInfo;
            // When a local row matches, the shelf fields come from it. Otherwise viewProgress is
            // -1 and viewPosition is "", and the remaining shelf fields keep DownloadingBook's
            // defaults.
            if (viewProgressCursor != null && viewProgressCursor.moveToFirst()) {
                downloadingBook.viewProgress = viewProgressCursor.getFloat(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name()));
                downloadingBook.viewPosition = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name()));

                downloadingBook.gid = viewProgressCursor.getLong(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.gid.name()));

                downloadingBook.author = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name()));
                downloadingBook.coverUrl = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name()));
                downloadingBook.newChapter = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name()));
                downloadingBook.needNewTime = viewProgressCursor.getLong(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name()));
                downloadingBook.updateTime = viewProgressCursor.getLong(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name()));
                downloadingBook.lastCid = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.lastcid.name()));
                downloadingBook.downloadInfo = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name()));

                long readTime = viewProgressCursor.getLong(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name()));

                int accessTimeIndex = viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                downloadingBook.needNew = viewProgressCursor.getInt(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name()));
                downloadingBook.currentChapter = viewProgressCursor.getString(
                        viewProgressCursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name()));
                // A stored read time of -1 falls back to the provider's lastmod. For example,
                // readTime -1 with lastmod 1700 reports readTime 1700.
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
                downloadingBook.viewProgress = -1;
                downloadingBook.viewPosition = "";
            }
            // Byte counts, title, data path, lastmod, id and status always come from the provider
            // row, whether or not a local row was found.
            downloadingBook.currentBytes = cursor.getLong(currentBytesColumnIndex);
            downloadingBook.totalBytes = cursor.getLong(totalBytesColumnIndex);
            downloadingBook.bookName = title;
            downloadingBook.dataPath = cursor.getString(hintColumnIndex);
            downloadingBook.lastMod = cursor.getLong(dateColumnIndex);
            downloadingBook.downloadId = downloadId;
            downloadingBook.status = status;
            // Both JSON keys are read with the throwing getters. An extra_info object without
            // segment_status or status_timestamp raises JSONException, and no task is returned for
            // that row.
            if (downloadInfoJson != null) {
                segment_status = downloadInfoJson.getInt("segment_status");
                statusTimestamp = downloadInfoJson.getLong("status_timestamp");
            } else {
                statusTimestamp = 0L;
            }
            downloadingBook.segmentStatus = segment_status;
            downloadingBook.statusTimestamp = statusTimestamp;

            ActivityHolder.closeQuietly(viewProgressCursor);
            return downloadingBook;
        }
        return null;
    }

    /**
     * 查询 txtid 不为空字符串的记录，以 txtid 为键构造 map
     */
    public Map<String, BookInfo> getBooksByTxtId() {
        // The != '' test also excludes rows whose txtid is NULL, because a comparison with NULL is
        // never true in SQL. When two rows share a txtid, the one read later replaces the earlier
        // one in the map.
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


                cursor.moveToFirst();
                do {
                    int bookType = cursor.getInt(bookTypeColIndex);
                    BookInfo bookInfo;
                    // Rows with booktype 0 become DownloadingBook, whose constructor takes no
                    // booksrc or current-chapter value. Every other type becomes BookDetailInfo
                    // with the full set of columns.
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

                    bookInfos.put(bookInfo.txtId, bookInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return bookInfos;
    }

    /**
     * 将查询到的记录转换为 BookDetailInfo 列表
     */
    public ArrayList<BookDetailInfo> getAllRecords() {
        // Maps every row from queryCloudSyncBooks (booktype 0, 1 or 2 for the current user) into a
        // BookDetailInfo. Only the fifteen columns read below are filled; other fields keep their
        // BookDetailInfo defaults. An empty list means there were no rows or the query failed.
        ArrayList<BookDetailInfo> bookDetailInfos = new ArrayList<>();
        Cursor cursor = queryCloudSyncBooks();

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
                int extra1Index = cursor.getColumnIndex("extra1");

                cursor.moveToFirst();
                do {
                    BookDetailInfo paperinfo = new BookDetailInfo();
                    paperinfo.gid = cursor.getLong(gidColIndex);
                    paperinfo.bookType = cursor.getInt(bookTypeIndex);
                    paperinfo.author = cursor.getString(bookAuthorIndex);
                    paperinfo.newChapter = cursor.getString(bookNewChapterIndex);
                    paperinfo.updateTime = cursor.getLong(bookUpdateTimeIndex);
                    paperinfo.bookName = cursor.getString(bookNameIndex);
                    paperinfo.contentType = cursor.getInt(contentTypeIndex);
                    paperinfo.coverUrl = cursor.getString(bookCoverUrlIndex);
                    paperinfo.currentCid = cursor.getString(currentCidIndex);
                    paperinfo.currentChapter = cursor.getString(bookCurrentChapterIndex);
                    paperinfo.readTime = cursor.getLong(readTimeIndex);
                    paperinfo.chapterProgress = cursor.getFloat(chapterProgressIndex);
                    paperinfo.viewProgress = cursor.getFloat(viewProgressIndex);
                    paperinfo.needNewTime = cursor.getInt(needNewTimeIndex);
                    paperinfo.extra1 = cursor.getString(extra1Index);
                    bookDetailInfos.add(paperinfo);
                } while (cursor.moveToNext());


            }
        } catch (Exception e) {
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return bookDetailInfos;
    }

    public Set<Long> queryPendingGids() {
        // Collects the gids of this user's booktype 1 rows with a negative download_id; the set
        // discards duplicate gids. Rows written by insertDownload and insertBatch carry
        // download_id -1, so they qualify.
        Set<Long> gids = new HashSet<Long>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            StringBuilder sql = new StringBuilder();
            sql.append("select ").append(SearchBoxDownloadColumns.gid.name())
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
                int colIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                cursor.moveToFirst();
                do {
                    gids.add(cursor.getLong(colIndex));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return gids;
    }

    /**
     * Uses the same row filter as queryPendingGids, but selects nineteen columns and builds full
     * records with the nineteen-argument BookDetailInfo constructor. The getter calls below must
     * follow that constructor's parameter order.
     */
    public ArrayList<BookDetailInfo> queryBookRecords() {
        ArrayList<BookDetailInfo> infoList = new ArrayList<BookDetailInfo>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            StringBuilder tableSb = new StringBuilder();
            // Each column except the last carries its own trailing comma; extra1 closes the list.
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
                int extra1 = cursor.getColumnIndex("extra1");
                cursor.moveToFirst();
                do {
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
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return infoList;
    }

    /**
     * Lists provider entries with status 200 that are visible and not deleted, newest lastmod
     * first, and keeps those whose BookTypes code is 6. queryByDownloadId adds details from the
     * local row for each kept task. Without a local row, viewProgress is -1 and viewPosition is
     * "". Unlike getDownloadingBook, this method reads no current bytes, status or extra_info.
     */
    public ArrayList<DownloadingBook> queryCompletedDownloads() {
        ArrayList<DownloadingBook> books = new ArrayList<DownloadingBook>();
        Cursor cursor = null;
        try {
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
                    int type = BookTypes.getTypeCode(BookTypes.normalizeTitle(title), mimetype);
                    if (6 == type) {
                        DownloadingBook book = new DownloadingBook();
                        long downloadId = cursor.getLong(idIdx);
                        Cursor innerCur = null;
                        // Each task has its own try, so a failure on one entry skips only that
                        // task, and its inner cursor is closed in the matching finally.
                        try {
                            innerCur = queryByDownloadId(downloadId);
                            if (innerCur != null && innerCur.moveToFirst()) {
                                book.viewProgress = innerCur.getFloat(innerCur.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name()));
                                book.viewPosition = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.viewposition.name()));
                                book.gid = innerCur.getLong(innerCur.getColumnIndex(SearchBoxDownloadColumns.gid.name()));
                                book.author = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name()));
                                book.coverUrl = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name()));
                                book.bookFree = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.bookfree.name()));
                                book.txtId = innerCur.getString(innerCur.getColumnIndex(SearchBoxDownloadColumns.txtid.name()));
                            } else {
                                book.viewProgress = -1.0f;
                                book.viewPosition = "";
                            }
                            book.totalBytes = cursor.getLong(sizeIdx);
                            book.bookName = title;
                            book.dataPath = cursor.getString(pathIdx);
                            book.lastMod = cursor.getLong(lastmodIdx);
                            book.downloadId = downloadId;
                            books.add(book);
                        } catch (Exception e) {
                            if (AppContext.debug) {
                                e.printStackTrace();
                            }
                        } finally {
                            ActivityHolder.closeQuietly(innerCur);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return books;
    }

    /**
     * Returns this user's booktype 1 rows with a positive download_id, keyed by gid; a later row
     * with the same gid replaces an earlier one. queryPendingGids uses the opposite test,
     * download_id < 0, so a download_id of 0 matches neither method.
     */
    public LongSparseArray<BookDetailInfo> loadDownloadsByGid() {
        LongSparseArray<BookDetailInfo> downloadList = new LongSparseArray<BookDetailInfo>();
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {

            dataBase = dbHelper.getReadableDatabase();
            dataBase.beginTransaction();

            StringBuilder selectBuilder = new StringBuilder();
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
                dataBase.endTransaction();
            }
        }

        // 游标在事务结束后读取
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
                int currentChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int bookFreeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                int txtIdIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                int userIdIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                int operateStatusIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                int currentCidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int chapterProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                int viewProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                cursor.moveToFirst();
                do {
                    BookDetailInfo info = new BookDetailInfo();
                    info.gid = cursor.getLong(gidIndex);
                    info.bookName = cursor.getString(nameIndex);
                    info.needNewTime = cursor.getLong(needNewTimeIndex);
                    info.newChapter = cursor.getString(newChapterIndex);
                    info.coverUrl = cursor.getString(coverUrlIndex);
                    info.updateTime = cursor.getLong(updateTimeIndex);
                    info.viewPosition = cursor.getString(viewPositionIndex);
                    info.bookSrc = cursor.getString(sourceIndex);
                    info.readTime = cursor.getLong(readTimeIndex);
                    info.accessTime = cursor.getLong(accessTimeIndex);
                    info.needNew = cursor.getInt(needNewIndex);
                    info.bookType = cursor.getInt(bookTypeIndex);
                    info.currentChapter = cursor.getString(currentChapterIndex);
                    info.bookFree = cursor.getString(bookFreeIndex);
                    info.txtId = cursor.getString(txtIdIndex);
                    info.uid = cursor.getString(userIdIndex);
                    info.operateStatus = cursor.getString(operateStatusIndex);
                    info.operateTime = cursor.getLong(operateTimeIndex);
                    info.currentCid = cursor.getString(currentCidIndex);
                    info.chapterProgress = cursor.getFloat(chapterProgressIndex);
                    info.viewProgress = cursor.getFloat(viewProgressIndex);
                    downloadList.put(info.gid, info);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }

        return downloadList;

    }


    /**
     * 加载 booktype 为 2 的记录
     */
    public ArrayList<BookDetailInfo> loadDownloadList() {
        // Maps every booktype 2 row of the current user, including autobuy and contenttype. If an
        // OutOfMemoryError occurs while mapping, it is caught, System.gc is requested, and the
        // rows added before the error are returned.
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
                    BookDetailInfo info = new BookDetailInfo();
                    info.gid = cursor.getLong(gidIndex);
                    info.bookName = cursor.getString(nameIndex);
                    info.needNewTime = cursor.getLong(needNewTimeIndex);
                    info.newChapter = cursor.getString(newChapterIndex);
                    info.coverUrl = cursor.getString(coverUrlIndex);
                    info.updateTime = cursor.getLong(updateTimeIndex);
                    info.viewPosition = cursor.getString(viewPositionIndex);
                    info.bookSrc = cursor.getString(sourceIndex);
                    info.readTime = cursor.getLong(readTimeIndex);
                    info.accessTime = cursor.getLong(accessTimeIndex);
                    info.needNew = cursor.getInt(needNewIndex);
                    info.bookType = cursor.getInt(bookTypeIndex);
                    info.bookFree = cursor.getString(bookFreeIndex);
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
            System.gc();
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return downloadList;
    }


    /**
     * 加载 booktype 为 1 的书，以及 booktype 为 2、状态为 del 且 isRecommended 为 false 的书
     */
    public ArrayList<BookDetailInfo> loadActiveDownloads() {
        ArrayList<BookDetailInfo> downloadList = new ArrayList<BookDetailInfo>();
        // The rows this cursor holds depend on queryCloudSyncBooks, and the type and status test
        // below decides which are kept. The cursor may be null, which gives an empty list.
        Cursor cursor = queryCloudSyncBooks();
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
                    BookDetailInfo info = new BookDetailInfo();
                    info.gid = cursor.getLong(gidIndex);
                    info.bookType = cursor.getInt(bookTypeIndex);
                    info.currentCid = cursor.getString(currentCidIndex);
                    info.currentChapter = cursor.getString(currentChapterIndex);
                    info.viewPosition = cursor.getString(viewPositionIndex);
                    info.needNew = cursor.getInt(needNewIndex);
                    info.readTime = cursor.getLong(readTimeIndex);
                    info.chapterProgress = cursor.getFloat(chapterProgressIndex);
                    info.viewProgress = cursor.getFloat(viewProgressIndex);
                    info.operateStatus = cursor.getString(operateStatusIndex);
                    info.operateTime = cursor.getLong(operateTimeIndex);

                    // BookShelfManager is queried once for each booktype 2 row marked del. A gid
                    // still flagged as recommended is left out. Booktype 0 rows, and booktype 2
                    // rows with any other status, are read but never added.
                    if (info.bookType == 1) {
                        downloadList.add(info);
                    } else if (info.bookType == 2 && TextUtils.equals(info.operateStatus, "del")) {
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
            ActivityHolder.closeQuietly(cursor);
        }
        return downloadList;
    }

    /**
     * 获取 booktype 为 1 且 contenttype 为 1 的书籍gid
     */
    public ArrayList<Long> loadDownloadIds() {
        // Returns the gids of booktype 1 rows whose contenttype is 1, in the order SQLite yields
        // them, with duplicates kept. Read failures are swallowed without logging, so an empty
        // list can also mean the read failed.
        ArrayList<Long> downloadList = new ArrayList<Long>();
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {

            dataBase = dbHelper.getReadableDatabase();
            dataBase.beginTransaction();

            StringBuilder selectBuilder = new StringBuilder();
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
            ActivityHolder.closeQuietly(cursor);
        }

        return downloadList;

    }


    /**
     * Builds a gid-keyed map from queryActiveBooks rows (booktype 0, 1, 4 or 5, gid above 0) using
     * the twenty-five-argument BookDetailInfo constructor; the getter order must match its
     * parameters. Exceptions are swallowed silently, so the map may be partly filled or empty.
     */
    public Map<Long, BookDetailInfo> loadDownloadMap() {
        Map<Long, BookDetailInfo> downloads = new HashMap<>();
        Cursor book = queryActiveBooks();
        try {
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
                        // A later row with the same gid overwrites the earlier entry.
                        downloads.put(currentInfo.gid, currentInfo);
                    } while (book.moveToNext());
                }

        } catch (Exception ex) {

        }
        finally {
            ActivityHolder.closeQuietly(book);
        }
        return downloads;
    }


    // Without a logged-in user the book is removed locally; otherwise its row is marked deleted for sync.
    public static boolean markDeleted(BookInfoManager manager, SQLiteDatabase db, long gid, boolean resetOperateTime) {
        // PreferenceReader helpers assemble the where clause from the booktype value 1 and the
        // gid, then add the user filter; the single argument binds the gid. The login check uses
        // AppConfig.getLoginId, while the stored uid comes from AppConfig.getUid. The method
        // returns false only when an exception is thrown; an update that matches no row still
        // returns true.
        String whereClause;
        manager.dirty = true;
        boolean result = true;
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder typeClause = PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, stringBuilder, " = ", 1, " AND ");
        whereClause = PreferenceReader.withUserFilter(manager, PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, typeClause, "=? "));
        String[] whereArgs = new String[]{String.valueOf(gid)};
        try {
            if (TextUtils.isEmpty(AppConfig.getLoginId())) {
                ShelfBookHelper.removeBook(gid);
            } else {
                // The update moves the row to booktype 2 with download_id -1 and operatestatus
                // del, stamped with the current uid.
                ContentValues values = new ContentValues();
                values.put(SearchBoxDownloadColumns.booktype.name(), Integer.valueOf(2));
                values.put(SearchBoxDownloadColumns.uid.name(), AppConfig.getUid());
                values.put(SearchBoxDownloadColumns.download_id.name(), Integer.valueOf(-1));
                values.put(SearchBoxDownloadColumns.operatestatus.name(), "del");
                // operatetime is written only when findBook returns a row. Otherwise the
                // stored value is left as it is. With resetOperateTime it becomes 0; without it,
                // the current time.
                if (manager.findBook(gid, false) != null) {
                    if (resetOperateTime) {
                        values.put(SearchBoxDownloadColumns.operatetime.name(), Integer.valueOf(0));
                    } else {
                        values.put(SearchBoxDownloadColumns.operatetime.name(), Long.valueOf(System.currentTimeMillis()));
                    }
                }
                // findBook above runs with fromDb false, so it goes through queryBook and finds
                // the gid in any booktype, not only in the booktype 1 row this update targets.
                db.update("searchboxdownload", values, whereClause, whereArgs);
                // The recommended flag is cleared after the update, so loadActiveDownloads keeps
                // this book's del row from then on.
                if (BookShelfManager.getInstance().isRecommended(gid)) {
                    BookShelfManager.getInstance().setRecommended(gid, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Inserts one new row built from every field of info, unlike toContentValues, which writes
     * only the fields that look set. insertOrThrow raises on any failure, such as a constraint
     * conflict; the catch below prints it and drops it, leaving the table unchanged for this book.
     * With updateOperateTime true, operatetime is stamped with the current time; with false,
     * info.operateTime is kept.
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
            // Uses the same unconditional gap as insertBatch, |latestTime - updateTime|.
            values.put(SearchBoxDownloadColumns.bookneednewtime.name(), Long.valueOf(Math.abs(info.latestTime - info.updateTime)));
            values.put(SearchBoxDownloadColumns.bookupdatetime.name(), Long.valueOf(info.updateTime));
            values.put(SearchBoxDownloadColumns.booksrc.name(), info.bookSrc);
            values.put(SearchBoxDownloadColumns.bookreadtime.name(), Long.valueOf(info.readTime));
            values.put(SearchBoxDownloadColumns.bookaccesstime.name(), Long.valueOf(info.accessTime));
            values.put(SearchBoxDownloadColumns.booktype.name(), Integer.valueOf(1));
            values.put(SearchBoxDownloadColumns.contenttype.name(), Integer.valueOf(info.contentType));
            values.put(SearchBoxDownloadColumns.viewprogress.name(), info.viewProgress);
            values.put(SearchBoxDownloadColumns.viewposition.name(), info.viewPosition);
            values.put(SearchBoxDownloadColumns.bookdownloadinfo.name(), info.downloadInfo);
            values.put(SearchBoxDownloadColumns.download_id.name(), Integer.valueOf(-1));
            // bookfree is omitted when empty, so the column receives the table default or NULL;
            // insertBatch writes "1" in the same case.
            if (!TextUtils.isEmpty(info.bookFree)) {
                values.put(SearchBoxDownloadColumns.bookfree.name(), info.bookFree);
            }
            values.put(SearchBoxDownloadColumns.txtid.name(), info.txtId);
            String uid = AppConfig.getUid();
            values.put(SearchBoxDownloadColumns.uid.name(), uid);
            values.put(SearchBoxDownloadColumns.operatestatus.name(), "add");
            if (!updateOperateTime) {
                values.put(SearchBoxDownloadColumns.operatetime.name(), Long.valueOf(info.operateTime));
            } else {
                values.put(SearchBoxDownloadColumns.operatetime.name(), Long.valueOf(System.currentTimeMillis()));
            }
            values.put(SearchBoxDownloadColumns.currentcid.name(), info.currentCid);
            values.put(SearchBoxDownloadColumns.chapterprogress.name(), info.viewProgress);
            values.put(SearchBoxDownloadColumns.bookneednew.name(), Integer.valueOf(info.needNew));
            values.put("extra1", info.extra1);
            db.insertOrThrow("searchboxdownload", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the gid among booktype 0 rows and booktype 1 rows whose download_id is 0 or more,
     * and fills a DownloadingBook from the first match. The method never returns null. With no
     * match or a failed query, the object carries only DownloadingBook's defaults, so a null check
     * cannot detect an absent row.
     */
    public DownloadingBook loadDownload(long gid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            StringBuilder stringBuilder = new StringBuilder();
            // The parentheses keep the booktype alternatives in one group before getAndUserFilter
            // appends its AND.
            cursor = db.rawQuery(stringBuilder.append("select * from searchboxdownload where ").append(SearchBoxDownloadColumns.gid.name()).append(" = ? and (").append(SearchBoxDownloadColumns.booktype.name()).append(" =").append(0).append(" or (").append(SearchBoxDownloadColumns.booktype.name()).append(" = ").append(1).append(" and ").append(SearchBoxDownloadColumns.download_id.name()).append(" >= 0))").append(getAndUserFilter()).toString(), new String[]{String.valueOf(gid)});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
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

                // Only the first matching row is read, even if several rows share the gid.
                cursor.moveToFirst();
                info.gid = cursor.getLong(gidIndex);
                info.bookType = cursor.getInt(bookTypeIndex);
                info.coverUrl = cursor.getString(coverIndex);
                info.bookName = cursor.getString(nameIndex);
                info.needNewTime = cursor.getInt(neednewTimeIndex);
                info.newChapter = cursor.getString(bookNewChapterIndex);
                info.updateTime = cursor.getLong(updateTimeIndex);
                info.viewPosition = cursor.getString(seekIndex);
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
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return info;
    }

    /**
     * Reads the first row that queryBook returns for the gid, of any booktype, into a
     * BookDetailInfo with fifteen fields, including offlineurl and autobuy. Returns null when the
     * cursor is null or empty, or when a column read throws. The finally block closes the cursor
     * on every path, including the early returns.
     */
    public BookDetailInfo getNovelInfo(long gid) {
        Cursor c = null;
        try {
            c = queryBook(gid);
            if (c == null)
                return null;

            if (!c.moveToFirst()) {
                return null;
            }
            BookDetailInfo info = new BookDetailInfo();
            info.gid = c.getLong(c.getColumnIndex(SearchBoxDownloadColumns.gid.name()));
            info.viewProgress = c.getFloat(c.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name()));
            info.viewPosition = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.viewposition.name()));
            info.currentChapter = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name()));
            info.bookType = c.getInt(c.getColumnIndex(SearchBoxDownloadColumns.booktype.name()));
            info.downloadInfo = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name()));
            info.offlineUrl = (c.getString(c.getColumnIndex(SearchBoxDownloadColumns.offlineurl.name())));
            info.bookFree = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookfree.name()));
            info.autoBuy = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.autobuy.name()));
            info.txtId = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.txtid.name()));
            info.author = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name()));
            info.bookName = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookname.name()));
            info.coverUrl = c.getString(c.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name()));
            info.contentType = (c.getInt(c.getColumnIndex(SearchBoxDownloadColumns.contenttype.name())));
            info.currentCid = (c.getString(c.getColumnIndex(SearchBoxDownloadColumns.currentcid.name())));
            return info;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            ActivityHolder.closeQuietly(c);
        }
        return null;
    }

    /**
     * 按阅读时间倒序获取小说信息，最多 maxNum 本
     */
    public ArrayList<BookDetailInfo> getRecentDownloads(int maxNum) {
        // Picks this user's booktype 1 rows with a negative download_id, newest bookreadtime
        // first, at most maxNum of them. maxNum is appended to the SQL as text. A maxNum of 0
        // returns no rows, and SQLite treats a negative LIMIT as no limit.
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
            // Returning inside the try still runs the finally block, so the cursor is closed on
            // this path too.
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
            // idxOperateStatus holds the operatetime index and idxTxtid holds the extra1 index.
            // They feed the constructor's operatetime and extra1 positions, as in
            // queryBookRecords.
            int idxOperateStatus = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
            int idxCurrentCid = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
            int idxViewProgress = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
            int idxAuthor = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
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
            ActivityHolder.closeQuietly(cursor);
        }
        return mBookInShelf;
    }

    /**
     * Build the where clause for the specified download ids
     */

    public static String buildDownloadIdClause(int downloadIdSize) {
        // Emits one bound placeholder per id, joined by OR inside outer parentheses so the group
        // can follow an AND. For example, 2 gives "((download_id = ? )OR (download_id = ? ))", and
        // the caller binds exactly downloadIdSize values. A size of 0 gives "()" with no condition
        // inside.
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
     * Updates the gid's booktype 1 or 2 row using toContentValues(BookDetailInfo). It always
     * writes contenttype, the current uid, operatestatus add and the current time as operatetime.
     * With newType -1, booktype stays as toContentValues set it: book.bookType when positive,
     * otherwise unchanged. There is no try, so an SQL error reaches the caller, which also
     * supplies the database and any transaction.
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
        if (newType != -1) {
            contentValues.put(
                    SearchBoxDownloadColumns.booktype.name(),
                    newType);
        }
        contentValues.put(SearchBoxDownloadColumns.contenttype.name(), book.contentType);
        if (!TextUtils.isEmpty(book.downloadInfo)) {
            contentValues.put(SearchBoxDownloadColumns.bookdownloadinfo.name(),
                    book.downloadInfo);
        }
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
        // Unlike updateToOnline, the where clause has no booktype test, so every row of the gid
        // for this user is updated. operatetime changes only when book.operateTime is positive,
        // through toContentValues. updateTime is put whenever it is not 0, so a negative
        // updateTime is written here even though toContentValues skips it. Errors are printed and
        // swallowed.
        helper.dirty = true;
        StringBuilder selection = new StringBuilder();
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
            if (!TextUtils.isEmpty(book.downloadInfo)) {
                contentValues.put(SearchBoxDownloadColumns.bookdownloadinfo.name(),
                        book.downloadInfo);
            }
            if (book.updateTime != 0) {
                contentValues.put(SearchBoxDownloadColumns.bookupdatetime.name(),
                        book.updateTime);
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

    /**
     * Posts an InsertNovelTask carrying the book and the value 1. Nothing waits for it, so the row
     * may not exist yet when this method returns.
     */
    public void insertNovelAsync(BookDetailInfo novelInfo) {
        dirty = true;
        dirty = true;
        novel_task_runner(new InsertNovelTask(this, novelInfo, 1), null);
    }

    /**
     * 获取离线小说的offline url和时间
     */
    public OfflineUrlInfo getOfflineUrlInfo(long gid) {
        // Never returns null. A null cursor or no row yields a fresh OfflineUrlInfo with its
        // default url and time. Otherwise offlineurl and offlineurltime come from the first row
        // queryBook finds for the gid, of any booktype.
        Cursor cursor = queryBook(gid);
        OfflineUrlInfo offlineUrlInfo = new OfflineUrlInfo();
        if (cursor == null) {
            ActivityHolder.closeQuietly(cursor);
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
            ActivityHolder.closeQuietly(cursor);
        }
        return offlineUrlInfo;
    }

    /**
     * 若本地db中不存在，则添加
     */
    public void addNovelIfMissing(BookDetailInfo info) {
        // Checks only this user's booktype 4 and 5 rows with the txtid; a row of another booktype
        // with the same txtid does not count. String.valueOf turns a null txtId into the text
        // null, which is then bound. If the check query fails, the cursor is null and the task is
        // still posted.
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
            if (cursor != null && cursor.getCount() != 0) {
                return;
            }
            // The task runs through novel_task_runner, so the row may not exist yet when this method
            // returns.
            novel_task_runner(new AddNovelTask(this, info), null);
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
    }

    /**
     * Works like buildDownloadIdClause, but each term also requires booktype 1. For example, 1
     * gives "((download_id = ?  AND booktype = 1))", with one value to bind per term.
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
     * Returns an empty string when no record exists for the gid or its bookfree is exactly "1".
     * Otherwise the stored autobuy goes through AppConfig.decodeAutoBuy. A null bookfree is not
     * equal to "1", so it also reaches decodeAutoBuy.
     */
    public String getAutoBuyValue(long bookId) {
        String autoBuy = "";
        BookDetailInfo novelInfo = getNovelInfo(bookId);
        if (novelInfo != null && !TextUtils.equals(novelInfo.bookFree, "1")) {
            autoBuy = AppConfig.decodeAutoBuy(AppContext.getContext(), novelInfo.autoBuy);
        }
        return autoBuy;
    }

    /**
     * Chooses between update and insert by whether queryBook finds any row for the gid, of any
     * booktype; a null cursor counts as no row. On the update path, finishCallback is handed to
     * the task runner whatever the async flag says.
     */
    public synchronized void saveNovel(BookDetailInfo bookInfo, boolean async, boolean hintDownload) {
        dirty = true;
        Cursor cursor = queryBook(bookInfo.gid);
        try {
            SaveFinishedCallback finishCallback = new SaveFinishedCallback(this,
                    bookInfo, hintDownload);
            if (cursor != null && cursor.getCount() != 0) {
                // 更新
                this.dirty = true;
                novel_task_runner(new UpdateTask(this, bookInfo,
                        1), finishCallback);
            } else {
                InsertTask insertTask = new InsertTask(this, bookInfo,
                        hintDownload);
                // When not async, onFinished is called directly after novel_task_runner returns instead of
                // being handed to the task.
                if (async) {
                    novel_task_runner(insertTask, finishCallback);
                } else {
                    novel_task_runner(insertTask, null);
                    finishCallback.onFinished();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
    }


    /**
     * Updates every row of the gid for this user using toContentValues(BookDetailInfo), then
     * overrides bookneednewtime and bookcurrentchapter. The gap here uses needNewTime, not
     * latestTime: updateTime 4000 and needNewTime 9000 store 5000. bookcurrentchapter is put even
     * when it is null, which sets the column to NULL.
     */
    public final void updateBook(SQLiteDatabase database, BookDetailInfo bookDetailInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        String queryString = PreferenceReader.withUserFilter(this, PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, stringBuilder, "=? "));
        String[] queryStrings = new String[]{String.valueOf(bookDetailInfo.gid)};
        ContentValues contentValues = toContentValues(bookDetailInfo);
        if (bookDetailInfo.updateTime > 0L
                && bookDetailInfo.needNewTime > 0L) {
            contentValues.put(SearchBoxDownloadColumns.bookneednewtime.name(), Math.abs(bookDetailInfo.needNewTime - bookDetailInfo.updateTime));
        }
        contentValues.put(SearchBoxDownloadColumns.bookcurrentchapter.name(), bookDetailInfo.currentChapter);
        database.update("searchboxdownload", contentValues, queryString, queryStrings);
    }


    /**
     * 如果数据库中还没有这本书的记录，就插入一条
     */
    public void insertIfMissing(BookDetailInfo bookDetailInfo) {
        // Existence is tested by gid across every booktype. A null cursor from a failed query
        // counts as no row, so the InsertTask is posted in that case too.
        dirty = true;
        Cursor rawQuery = queryBook(bookDetailInfo.gid);
        try {

            if (rawQuery == null || rawQuery.getCount() == 0) {
                //新的书籍存入数据表中
                novel_task_runner(new InsertTask(this, bookDetailInfo), null);
            }
        } finally {
            ActivityHolder.closeQuietly(rawQuery);
        }

    }


    /**
     * Loads every row of the current user into a gid map, not only the requested gids. It marks
     * each requested book that exists as del with the current time, then posts a RemoveTask for
     * all ids. DeleteBooksCallback receives only the books found, so an id with no row goes to
     * RemoveTask but not to the callback. A null or empty ids list returns before any query.
     */
    public void deleteBooks(List<Long> ids, boolean mustDeleteFile, boolean needOperate) {
        dirty = true;
        if (ids == null || ids.size() == 0) {
            return;
        }
        final List<BookInfo> operateBookInfo = new ArrayList<>();

        String whereClause = null;
        String[] whereArgs = new String[]{};
        Map<Long, BookInfo> bookInfos = new HashMap<>();
        // A null selection makes queryWhere use only getUserFilter, so this cursor holds all of
        // the user's rows.
        Cursor cursor = queryWhere(whereClause, whereArgs);
        if (cursor != null) {

            try {
                // The while(true) body runs at most once. It breaks immediately on an empty
                // cursor, and otherwise breaks after the inner loop has read every row.
                while (true) {
                    if (cursor.getCount() <= 0) break;
                    int gidColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                    int bookTypeColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                    int bookCoverColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                    int bookNameColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                    int bookNeedNewTimeColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                    int bookNewChapterColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                    int bookUpdateTimeColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                    int bookViewPositionColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                    int bookSrcColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                    int bookDownloadInfoColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name());
                    int bookIsReadColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.is_read.name());
                    int bookViewProgressColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                    int bookAuthorColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                    int bookNeedNewColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                    int bookCurrentChapterColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                    int readTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                    int accessTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                    int lastcid = cursor.getColumnIndex(SearchBoxDownloadColumns.lastcid.name());
                    int lastChapter = cursor.getColumnIndex(SearchBoxDownloadColumns.lastchapter.name());
                    int attach = cursor.getColumnIndex(SearchBoxDownloadColumns.attachment.name());
                    int free = cursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                    int txtIdColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                    int uidColumn = cursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                    int operateStatus = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                    int OperateTime = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                    int curcid = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                    int chapterProgress = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
                    cursor.moveToFirst();
                    do {
                        int booktype = cursor.getInt(bookTypeColumn);
                        BookInfo bookInfo;
                        if (booktype == 0) {
                            bookInfo = new DownloadingBook(cursor.getLong(gidColumn), cursor.getInt(bookTypeColumn), cursor.getString(bookNameColumn), cursor.getInt(bookNeedNewTimeColumn), cursor.getString(bookNewChapterColumn), cursor.getString(bookCoverColumn), cursor.getLong(bookUpdateTimeColumn), cursor.getString(bookViewPositionColumn), cursor.getInt(bookIsReadColumn) != 1, Float.valueOf(cursor.getFloat(bookViewProgressColumn)), cursor.getString(bookAuthorColumn), cursor.getInt(bookNeedNewColumn), cursor.getLong(readTime), cursor.getLong(accessTime), cursor.getString(bookDownloadInfoColumn), cursor.getString(lastcid), cursor.getString(lastChapter), cursor.getString(attach), cursor.getString(free), cursor.getString(txtIdColumn), cursor.getString(uidColumn), cursor.getString(operateStatus), cursor.getLong(OperateTime),cursor.getString(curcid),cursor.getFloat(chapterProgress));
                        } else {
                            bookInfo = new BookDetailInfo(cursor.getLong(gidColumn), cursor.getInt(bookTypeColumn), cursor.getString(bookNameColumn), cursor.getInt(bookNeedNewTimeColumn), cursor.getString(bookNewChapterColumn), cursor.getString(bookCoverColumn), cursor.getLong(bookUpdateTimeColumn), cursor.getString(bookSrcColumn), cursor.getString(bookViewPositionColumn), cursor.getInt(bookIsReadColumn) != 1, cursor.getFloat(bookViewProgressColumn), cursor.getString(bookAuthorColumn), cursor.getInt(bookNeedNewColumn), cursor.getString(bookCurrentChapterColumn), cursor.getLong(readTime), cursor.getLong(accessTime), cursor.getString(bookDownloadInfoColumn), cursor.getString(lastcid), cursor.getString(lastChapter), cursor.getString(attach), cursor.getString(free), cursor.getString(txtIdColumn), cursor.getString(uidColumn), cursor.getString(operateStatus), cursor.getLong(OperateTime),cursor.getString(curcid),cursor.getFloat(chapterProgress));
                        }
                        // When rows share a gid, only the last one read stays in the map.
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
                if (AppContext.debug) {
                    ex.printStackTrace();
                }
            } finally {
                ActivityHolder.closeQuietly(cursor);
            }
        } else {
            ActivityHolder.closeQuietly(cursor);
        }
        // A gid repeated in ids adds the same BookInfo object to operateBookInfo more than once.
        for (Long aLong : ids) {
            BookInfo bookInfo = bookInfos.get(aLong);
            if (bookInfo != null) {
                bookInfo.operateStatus = "del";
                bookInfo.operateTime = System.currentTimeMillis();
                operateBookInfo.add(bookInfo);
            }
        }
        DeleteBooksCallback callback = new DeleteBooksCallback(this, mustDeleteFile, operateBookInfo);
        novel_task_runner(new RemoveTask(this, ids, needOperate), callback);

    }


    /**
     * loadDownload matches downloadId against the gid column, and the download id that is finally
     * deleted comes from the row it finds, or from DownloadingBook's default if none is found.
     * loadDownload never assigns relatedIds, so that field holds whatever a new DownloadingBook
     * starts with. An underscore list such as "12_34" is split into 12 and 34, parsed by
     * AppConfig.parseLong, and deleted before the task's own id.
     */
    public void deleteTaskFiles(boolean deleteFile, long downloadId) {
        dirty = true;
        DownloadingBook taskItem = loadDownload(downloadId);
        String relatedIds = taskItem.relatedIds;
        if (!TextUtils.isEmpty(relatedIds)) {
            String[] ids = relatedIds.split("_");
            long[] idsForDelete = new long[ids.length];
            for (int i = 0; i < ids.length; i++) {
                idsForDelete[i] = AppConfig.parseLong(ids[i]);
            }
            if (idsForDelete.length > 0) {
                deleteByIds(deleteFile, idsForDelete);
            }
        }
        deleteByIds(deleteFile, new long[]{taskItem.downloadId});


    }

    /**
     * stringBuilder1 starts empty, so PreferenceReader.withUserFilter receives just the OR group.
     * The work is posted as a QueryTask with that clause and one text argument per gid; the
     * calling thread only builds the clause.
     */
    public void deleteByGids(long... longs) {
        dirty = true;
        if (longs == null || longs.length == 0) {
            return;
        }
        StringBuilder stringBuilder1 = new StringBuilder();

        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("(");
        // One placeholder per gid. Two gids give "((gid = ? )OR (gid = ? ))", with the values
        // bound from toSelectionArgs.
        for (int j = 0; j < longs.length; j++) {
            if (j > 0) {
                stringBuilder2.append("OR ");
            }
            stringBuilder2.append("(");
            stringBuilder2.append(SearchBoxDownloadColumns.gid.name());
            stringBuilder2.append(" = ? ");
            stringBuilder2.append(")");
        }
        stringBuilder2.append(")");
        if (AppContext.debug) {
            Log.d("NovelSqlOperator", new StringBuilder("getWhereClauseForgIds ").append(stringBuilder2.toString()).toString());
        }

        String queryString = PreferenceReader.withUserFilter(this, stringBuilder1.append(stringBuilder2.toString()));
        String[] args = toSelectionArgs(longs);
        novel_task_runner(new QueryTask(this, queryString, args), null);
    }

    /**
     * Removes download entries by provider _id. With deleteFile, the _data paths are read from the
     * provider first, then fileCache.remove runs, then each path that still exists is deleted from
     * disk, and finally a DeleteFilesTask is posted. Without deleteFile, the provider is not
     * queried and no files are removed. A null or empty array does nothing except set dirty.
     */
    public void deleteByIds(boolean deleteFile, long... longs) {
        dirty = true;
        Cursor cursor = null;
        if (longs == null || longs.length == 0) {
            cursor = null;
            ActivityHolder.closeQuietly(cursor);
        } else {


            try {
                ArrayList arrayList = new ArrayList();
                cursor = null;
                if (deleteFile) {
                    // The clause has one placeholder per id; for example, two ids give "(_id = ?
                    // OR _id = ? )".
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("(");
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
                    cursor = AppContext.getContext().getContentResolver().query(DownloadUris.CONTENT_URI,
                            new String[]{"_data"},
                            stringBuilder.toString(), strings, null);
                    cursor.moveToFirst();
                    for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                        arrayList.add(cursor.getString(cursor.getColumnIndex("_data")));
                    }

                }
                // fileCache.remove runs after the paths are collected and before any file is
                // deleted.
                fileCache.remove(longs);
                if (deleteFile) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        String filePath = (String) arrayList.get(i);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
                dirty = true;
                if (longs.length != 0) {
                    novel_task_runner(new DeleteFilesTask(this, longs), null);
                }
            } finally {
                ActivityHolder.closeQuietly(cursor);
            }

        }
    }

    /**
     * Writes only the fields that look set, so an update leaves all other columns as stored.
     * Strings are written only when non-empty. bookType, readTime, accessTime, gid, updateTime and
     * operateTime are written only when positive. viewProgress is written when 0 or more, and
     * needNew and chapterProgress unless -1. uid is written on every call.
     */
    public final ContentValues toContentValues(BookInfo bookinfo) {
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(bookinfo.author)) {
            contentValues.put(SearchBoxDownloadColumns.bookauthor.name(), bookinfo.author);
        }
        // bookType 0 is never written here, so this method cannot move a row to booktype 0.
        // updateToOnline and updateDownloadRecord set booktype separately when asked.
        if (bookinfo.bookType > 0) {
            contentValues.put(SearchBoxDownloadColumns.booktype.name(), bookinfo.bookType);
        }
        if (!TextUtils.isEmpty(bookinfo.newChapter)) {
            contentValues.put(SearchBoxDownloadColumns.booknewchapter.name(), bookinfo.newChapter);
        }
        if (!TextUtils.isEmpty(bookinfo.bookName)) {
            contentValues.put(SearchBoxDownloadColumns.bookname.name(), bookinfo.bookName);
        }
        if (!TextUtils.isEmpty(bookinfo.coverUrl)) {
            contentValues.put(SearchBoxDownloadColumns.bookcoverurl.name(), bookinfo.coverUrl);
        }
        if (bookinfo.readTime > 0) {
            contentValues.put(SearchBoxDownloadColumns.bookreadtime.name(), bookinfo.readTime);
        }
        if (bookinfo.accessTime > 0) {
            contentValues.put(SearchBoxDownloadColumns.bookaccesstime.name(), bookinfo.accessTime);
        }
        if (bookinfo.gid > 0) {
            contentValues.put(SearchBoxDownloadColumns.gid.name(), bookinfo.gid);
        }
        // -1 marks needNew as unset; 0 and positive values are written.
        if (bookinfo.needNew != -1) {
            contentValues.put(SearchBoxDownloadColumns.bookneednew.name(), bookinfo.needNew);
        }
        if (bookinfo.updateTime > 0) {
            contentValues.put(SearchBoxDownloadColumns.bookupdatetime.name(), bookinfo.updateTime);
        }
        if (!TextUtils.isEmpty(bookinfo.lastCid)) {
            contentValues.put(SearchBoxDownloadColumns.lastcid.name(), bookinfo.lastCid);
        }

        if (!TextUtils.isEmpty(bookinfo.downloadInfo)) {
            contentValues.put(SearchBoxDownloadColumns.bookdownloadinfo.name(), bookinfo.downloadInfo);
        }
        if (!TextUtils.isEmpty(bookinfo.lastChapter)) {
            contentValues.put(SearchBoxDownloadColumns.lastchapter.name(), bookinfo.lastChapter);
        }
        if (!TextUtils.isEmpty(bookinfo.viewPosition)) {
            contentValues.put(SearchBoxDownloadColumns.viewposition.name(), bookinfo.viewPosition);
        }
        // A viewProgress of -1, which getDownloadingBook and queryCompletedDownloads set when no
        // local row exists, is not written.
        if (bookinfo.viewProgress >= 0) {
            contentValues.put(SearchBoxDownloadColumns.viewprogress.name(), bookinfo.viewProgress);
        }
        if (!TextUtils.isEmpty(bookinfo.bookFree)) {
            contentValues.put(SearchBoxDownloadColumns.bookfree.name(), bookinfo.bookFree);
        }
        // uid is written on every call, so any update built here assigns the row to the current
        // uid, including a row stored as anonymous that the user filter had matched.
        contentValues.put(SearchBoxDownloadColumns.uid.name(), AppConfig.getUid());

        if (!TextUtils.isEmpty(bookinfo.operateStatus)) {
            contentValues.put(SearchBoxDownloadColumns.operatestatus.name(), bookinfo.operateStatus);
        }
        if (bookinfo.operateTime > 0) {
            contentValues.put(SearchBoxDownloadColumns.operatetime.name(), bookinfo.operateTime);
        }
        if (!TextUtils.isEmpty(bookinfo.currentCid)) {
            contentValues.put(SearchBoxDownloadColumns.currentcid.name(), bookinfo.currentCid);
        }

        // chapterProgress is compared with -1 exactly, so any other value, including a negative
        // like -0.5, is written.
        if (bookinfo.chapterProgress != -1) {
            contentValues.put(SearchBoxDownloadColumns.chapterprogress.name(), bookinfo.chapterProgress);
        }
        if (!TextUtils.isEmpty(bookinfo.currentChapter)) {
            contentValues.put(SearchBoxDownloadColumns.bookcurrentchapter.name(), bookinfo.currentChapter);
        }


        return contentValues;
    }

    /**
     * Returns true only when the provider still has a visible, undeleted entry with this download
     * id whose status is not 200. A null book, a gid of 0 or less, or a negative download id
     * returns false without a query, and so does any exception.
     */
    public boolean hasDownloadEntry(DownloadingBook downloadingBook) {
        if (downloadingBook == null) {
            return false;
        }
        if (downloadingBook.gid <= 0 || downloadingBook.downloadId < 0) {
            return false;
        }
        String selection = new StringBuilder().append("_id= ? AND status!= ?").append(" AND ").append("is_visible_in_downloads_ui").append("= ? AND ").append("deleted").append("!= ?").toString();
        Cursor cursor = null;
        String[] selectionArgs = new String[]{String.valueOf(downloadingBook.downloadId), String.valueOf(200), String.valueOf(1), String.valueOf(1)};
        try {
            cursor = AppContext.getContext().getContentResolver()
                    .query(DownloadUris.CONTENT_URI, DOWNLOAD_COLUMNS,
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
	 * Creates the shared instance on first use. It checks instance again inside the class lock, so
	 * two threads that both pass the first check still build only one.
	 */
	public static BookInfoManager getInstance() {
		if(instance == null) {
			synchronized (BookInfoManager.class) {
				if(instance == null) {
					instance = new BookInfoManager();
				}
			}
		}
		return instance;
	}
	
    /**
     * 更新小说下载进度(booktype = 1)
     */
	public void updateProgressType1(int type, final String path, String finished, 
			String filepath, final long gid, int newNeed, final float progress,
			String failed) {
		// Builds a where clause from booktype 1 and the gid, plus the user filter, and posts a
		// NovelProgressTask with it and the progress values. The update itself runs later on the
		// task runner.
		this.dirty=true;
    	StringBuilder builder = new StringBuilder();
    	StringBuilder typeBuilder = PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, builder,
    			" = ", 1, " AND ");
		String selection = PreferenceReader.withUserFilter(this,
				PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, typeBuilder, "=? "));
		final String[] selectionArgs = new String[] {String.valueOf(gid)};

        novel_task_runner(new NovelProgressTask(this, path, finished, filepath, progress, failed, gid, selection,
        		selectionArgs), null);
	}
	
	/**
     * 更新漫画下载进度(booktype = 2)
     */
    public void updateProgressType2(int type, final String path, String finished, 
    		String filepath, final long gid, final float progress, String failed) {
    	// Does the same as updateProgressType1 for booktype 2 rows, posted as a ComicProgressTask;
    	// unlike NovelProgressTask, that task is not given the gid itself.
    	this.dirty=true;
    	
 		StringBuilder builder = new StringBuilder();
 		StringBuilder typeBuilder = PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, builder,
 				" = ", 2, " AND ");
		String selection = PreferenceReader.withUserFilter(this,
				PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, typeBuilder, "=? "));
		final String[] selectionArgs = new String[] {String.valueOf(gid)};
		
    	novel_task_runner(new ComicProgressTask(this, path, finished, filepath, progress, failed, selection,
    			selectionArgs), null);
    }
    
    /**
     * 在后台处理该书(booktype 为 0、1、2)的记录
     * @param info 书籍
     * @param type 书籍类型
     */
    public void removeBookForType(final BookInfo info, final int type) {
    	// The clause matches the gid in booktype 1, 2 or 0 for the current user, and the info and
    	// type go to a RemoveBookTask. setAutoBuy also sends its merged autobuy value through this
    	// method.
    	this.dirty=true;
    	
    	StringBuilder builder = new StringBuilder();
    	StringBuilder gidBuilder = PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, builder, "=? AND (");
    	StringBuilder type1Builder = PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, gidBuilder,
    			" = ", 1, " OR ");
    	StringBuilder type2Builder = PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, type1Builder,
    			" = ", 2, " OR ");
		final String whereClause = PreferenceReader.withUserFilter(this,
				PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, type2Builder, " = ", 0, ")"));
		final String[] selectionArgs = new String[] {String.valueOf(info.gid)};
		
		novel_task_runner(new RemoveBookTask(this, info, type, whereClause, selectionArgs), null);
    }
    
    /**
     * 设置自动购买
     */
    public void setAutoBuy(long gid, String value) {
    	// Does nothing when getNovelInfo finds no row. Otherwise it forwards the stored autobuy
    	// and booktype to the four-argument overload.
    	this.dirty=true;
    	BookDetailInfo info = getNovelInfo(gid);
    	if (info == null) {
    		return;
    	}
    	setAutoBuy(gid, info.autoBuy, value, info.bookType);
    }
    
    public void setAutoBuy(long gid, String oldValue, String value, int bookType) {
    	// Merges the old and new values with AppConfig.mergeValue and passes a BookDetailInfo
    	// holding only gid, booktype and the merged value to removeBookForType. A value of exactly
    	// "0" also sets the per-gid flag to false through AppConfig.putFlag.
    	this.dirty=true;
    	Context context = AppContext.getContext();
    	String autoBuy = AppConfig.mergeValue(context, oldValue, value);
    	BookDetailInfo info = new BookDetailInfo();
    	info.gid = gid;
    	info.bookType = bookType;
    	info.autoBuy = autoBuy;
    	removeBookForType(info, bookType);
    	if (TextUtils.equals("0", value)) {
    		AppConfig.putFlag(context, String.valueOf(gid), false);
    	}
    }
    
    /**
     * 按gid更新一条书籍记录
     */
    public final void updateRecord(SQLiteDatabase db, BookDetailInfo info) {
    	// info has the static type BookDetailInfo, so toContentValues resolves to the detail
    	// overload, which adds bookneednewtime, booksrc, autobuy and extra1 when they are set. The
    	// where clause has the gid and the user filter but no booktype test.
    	this.dirty=true;
    	StringBuilder builder = new StringBuilder();
    	String whereClause = PreferenceReader.withUserFilter(this,
    			PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, builder, "=? "));
    	String[] selectionArgs = new String[] {String.valueOf(info.gid)};
    	db.update("searchboxdownload", toContentValues(info), whereClause, selectionArgs);
    }
    
    
    /**
     * 获取指定的书籍
     * @param gid book id
     * @param fromDb 是否直接查询数据库
     */
    public BookDetailInfo findBook(long gid, boolean fromDb) {
		// With fromDb true, the method runs its own query requiring booktype 0 or more. With
		// false, it goes through queryBook, which has no booktype test and records its cursor in
		// cursors. Only the first row is read; the result is null when there is no row or reading
		// fails.
		Cursor cursor = null;
		if(fromDb) {//keep transaction 
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				db.beginTransaction();
		    	StringBuilder builder = new StringBuilder();
	 			builder.append("select * from ").append("searchboxdownload").append(" where ");
	 			builder.append(SearchBoxDownloadColumns.gid.name()).append(" = ? AND ");
	 			builder.append(SearchBoxDownloadColumns.booktype.name()).append(" >=0 ");
	 			builder.append(getAndUserFilter());
		    	String sql = builder.toString();
		    	cursor = db.rawQuery(sql, new String[]{String.valueOf(gid)});
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
				}
			}
		} else {
			cursor = queryBook(gid);
		}
		
		BookDetailInfo info = null;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				int gidIndex = cursor
						.getColumnIndex(SearchBoxDownloadColumns.gid.name());
				int booktypeIndex = cursor
						.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
				int bookcoverurlIndex = cursor
						.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl
								.name());
				int booknameIndex = cursor
						.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
				int bookneednewIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
				int booknewchapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
				int bookupdatetimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime
								.name());
				int viewindex = cursor
						.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
				int browseIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
				int infoIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name());
							
				int indexRead = cursor.getColumnIndex(SearchBoxDownloadColumns.is_read.name());
				int indexProgress = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int indexAuthor = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                
                int indexNewMark = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                int indexCurrentChapter = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int indexReadTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int indexFavoriteTime = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
								
				int indexLastid = cursor.getColumnIndex(SearchBoxDownloadColumns.lastcid.name());
				int indexLastChapter = cursor.getColumnIndex(SearchBoxDownloadColumns.lastchapter.name());
				
				int indexLatestLabel = cursor.getColumnIndex(SearchBoxDownloadColumns.attachment.name());
				int indexFree = cursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
				int indexTxt = cursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
				int indexAutoBuy = cursor.getColumnIndex(SearchBoxDownloadColumns.autobuy.name());
				int indexUid = cursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
				int indexStatus = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
				int indexTime = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
				
				int indexCurrentTxt = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
				int indexProgressTxt = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
				int indexContentType = cursor.getColumnIndex(SearchBoxDownloadColumns.contenttype.name());
                
				int indexDownloadId = cursor
						.getColumnIndex(SearchBoxDownloadColumns.download_id.name());
				
				int indexExtra = cursor
						.getColumnIndex("extra1");
				
				
				cursor.moveToFirst();
				
				info = new BookDetailInfo();
				info.gid = cursor.getLong(gidIndex);
				info.bookType = cursor.getInt(booktypeIndex);
				info.bookName = cursor.getString(booknameIndex);
				info.needNewTime = cursor.getInt(bookneednewIndex);
				info.newChapter = cursor.getString(booknewchapterIndex);
				info.coverUrl = cursor.getString(bookcoverurlIndex);
				info.updateTime = cursor.getLong(bookupdatetimeIndex);
				info.bookSrc = cursor.getString(browseIndex);
				info.viewPosition = cursor.getString(viewindex);
				info.unread = cursor.getInt(indexRead) == 1 ? false : true;
				info.viewProgress = cursor.getFloat(indexProgress);
				info.author = cursor.getString(indexAuthor);
				info.needNew = cursor.getInt(indexNewMark);
				info.currentChapter = cursor.getString(indexCurrentChapter);
				info.readTime = cursor.getLong(indexReadTime);
				info.accessTime = cursor.getLong(indexFavoriteTime);
				info.downloadInfo = cursor.getString(infoIndex);
				info.lastCid = cursor.getString(indexLastid);
				info.lastChapter = cursor.getString(indexLastChapter);
				info.attachment = cursor.getString(indexLatestLabel);
				info.bookFree = cursor.getString(indexFree);
				info.txtId = cursor.getString(indexTxt);
				info.autoBuy = cursor.getString(indexAutoBuy);
				info.uid = cursor.getString(indexUid);
				info.operateStatus = cursor.getString(indexStatus);
				info.operateTime = cursor.getLong(indexTime);
				info.currentCid = cursor.getString(indexCurrentTxt);
				info.chapterProgress = cursor.getFloat(indexProgressTxt);
				info.contentType = cursor.getInt(indexContentType);
				info.downloadId = cursor.getLong(indexDownloadId);
				info.extra1 = cursor.getString(indexExtra);
			}
		} catch (Exception e) {
			if(AppContext.debug) {
				e.printStackTrace();
			}
		} finally {
			ActivityHolder.closeQuietly(cursor);
		}
		return info;
    }

    /**
     * 按条件查询书籍记录,条件为空时只按当前用户过滤
     * @param selection 指定条件
     * @param selectionArgs
     */
    public final Cursor queryWhere(String selection, String[] selectionArgs) {
    	// The caller must close the returned cursor, which is null if the query throws
    	// SQLException. A selection containing OR needs its own parentheses because the user
    	// filter follows it with AND. For example, "a = 1 OR b = 2" would otherwise bind as a = 1
    	// OR (b = 2 AND the user test).
    	Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
		    if (TextUtils.isEmpty(selection)) {
		    	selection  = getUserFilter() ;
            } else {
            	selection = selection + getAndUserFilter();
            }
		    
		    cursor = db.query("searchboxdownload", null, selection, selectionArgs, null, null, null);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return cursor;
	}

    /**
     * 查询书架中 booktype 为 0、1、4、5 且 gid 大于 0 的书籍
     */
    public Cursor queryActiveBooks() {
    	// The caller owns and closes the returned cursor, which is null if the query throws. No
    	// arguments are bound because every value is written into the SQL text.
    	Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			StringBuilder builder = new StringBuilder();
			cursor = db.rawQuery(builder.append("select * from searchboxdownload where ")
					.append(SearchBoxDownloadColumns.booktype.name()).append(" in ( ").append(0)
					.append(",").append(1).append(",").append(4).append(",").append(5)
					.append(") AND ").append(SearchBoxDownloadColumns.gid.name()).append(" > 0")
					.append(getAndUserFilter()).toString(), null);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return cursor;
    }

    /**
     * 按gid查询书籍记录,返回的cursor会被记录下来
     * @param gid
     */
	public Cursor queryBook(long gid) {
		// Matches the gid in every booktype for the current user. The cursor is returned and also
		// appended to cursors; the callers in this class still close it themselves.
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			//getReadableDatabase instead WritableDatabase
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			StringBuilder builder = new StringBuilder();
			builder.append(SearchBoxDownloadColumns.gid.name()).append(" = ?");
			String selection = builder.append(getAndUserFilter()).toString();
			cursor = db.query("searchboxdownload", null, 
					selection, new String[] { String.valueOf(gid) }, 
					null, null, null);
			cursors.add(cursor);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
        
		return cursor;
	}
	
	/**
	 * 更新书籍的 bookneednew 标记
	 */
	public void setNeedNew(long gid, int needNew) {
		// Writes bookneednew directly on the calling thread through the writable database, for
		// every row of the gid and user. Failures are printed and ignored.
		try {
			this.dirty=true;
			String whereClause = new StringBuilder().append(SearchBoxDownloadColumns.gid.name()).append("=? ")
					.append(getAndUserFilter()).toString();
			String[] selectionArgs = new String[] {String.valueOf(gid)};
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SearchBoxDownloadColumns.bookneednew.name(), Integer.valueOf(needNew));
			db.update("searchboxdownload", values, whereClause, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 在后台更新 gid 对应的小说或漫画(booktype 为 1、2)记录
	 */
	public void updateBookRecord(long value, long gid) {
		// Matches the gid in booktype 1 or 2 for the current user and posts an UpdateBookTask
		// carrying value and that clause.
		this.dirty=true;
		StringBuilder builder = new StringBuilder();
		StringBuilder gidBuilder = PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, builder, "=? AND (");
		StringBuilder type1Builder = PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, gidBuilder,
				" = ", 1, " OR ");
		String whereClause = PreferenceReader.withUserFilter(this,
				PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, type1Builder, " = ", 2, ")"));
		String[] selectionArgs = new String[] {String.valueOf(gid)};
		novel_task_runner(new UpdateBookTask(this, value, whereClause, selectionArgs), null);
	}
	
	
    /**
     * 将书籍标记为删除并在后台执行删除任务
     * @param gid
     * @param isPatch
     * @param isUpdate
     */
    public void markDeleted(final long gid, final boolean isPatch,
    		final boolean isUpdate) {
    	// The book is read before the task is posted. DeleteBookNotify receives the record marked
    	// del with the current time, or null when no row exists, while the DeleteBookTask receives
    	// only the gid and isUpdate.
    	this.dirty=true;
		final BookDetailInfo info = findBook(gid, false);
		if (info != null) {
		    info.operateStatus = "del";
		    info.operateTime = System.currentTimeMillis();
		}
		DeleteBookNotify notify = new DeleteBookNotify(this, isPatch, info);
		novel_task_runner(new DeleteBookTask(this, gid, isUpdate), notify);
    }
	
	/**
	 * Wraps the task and the optional callback in a DbTaskRunnable bound to this manager and
	 * submits it to TaskExecutor under the name novel_db_task. If submitting throws, the Throwable
	 * is printed and dropped; neither the task nor the callback runs, and the caller is not told.
	 */
	public final void novel_task_runner(DbTask sqlTask, BookDownloadNotify op) {
		try {
			TaskExecutor.execute(new DbTaskRunnable(this, sqlTask, op), "novel_db_task");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The static type of info selects the toContentValues overload, so this bridge always uses the
	 * BookInfo one.
	 */
	public static ContentValues bookValuesOf(BookInfoManager manager, BookInfo info) {
		return manager.toContentValues(info);
	}
	
	/**
	 * The argument's static type is BookDetailInfo, so this bridge uses the detail overload with
	 * its four extra fields.
	 */
	public static ContentValues detailValuesOf(BookInfoManager manager, BookDetailInfo info) {
		return manager.toContentValues(info);
	}
	
	/**
	 * Exposes the main helper to code outside the instance.
	 */
	public static SQLiteOpenHelper dbHelperOf(BookInfoManager manager) {
		return manager.dbHelper;
	}
	
	/**
	 * Delegates to updateRecord using the caller's database.
	 */
	public static void updateRecordOf(BookInfoManager manager, SQLiteDatabase db, BookDetailInfo info) {
		manager.updateRecord(db, info);
	}
	
	/**
	 * Inserts through insertDownload with updateOperateTime false, so the book's own operateTime
	 * is stored.
	 */
	public static void saveRecordOf(BookInfoManager manager, SQLiteDatabase db, BookDetailInfo info) {
		insertDownload(manager, db, info, false);
	}
	
	/**
	 * 将 id 数组转换为查询参数
	 */
	public static String[] toSelectionArgs(long[] ids) {
		// Converts each id to decimal text, keeping the order so each value matches one
		// placeholder; for example, {5, -2} gives {"5", "-2"}.
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = Long.toString(ids[i]);
		}
		return args;
	}
    // Raises a negative book type of the given book by 100.
    public void unmarkDeleted(Long gid) {
        // Runs directly on the writable database. The gid is appended as text, not bound; a null
        // gid becomes gid = null, which SQL never treats as true, so nothing changes. Adding 100
        // maps booktype -99 to 1 and -100 to 0; types of 0 or more are untouched.
        dirty = true;
        try {
            dbHelper.getWritableDatabase()
                    .execSQL(new StringBuffer().append("UPDATE ").append("searchboxdownload").append(" SET ")
                    .append(SearchBoxDownloadColumns.booktype).append(" = ")
                    .append(SearchBoxDownloadColumns.booktype).append(" + ").append(100).append(" WHERE ")
                    .append(SearchBoxDownloadColumns.booktype).append(" < 0 AND ")
                    .append(SearchBoxDownloadColumns.gid).append(" = ").append(gid).toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void runTxtIdTask(String txtId) {
        // Builds a txtid clause with the user filter and posts it as a ClauseTask. The txtId is
        // bound; String.valueOf turns a null txtId into the text null.
        dirty = true;
        StringBuilder builder = new StringBuilder();
        String selection = PreferenceReader.withUserFilter(this,
                PreferenceReader.appendColumn(SearchBoxDownloadColumns.txtid, builder, "=? "));
        String[] args = {String.valueOf(txtId)};
        novel_task_runner(new ClauseTask(this, selection, args), null);
    }

    public void applyBookChanges(List<BookDetailInfo> books, List<Long> gids, List<BookDetailInfo> otherBooks) {
        // && binds tighter than ||, so the task is posted when at least one of the three lists is
        // non-null and non-empty. The other lists, even if null, still go to BatchSyncTask.
        dirty = true;
        if (books != null && !books.isEmpty() || gids != null && !gids.isEmpty()
                || otherBooks != null && !otherBooks.isEmpty()) {
            novel_task_runner(new BatchSyncTask(this, books, gids, otherBooks), null);
        }
    }

    /**
     * Returns this user's rows whose gid is below -1, so gid -1 is excluded while -2 is included.
     * The caller closes the cursor, which is null on SQLException.
     */
    public Cursor queryByNegativeGid() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            cursor = database.rawQuery(new StringBuilder().append("select * from searchboxdownload where ")
                    .append(SearchBoxDownloadColumns.gid.name()).append(" < -1").append(getAndUserFilter()).toString(),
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

    /**
     * Reads every row of the named table from the legacy database, with no user filter. The table
     * name is joined into the SQL unescaped, so it must be a plain table name. Returns null for an
     * empty name, an absent legacy helper or an SQLException; the caller closes the cursor.
     */
    public Cursor queryOldTable(String table) {
        boolean empty = TextUtils.isEmpty(table);
        Cursor cursor = null;
        if (empty) {
            return null;
        }
        try {
            if (legacyHelper != null) {
                cursor = legacyHelper.getReadableDatabase()
                        .rawQuery(new StringBuilder().append("select * from ").append(table).toString(), null);
            }
        } catch (SQLException e) {}
        return cursor;
    }

    /**
     * Shared reader for findByGid, findByTxtId and getBooksWithTxtId. It runs queryWhere, which
     * adds the user filter, and maps booktype 0 rows to DownloadingBook and all others to
     * BookDetailInfo. The list is empty, never null, when nothing matches or reading fails, and
     * the cursor is closed here.
     */
    public final List<BookInfo> queryBooks(String selection, String[] args) {
        List<BookInfo> list = new ArrayList<>();
        Cursor cursor = queryWhere(selection, args);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int gidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.gid.name());
                int typeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booktype.name());
                int coverUrlIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcoverurl.name());
                int nameIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookname.name());
                int needNewTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednewtime.name());
                int newChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booknewchapter.name());
                int updateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookupdatetime.name());
                int viewPositionIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewposition.name());
                int srcIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.booksrc.name());
                int downloadInfoIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookdownloadinfo.name());
                int isReadIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.is_read.name());
                int viewProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.viewprogress.name());
                int authorIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookauthor.name());
                int needNewIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookneednew.name());
                int currentChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookcurrentchapter.name());
                int readTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookreadtime.name());
                int accessTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookaccesstime.name());
                int lastCidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.lastcid.name());
                int lastChapterIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.lastchapter.name());
                int attachmentIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.attachment.name());
                int freeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.bookfree.name());
                int txtIdIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.txtid.name());
                int uidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.uid.name());
                int operateStatusIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatestatus.name());
                int operateTimeIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.operatetime.name());
                int currentCidIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.currentcid.name());
                int chapterProgressIndex = cursor.getColumnIndex(SearchBoxDownloadColumns.chapterprogress.name());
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
                        book = new DownloadingBook(gid, type, name, needNewTime, newChapter, coverUrl, updateTime,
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
            if (AppContext.debug) {
                e.printStackTrace();
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return list;
    }
    /**
     * Returns a cursor over every booktype 1 row of the current user, or null on SQLException; the
     * caller closes it.
     */
    public final Cursor queryTypeOneBooks() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            cursor = database.rawQuery(new StringBuilder().append("select * from searchboxdownload where ")
                    .append(SearchBoxDownloadColumns.booktype.name()).append(" = ?").append(getAndUserFilter()).toString(),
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

    /**
     * Maps both null and "" to "", so insertBatch never passes null to sqlEscapeString.
     */
    public final String nullToEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Returns this user's booktype 0, 1 and 2 rows and logs the start time under the
     * NovelCloudSync tag. getAllRecords and loadActiveDownloads read this cursor and close it.
     */
    public final Cursor queryCloudSyncBooks() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            NovelLog.log("NovelCloudSync",
                    new StringBuilder().append("start query postdata for cloud sync: ")
                    .append(System.currentTimeMillis()).toString());
            cursor = database.rawQuery(new StringBuilder()
                    .append("select * from searchboxdownload where ")
                    .append(SearchBoxDownloadColumns.booktype.name()).append(" in (").append(0)
                    .append(",").append(1).append(",").append(2).append(")").append(getAndUserFilter()).toString(),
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

    /**
     * Unlike most readers here, it opens no transaction. It matches the gid in booktype 1 or 2 for
     * the current user, returns null on any exception, and leaves closing the cursor to the
     * caller.
     */
    public Cursor queryBookByGid(long gid) {
        try {
            return dbHelper.getReadableDatabase()
                    .rawQuery(new StringBuilder().append("select * from searchboxdownload where ")
                    .append(SearchBoxDownloadColumns.gid.name()).append(" = ? and ")
                    .append(SearchBoxDownloadColumns.booktype.name()).append(" in (").append(1).append(",")
                    .append(2).append(")").append(getAndUserFilter()).toString(), new String[]{String.valueOf(gid)});
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {}
        return null;
    }

    /**
     * Posts a SaveBookTask with a BookSavedCallback; the write happens on the task runner.
     */
    public void saveBook(BookDetailInfo book) {
        dirty = true;
        novel_task_runner(new SaveBookTask(this, book), new BookSavedCallback(this));
    }

    /**
     * Finds booktype 0 or 1 rows whose download_id equals the argument. The extra >= 0 test means
     * a negative id never matches, including the -1 that insertDownload writes. The transaction
     * ends in finally before the cursor reaches the caller, which must close it.
     */
    public final Cursor queryByDownloadId(long downloadId) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = database.query("searchboxdownload", null,
                    new StringBuilder().append(SearchBoxDownloadColumns.download_id.name())
                    .append(" = ? AND ").append(SearchBoxDownloadColumns.download_id.name())
                    .append(" >=0  AND (").append(SearchBoxDownloadColumns.booktype.name())
                    .append(" = ").append(1).append(" OR ")
                    .append(SearchBoxDownloadColumns.booktype.name()).append(" = ").append(0)
                    .append(")").append(getAndUserFilter()).toString(), new String[]{String.valueOf(downloadId)}, null,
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

    /**
     * Posts an UpdateBookTask for the book with a BookUpdatedCallback.
     */
    public void updateBook(BookDetailInfo book) {
        novel_task_runner(new UpdateBookTask(this, book), new BookUpdatedCallback(this));
    }

  /**
   * Filters on uid equal to the current uid only, without the anonymous or device-id fallback of
   * getAndUserFilter, and skips rows whose bookreadtime is 0. The most recently read row fills a
   * NovelBookInfo; the result is null when nothing matches. Only SQLException is caught.
   */
  public NovelBookInfo getLastReadBook() {
    NovelBookInfo historyInfo = null;
    Cursor cursor = null;
    try {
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
      ActivityHolder.closeQuietly(cursor);
    }
    return historyInfo;

  }

  /**
   * Reads extra_info from one download-provider entry by _id. Returns null when the cursor is
   * null, has no row, or the query throws.
   */
  public synchronized String getExtraInfoById(String downloadId) {
    String extraInfo = null;
    String[] args = new String[1];
    args[0] = downloadId;
    Cursor cursor = null;
    try {
      cursor = AppContext.getContext().getContentResolver()
          .query(DownloadUris.CONTENT_URI, new String[] { "extra_info" }, "_id= ?", args, null);
      if (cursor == null) {
        return extraInfo;
      }
      if (cursor.moveToFirst()) {
        extraInfo = cursor.getString(cursor.getColumnIndex("extra_info"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ActivityHolder.closeQuietly(cursor);
    }
    return extraInfo;
  }

  /**
   * Returns extra1 from the first row that queryBook finds for the gid. Returns "" when there is
   * no row or an error occurs, and null when the column itself holds NULL.
   */
  public synchronized String getExtraInfo(long gid) {
    String extra = "";
    Cursor cur = null;
    try {
      cur = queryBook(gid);
      if (cur != null && cur.moveToFirst())
        extra = cur.getString(cur.getColumnIndex("extra1"));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ActivityHolder.closeQuietly(cur);
    }
    return extra;
  }

  /**
   * Same lookup as getExtraInfoById, reading the _data column instead.
   */
  public synchronized String getDataPathById(String downloadId) {
    String filePath = null;
    String[] args = new String[1];
    args[0] = downloadId;
    Cursor cursor = null;
    try {
      cursor = AppContext.getContext().getContentResolver()
          .query(DownloadUris.CONTENT_URI, new String[] { "_data" }, "_id= ?", args, null);
      if (cursor == null) {
        return filePath;
      }
      if (cursor.moveToFirst()) {
        filePath = cursor.getString(cursor.getColumnIndex("_data"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ActivityHolder.closeQuietly(cursor);
    }
    return filePath;
  }

  /**
   * List form of getBooksByTxtId with the same non-empty txtid filter, except that rows sharing a
   * txtid are all kept.
   */
  public List<BookInfo> getBooksWithTxtId() {
    return queryBooks(SearchBoxDownloadColumns.txtid.name()+
        " != ? ", new String[]{""});
  }

  /**
   * Writes the current time to bookreadtime on the calling thread. The where clause has only the
   * gid and no user filter, so rows of every uid with that gid are updated, and getLastReadBook
   * for the current uid will see this gid as the most recent.
   */
  public void updateReadTime(long gid) {
    dirty=true;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String[] str=new String[]{ String.valueOf(gid) };
    ContentValues contentValues=new ContentValues();
    contentValues.put(SearchBoxDownloadColumns.bookreadtime.name(), System.currentTimeMillis());
    db.update("searchboxdownload", contentValues, SearchBoxDownloadColumns.gid.name() + "=? ",
                 str);
  }

  public ArrayList<BookDetailInfo> getAllBooks() {
    // Never returns null. The list is empty when queryActiveBooks() returns null or has no rows.
    ArrayList<BookDetailInfo> mList = new ArrayList();
    // Reads the same rows as loadDownloadMap (from queryActiveBooks) but keeps them as a list in
    // cursor order, so rows that share a gid all appear. Exceptions are swallowed silently.
    Cursor queryLocalBooks = queryActiveBooks();
    if (queryLocalBooks != null) {
        try {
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

                // The arguments follow the twenty-five-parameter constructor that loadDownloadMap
                // uses. The coverUrl passed here comes from bookcoverurl, which is the column
                // indexOfBookSrc points at.
                mList.add(new BookDetailInfo(myLong, coverUrl, bookName, bookneednewtime, newChapter, bookupdatetime, viewPosition, bookSrc, bookreadtime,
                    bookaccesstime, bookneednew, booktype, bookFree, txtId, autoBuy, uid, operateStatus, operateTime,
                    currentCid, chapterProgress, viewProgress, contenttype, extra1, currentChapter, author));

              } while (queryLocalBooks.moveToNext());
            }
        } catch (Exception e) {
        } finally {
          ActivityHolder.closeQuietly(queryLocalBooks);
        }
      }
    return mList;
  }
}

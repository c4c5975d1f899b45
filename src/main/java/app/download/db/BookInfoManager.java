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
import java.util.ArrayList;
import java.util.List;
import app.db.download.AppContextHolder;
import app.db.download.HelperConfig;
import app.core.reader.init.binder.ContextBinder;
import app.core.reader.model.AppConfig;
import app.core.reader.model.book.BookDetailInfo;
import app.core.reader.model.book.BookInfo;
import app.core.reader.download.data.Initializable;
import app.core.reader.base.provider.DownloadContentHelper;
import app.core.reader.base.provider.SearchBoxDownloadColumns;
import app.core.reader.base.env.AppContext;
import app.core.reader.base.env.AppEnvHolder;
import novel.bookshelf.reward.ActivityHolder;

/**
 * Manages the book records stored in the download database.
 */
public class BookInfoManager {
    public static BookInfoManager instance;
    public List<Cursor> cursors;
    /**
     * Set by both insert methods, even when they end up writing nothing.
     */
    public boolean dirty = false;
    public DownloadContentHelper fileCache;
    
    public SQLiteOpenHelper dbHelper;
    public SQLiteOpenHelper legacyHelper;


    /**
     * Binds the environment's initializable to the app context before any helper is created; the
     * cast requires it to be a ContextBinder.
     */
    public BookInfoManager() {
        this.cursors = new ArrayList<Cursor>();

        AppEnvHolder envHolder = AppContext.getEnvHolder();
        Context bindContext = AppContext.getContext();
        Initializable initializable = envHolder.initializable;
        if (initializable != null) {
            ((ContextBinder) initializable).bind(bindContext);
        }

        this.legacyHelper = null;
        
        // All queries in this class go through this helper, backed by SearchBoxNovel.db.
        this.dbHelper = AppContextHolder.createHelper(AppContext.getContext(), "SearchBoxNovel.db", HelperConfig.defaultConfig);
        
        Context context = AppContext.getContext();
        // Uses the application context's resolver so the content helper does not hold the caller's
        // context.
        ContentResolver cr = context.getApplicationContext()
                .getContentResolver();
        this.fileCache = new DownloadContentHelper(cr, context.getPackageName());
       
    }

    /**
     * Projection of download-table columns, in this fixed order.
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
    
    public static void insertAll(BookInfoManager manager, final SQLiteDatabase db, final List bookInfoList){
    	// dirty is set before the empty check, so a null or empty list still marks the manager
    	// dirty.
    	manager.dirty = true;
        if (bookInfoList == null || bookInfoList.isEmpty()) {
            return;
        }
        // The loop sits inside the try, so the first failing record, including an element that is
        // not a BookDetailInfo, stops all records after it.
        try {
            for (BookDetailInfo bookInfo : (List<BookDetailInfo>) bookInfoList) {
                manager.updateRecord(db, bookInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void insertBatch(BookInfoManager manager, final SQLiteDatabase db, final List bookInfoList){
    	// dirty is set before the checks, so even a null database or an empty list marks the
    	// manager dirty.
    	manager.dirty = true;
        if (db == null || bookInfoList == null || bookInfoList.isEmpty()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The column order here must match the value order built per row below, one to one, ending
        // with extra1; adding, removing or moving a column means changing both lists together.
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
         
          
          // All rows go into one multi-row INSERT; each row is built in its own builder first, so
          // a row that throws while being built adds nothing to the statement and is skipped.
          for (int i = 0; i < bookInfoList.size(); i++) {
        	  try {
                  BookDetailInfo bookInfo = (BookDetailInfo) bookInfoList.get(i);
                  StringBuilder dataBuilder = new StringBuilder();
                 
                  // Text values go through sqlEscapeString, which quotes them and doubles inner
                  // quotes; null becomes an empty string first. Numeric fields below are appended
                  // unquoted.
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.autobuy)));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.bookAuthor)));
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
                  // bookneednewtime is the absolute gap between latestTime and updateTime, e.g.
                  // latestTime 5000 and updateTime 3000 give 2000. Unlike toContentValues, it is
                  // written even when either time is zero.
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
                  // booktype is always stored as 1 by this path, whatever the book's own type.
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
                  // download_id is set to -1 for every batch-inserted row.
                  dataBuilder.append(-1);
                  dataBuilder.append(",");
                  // an empty free flag is stored as 1
                  String freeFlag = manager.nullToEmpty(bookInfo.getFreeFlag());
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(TextUtils.isEmpty(freeFlag) ? "1" : freeFlag));
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.txtId)));
                  dataBuilder.append(",");
                  // uid is taken from the current user id at insert time, not from the book.
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(AppConfig.getUserId())));
                  dataBuilder.append(",");
                  // operatestatus is always "add" for batch-inserted rows.
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty("add")));
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.operateTime);
                  dataBuilder.append(",");
                  dataBuilder.append(DatabaseUtils.sqlEscapeString(manager.nullToEmpty(bookInfo.currentCid)));
                  dataBuilder.append(",");
                  // The chapterprogress column receives viewProgress.
                  dataBuilder.append(bookInfo.viewProgress);
                  dataBuilder.append(",");
                  dataBuilder.append(bookInfo.bookNeedNew);
                  dataBuilder.append(",");
                  // is_read is stored as 1; queryByGid2 maps is_read 1 to isRead false.
                  dataBuilder.append(1);
                  dataBuilder.append(",");
                  // offlineurltime is -1, and the four columns after it (attachment, lastcid,
                  // lastchapter, offlineurl) are stored as empty strings.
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
          
          // The whole batch runs as one statement outside any try, so an SQLException reaches the
          // caller and no row of that statement is written.
          db.execSQL(stringBuilder.toString());
	}
 
    /**
     * Builds the base values from the BookInfo overload, then adds detail fields only when they
     * carry a value, so empty fields are left out of the values.
     */
    public final ContentValues toContentValues(final BookDetailInfo bookInfo){
        ContentValues values = toContentValues((BookInfo)bookInfo);
        // The gap is stored only when both times are positive; e.g. updateTime 0 leaves
        // bookneednewtime out.
        if (bookInfo.updateTime > 0 && bookInfo.latestTime > 0) {
            values.put(SearchBoxDownloadColumns.bookneednewtime.name(),
                    Math.abs(bookInfo.latestTime - bookInfo.updateTime));
        }
        if (!TextUtils.isEmpty(bookInfo.bookSrc)) {
            values.put(SearchBoxDownloadColumns.booksrc.name(), bookInfo.bookSrc);
        }
        if(!TextUtils.isEmpty(bookInfo.autobuy)){
        	values.put(SearchBoxDownloadColumns.autobuy.name(), bookInfo.autobuy);	
        }
        if(!TextUtils.isEmpty(bookInfo.extra1)){
        	values.put("extra1", bookInfo.extra1);	
        }
        return values;
    }
  
    /**
     * Returns the first row matching gid, or null when none match.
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
     * Returns the first row matching txtId, or null when none match.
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
     * Returns every row with booktype 0 or 1 for this gid, plus the user filter; an empty list
     * when none match or the query fails.
     */
    public ArrayList<BookDetailInfo> queryByGid2(long gid){
    	ArrayList<BookDetailInfo> list = new ArrayList<BookDetailInfo>();
    	Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The transaction wraps only the query call; rows are read from the cursor after it
            // has ended.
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
            // The count check is needed because the do-while reads the first row before testing
            // moveToNext.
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
                    // needNewTime is read as an int, although the column is written from a long
                    // difference.
                    bookInfo.needNewTime = c.getInt(bookNeedNewTimeIndex);
                    bookInfo.newChapter = c.getString(bookNewChapterIndex);
                    bookInfo.coverUrl = c.getString(bookCoverUrlIndex);
                    bookInfo.updateTime = c.getLong(bookUpdateTimeIndex);
                    bookInfo.bookSrc = c.getString(bookSrcIndex);
                    bookInfo.viewPosition = c.getString(bookViewPositionIndex);
                    // Stored 1 means not read: is_read 1 gives isRead false, any other value gives
                    // true.
                    bookInfo.isRead = c.getInt(isReadIndex) != 1;
                    bookInfo.viewProgress = c.getFloat(viewProgessIndex);
                    bookInfo.bookAuthor = c.getString(bookAuthorIndex);
                    bookInfo.bookNeedNew = c.getInt(bookNeedNewIndex);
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
        	// Read errors are printed only in debug mode; rows added before the error are still
        	// returned.
        	if(AppContext.debug){
            	e.printStackTrace();
        	}
        } finally {
            // Closes the cursor on every path, including when the query returned null.
            ActivityHolder.closeQuietly(c);
        }
		return list;
    }
}

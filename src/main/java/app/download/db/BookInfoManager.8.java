package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;
import novel.reader.core.base.app.AppContext;
import novel.reader.core.base.table.SearchBoxDownloadColumns;
import novel.reader.core.common.AppConfig;
import novel.reader.core.common.book.BookDetailInfo;
import novel.reader.core.common.book.BookInfo;
import novel.bookshelf.reward.ActivityHolder;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.shared.common.text.PreferenceReader;

public class BookInfoManager {
	
	public static BookInfoManager instance;
	public SQLiteOpenHelper dbHelper;
	public List<Cursor> cursors = new ArrayList<Cursor>(); 
	public boolean dirty = false;
	
	/**
	 * Lazily creates the single shared manager. The outer check skips locking once the instance
	 * exists, and the inner check stops two threads that both saw null from each creating one.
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
		// The flag is set when the update is requested, even though the row changes later on a
		// background task.
		this.dirty=true;
    	StringBuilder builder = new StringBuilder();
    	// Builds "booktype = 1 AND gid=? " and then adds the current user's filter, so only this
    	// user's novel row for the gid is touched.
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
    	this.dirty=true;
    	
 		StringBuilder builder = new StringBuilder();
 		// Same selection as the novel case, but limited to booktype 2.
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
    	this.dirty=true;
    	
    	StringBuilder builder = new StringBuilder();
    	// The opening parenthesis groups the three booktype tests. Without it, the ORs would match
    	// rows of any gid.
    	StringBuilder gidBuilder = PreferenceReader.appendColumn(SearchBoxDownloadColumns.gid, builder, "=? AND (");
    	StringBuilder type1Builder = PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, gidBuilder,
    			" = ", 1, " OR ");
    	StringBuilder type2Builder = PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, type1Builder,
    			" = ", 2, " OR ");
		final String whereClause = PreferenceReader.withUserFilter(this,
				PreferenceReader.appendColumnValue(SearchBoxDownloadColumns.booktype, type2Builder, " = ", 0, ")"));
		// info must not be null; its gid is read here on the calling thread.
		final String[] selectionArgs = new String[] {String.valueOf(info.gid)};
		
		novel_task_runner(new RemoveBookTask(this, info, type, whereClause, selectionArgs), null);
    }
    
    /**
     * 设置自动购买
     */
    public void setAutoBuy(long gid, String value) {
    	// The flag is set even when no record exists and the method returns without writing.
    	this.dirty=true;
    	BookDetailInfo info = getBookDetail(gid);
    	if (info == null) {
    		return;
    	}
    	setAutoBuy(gid, info.autoBuy, value, info.bookType);
    }
    
    public void setAutoBuy(long gid, String oldValue, String value, int bookType) {
    	this.dirty=true;
    	Context context = AppContext.getContext();
    	// The merged autobuy value goes into a new record that carries only gid, bookType and
    	// autoBuy.
    	String autoBuy = AppConfig.mergeValue(context, oldValue, value);
    	BookDetailInfo info = new BookDetailInfo();
    	info.gid = gid;
    	info.bookType = bookType;
    	info.autoBuy = autoBuy;
    	removeBookForType(info, bookType);
    	// Clearing the per-gid flag happens right away on the calling thread. It does not wait for
    	// the queued task.
    	if (TextUtils.equals("0", value)) {
    		AppConfig.putFlag(context, String.valueOf(gid), false);
    	}
    }
    
    /**
     * 按gid更新一条书籍记录
     */
    public final void updateRecord(SQLiteDatabase db, BookDetailInfo info) {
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
		Cursor cursor = null;
		// Only building the cursor runs inside the transaction; its rows are read below, after the
		// transaction has ended. A SQLException leaves cursor null, so the method returns null.
		if(fromDb) {//keep transaction 
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				db.beginTransaction();
		    	StringBuilder builder = new StringBuilder();
	 			builder.append("select * from ").append("searchboxdownload").append(" where ");
	 			builder.append(SearchBoxDownloadColumns.gid.name()).append(" = ? AND ");
	 			// Rows with a negative booktype are never returned on this path.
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
			// This cursor is also closed in the finally block below, so the caller must not use it
			// afterwards.
			cursor = queryByGid(gid);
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
				
				// This column is looked up by a literal name rather than through
				// SearchBoxDownloadColumns.
				int indexExtra = cursor
						.getColumnIndex("extra1");
				
				
				// Only the first row is read, even when the gid matches several rows.
				cursor.moveToFirst();
				
				// If reading a column throws after this point, the partly filled object is still
				// returned.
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
				// Only is_read = 1 counts as read. 0, NULL (read as 0) or any other value makes
				// the book unread.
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
				info.free = cursor.getString(indexFree);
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
    	Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
		    // A null or empty selection becomes the user filter alone. Otherwise
		    // getAndUserFilter() is appended straight after the caller's text, so the caller must
		    // not add its own AND.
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
		// The caller owns this cursor and must close it. It is null if the query threw a
		// SQLException.
		return cursor;
	}

    /**
     * 查询书架中 booktype 为 0、1、4、5 且 gid 大于 0 的书籍
     */
    public Cursor queryActiveBooks() {
    	Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			StringBuilder builder = new StringBuilder();
			// Selects booktype 0, 1, 4 or 5 with gid > 0 for the current user, for example "...
			// booktype in ( 0,1,4,5) AND gid > 0" followed by the user filter.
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
			// The cursor is only recorded when the query succeeds. On a SQLException, null is
			// returned and nothing is added.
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
		// Unlike the other writes, this update runs on the calling thread. Any failure is only
		// printed, and dirty stays true.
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
		this.dirty=true;
		StringBuilder builder = new StringBuilder();
		// The clause is "gid=? AND (booktype = 1 OR booktype = 2)" plus the user filter. The
		// parentheses keep the OR inside the gid match.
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
    	this.dirty=true;
		// Reads through the cached path, not straight from the database. info is null when no row
		// matches, and a null info is still passed to the notify.
		final BookDetailInfo info = findBook(gid, false);
		if (info != null) {
		    // Only this in-memory copy is marked. It reaches the notify callback, while the delete
		    // task receives just the gid.
		    info.operateStatus = "del";
		    info.operateTime = System.currentTimeMillis();
		}
		DeleteBookNotify notify = new DeleteBookNotify(this, isPatch, info);
		novel_task_runner(new DeleteBookTask(this, gid, isUpdate), notify);
    }
	
	public final void novel_task_runner(DbTask sqlTask, BookDownloadNotify op) {
		try {
			// Every background write goes through this one named task. A failure to schedule is
			// only printed, so the caller is never told the write did not happen.
			TaskExecutor.execute(new DbTaskRunnable(this, sqlTask, op), "novel_db_task");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static bridges that give the task classes access to this manager's helpers and fields.
	 */
	public static ContentValues bookValuesOf(BookInfoManager manager, BookInfo info) {
		return manager.bookToContentValues(info);
	}
	
	public static ContentValues detailValuesOf(BookInfoManager manager, BookDetailInfo info) {
		return manager.toContentValues(info);
	}
	
	public static SQLiteOpenHelper dbHelperOf(BookInfoManager manager) {
		return manager.dbHelper;
	}
	
	public static void updateRecordOf(BookInfoManager manager, SQLiteDatabase db, BookDetailInfo info) {
		manager.updateRecord(db, info);
	}
	
	public static void saveRecordOf(BookInfoManager manager, SQLiteDatabase db, BookDetailInfo info) {
		manager.saveRecord(db, info);
	}
	
	/**
	 * 将 id 数组转换为查询参数
	 */
	public static String[] toSelectionArgs(long[] ids) {
		// Example: {3, 42} gives {"3", "42"}. An empty array gives an empty array, and a null
		// array throws.
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = Long.toString(ids[i]);
		}
		return args;
	}
}

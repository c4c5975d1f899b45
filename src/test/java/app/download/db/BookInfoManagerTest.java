/*
 * Tests the book database singleton on a real SQLite database under Robolectric: inserts and
 * reads, progress updates, soft and hard deletes, the per-user filter, deletion through the
 * download provider, and migration from the legacy database. setUp clears the singleton, the login
 * id and the context before each test, so every test gets a freshly built manager. Writes made
 * through the manager are followed by drain() before anything is read back. Rows the download
 * provider would create are written straight into searchboxdownload by downloadRow(). The nested
 * DownloadsProvider is registered under the downloads authority and records what the manager asks
 * it to delete.
 */
package app.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.download.AppContextHolder;
import app.db.download.SearchboxMigrationTask;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.book.info.BookDetailInfo;
import novel.core.app.config.AppConfig;
import novel.shelf.BookShelfManager;
import novel.shelf.model.BookItem;
import novel.reader.platform.thread.pool.TaskExecutor;

/** The book database's jobs on a real SQLite database, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoManagerTest {
    /**
     * Rebuilt in setUp for each test, so no test sees the previous one's manager.
     */
    BookInfoManager manager;

    @Before
    public void setUp() {
        // The context is set before getInstance so the new manager is built on the test
        // application; clearing instance makes getInstance build a new manager instead of
        // returning one from an earlier test. Tests that need a signed-in user set loginId
        // themselves after this reset.
        AppContext.context = RuntimeEnvironment.getApplication();
        AppConfig.loginId = "";
        BookInfoManager.instance = null;
        manager = BookInfoManager.getInstance();
    }

    /** Waits for the background writes queued so far, and those they queue in turn. */
    static void drain() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.execute(done::countDown, "test");
            // Each round waits at most 10 seconds, and a round that times out fails the test
            // instead of letting it read stale rows.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    /**
     * Only gid, name and txtId are set; txtId is derived from gid, so gid 501 gives "txt501",
     * which queriesByTxtIdAndByDownloadId looks up.
     */
    static BookDetailInfo book(long gid, String name) {
        BookDetailInfo book = new BookDetailInfo();
        book.gid = gid;
        book.bookName = name;
        book.txtId = "txt" + gid;
        return book;
    }

    /** A row the download provider knows about, as migration or a download leaves it. */
    void downloadRow(long gid, long downloadId) {
        // The insert goes through dbHelper's database on the test thread, so no drain() is needed
        // before reading this row.
        ContentValues values = new ContentValues();
        values.put("gid", gid);
        values.put("download_id", downloadId);
        values.put("booktype", 0);
        values.put("uid", "anonymous");
        manager.dbHelper.getWritableDatabase().insert("searchboxdownload", null, values);
    }

    @Test
    public void addsABookToTheShelfAndReadsItBack() throws Exception {
        manager.insertIfMissing(book(101, "First"));
        drain();
        // A second insert for gid 101 is expected to be ignored, which is why the name stays
        // "First" and only one book is listed.
        manager.insertIfMissing(book(101, "Again"));
        drain();
        assertEquals("First", manager.findByGid("101").bookName);
        assertEquals(1, manager.getAllBooks().size());
        assertEquals(101, manager.getRecentDownloads(10).get(0).gid);
    }

    @Test
    public void theNovelShelfShowsABookAddedToTheDatabase() throws Exception {
        // The shelf singleton is reset so it loads from the database instead of keeping items from
        // another test; the shelf title is expected to be the book name plus ".txt".
        BookShelfManager.getInstance().resetInstance();
        manager.insertIfMissing(book(111, "Shelf"));
        drain();
        boolean found = false;
        for (BookItem item : BookShelfManager.getInstance().loadShelfItems(AppContext.context)) {
            found |= item.gid == 111 && "Shelf.txt".equals(item.title);
        }
        assertTrue(found);
    }

    @Test
    public void deletingABookDropsItsRecommendMarkAndARecommendedDeletedBookIsNotListed() throws Exception {
        // Signed in, so markDeleted keeps the row as a soft delete (compare
        // deletingWhileLoggedOutRemovesTheRow, where the row goes away).
        AppConfig.loginId = "u1";
        manager.insertIfMissing(book(121, "Recommended"));
        drain();
        BookShelfManager shelf = BookShelfManager.getInstance();
        shelf.setRecommended(121, true);
        manager.markDeleted(121, false, false);
        drain();
        assertFalse(shelf.isRecommended(121));
        // A deleted book that is not recommended is still among the active downloads; after it is
        // marked recommended again it drops out of the list.
        assertEquals(1, manager.loadActiveDownloads().size());
        shelf.setRecommended(121, true);
        assertTrue(manager.loadActiveDownloads().isEmpty());
    }

    @Test
    public void updatesReadingProgressAndLastReadBook() throws Exception {
        manager.insertIfMissing(book(201, "Read"));
        manager.insertIfMissing(book(202, "Other"));
        drain();
        // The update carries only the gid, progress and chapter, with a null name.
        BookDetailInfo progress = book(201, null);
        progress.viewProgress = 0.5f;
        progress.currentCid = "c7";
        manager.updateBook(progress);
        drain();
        // No drain() follows updateReadTime, so the test expects that write to be visible to
        // getLastReadBook right away.
        manager.updateReadTime(201);
        BookDetailInfo read = manager.findBook(201, true);
        assertEquals(0.5f, read.viewProgress, 0.001f);
        assertEquals("c7", read.currentCid);
        assertEquals(201, manager.getLastReadBook().getGid());
    }

    @Test
    public void marksAndUnmarksDeleted() throws Exception {
        AppConfig.loginId = "u1";
        manager.insertIfMissing(book(301, "Gone"));
        drain();
        manager.markDeleted(301, false, false);
        drain();
        // Passing true to findBook still finds the soft-deleted row, which holds bookType 2 and
        // operateStatus "del", while getRecentDownloads leaves it out.
        BookDetailInfo deleted = manager.findBook(301, true);
        assertEquals(2, deleted.bookType);
        assertEquals("del", deleted.operateStatus);
        assertTrue(manager.getRecentDownloads(10).isEmpty());

        // booktype is forced to -99 to show that unmarkDeleted sets bookType to 1 whatever value
        // it finds, not only when the value is 2.
        manager.dbHelper.getWritableDatabase().execSQL("UPDATE searchboxdownload SET booktype = -99 WHERE gid = 301");
        manager.unmarkDeleted(301L);
        assertEquals(1, manager.findBook(301, true).bookType);
        assertEquals(1, manager.getRecentDownloads(10).size());
    }

    @Test
    public void deletesBooksWithTheirFiles() throws Exception {
        File file = File.createTempFile("book", ".txt");
        // The provider hands this path back for download id 7, so deleteByIds(true, 7) is expected
        // to remove the file, ask the provider to delete "7" and drop the row.
        DownloadsProvider.path = file.getPath();
        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
        downloadRow(401, 7);
        manager.deleteByIds(true, 7);
        drain();
        assertFalse(file.exists());
        assertEquals("7", DownloadsProvider.removed);
        Cursor rows = manager.queryByDownloadId(7);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void queriesByTxtIdAndByDownloadId() throws Exception {
        manager.insertIfMissing(book(501, "Txt"));
        drain();
        downloadRow(502, 9);
        assertEquals(501, manager.findByTxtId("txt501").gid);
        Cursor rows = manager.queryByDownloadId(9);
        assertTrue(rows.moveToFirst());
        assertEquals(502, rows.getLong(rows.getColumnIndex("gid")));
        rows.close();
    }

    @Test
    public void migratesBooksFromTheOldTables() {
        // Cleared again after setUp so that the next getInstance is built after the legacy rows
        // exist; the test expects rows from both the searchboxdownload and books tables to be
        // readable through it.
        BookInfoManager.instance = null;
        SQLiteDatabase old = AppContextHolder.createHelper(AppContext.context, "SearchBox.db", ConfigState.legacyConfig)
                .getWritableDatabase();
        old.execSQL("INSERT INTO searchboxdownload (_id, gid, booktype, bookname, uid) VALUES (5, 601, 1, 'Old', 'anonymous')");
        old.execSQL("INSERT INTO books (gid, booktype, bookname, uid) VALUES (602, 1, 'Older', 'anonymous')");
        // The legacy database is closed before the new manager opens it.
        old.close();
        manager = BookInfoManager.getInstance();
        assertEquals("Old", manager.findByGid("601").bookName);
        assertEquals("Older", manager.findByGid("602").bookName);
    }

    @Test
    public void userFilterShowsOwnAndAnonymousBooksOnly() throws Exception {
        // Inserted while loginId is empty; later, with u2 signed in, this book is still found
        // while u1's book 702 is not.
        manager.insertIfMissing(book(701, "Anonymous"));
        drain();
        AppConfig.loginId = "u1";
        manager.insertIfMissing(book(702, "Mine"));
        drain();
        AppConfig.loginId = "u2";
        assertNotNull(manager.findByGid("701"));
        assertNull(manager.findByGid("702"));
        AppConfig.loginId = "u1";
        assertNotNull(manager.findByGid("702"));
    }

    @Test
    public void deletingWhileLoggedOutRemovesTheRow() throws Exception {
        // loginId is still empty from setUp, so here markDeleted is expected to remove the row
        // outright.
        manager.insertIfMissing(book(801, "Local"));
        drain();
        manager.markDeleted(801, false, false);
        drain();
        assertNull(manager.findByGid("801"));
    }

    @Test
    public void migrationKeepsARowThatAlreadyExists() {
        SQLiteDatabase old = manager.legacyHelper.getWritableDatabase();
        old.execSQL("INSERT INTO searchboxdownload (_id, gid, booktype, bookname, uid) VALUES (5, 901, 1, 'Old', 'anonymous')");
        SQLiteDatabase db = manager.dbHelper.getWritableDatabase();
        // The row is renamed in the current database before the migration task runs, and the test
        // expects the task to keep that single row as it is, not add a second copy or write the
        // legacy name back.
        db.execSQL("UPDATE searchboxdownload SET bookname = 'Renamed' WHERE _id = 5");
        new SearchboxMigrationTask(null, db).run();
        assertEquals(1, manager.queryBooks("gid = ?", new String[]{"901"}).size());
        assertEquals("Renamed", manager.findByGid("901").bookName);
    }

    /** The device's download provider, holding one download whose file is at path. */
    public static class DownloadsProvider extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; each test sets path before
         * registering it.
         */
        static String path;
        static String removed;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row holds one value, and MatrixCursor.addRow throws unless the row length
            // matches the column count, so the caller's projection must name exactly one column;
            // any id other than "7" gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("7".equals(args[0])) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Keeps the first selection argument so the test can check which download id was
            // removed, and reports one row deleted whatever it is.
            removed = args[0];
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

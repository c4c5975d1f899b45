/*
 * Keeps the download screen's state in static fields and runs one book's chapter download.
 * loadBatch fetches a book's chapter list into batchMap. The list's checks go through isCheckable
 * and the selection lists. download fetches one chapter and writes its file, blocking until the
 * answer comes. startTask and updateTask mirror the run as a download provider row and link it to
 * the book's record. Everything is static, so every screen sees the same selection and the same
 * running book.
 */
package app.novel.reader.shelf.download.manager.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.download.db.BookInfoManager;
import app.download.provider.DownloadUris;
import app.novel.reader.shelf.batch.model.entry.DownloadBatch;
import app.reader.chapter.ReaderRequest;
import novel.core.base.business.download.list.entity.DownloadItem;
import novel.core.base.business.download.list.manager.NovelDownloadCallback;
import novel.sdk.core.reader.AppConfig;
import novel.sdk.core.reader.DownloadCallback;
import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * The books' chapter batches offered for download, by gid (a VIP login drops them: VIP chapters
 * need none), the download list's selection, and the chapters' download into the book's folder
 * (AppConfig.getBookDir), one file a chapter: a download the system's download provider keeps
 * (content://downloads), whose progress counts chapters, and which the shelf shows.
 */
public class DownloadManager2 {
    /**
     * One batch per gid; a new load for the same gid replaces the old one.
     */
    public static final HashMap<String, DownloadBatch> batchMap = new HashMap<>();
    /** The book whose chapters are downloading, null when none: the selection stays as it is meanwhile. */
    public static volatile String downloadingGid;
    /** Puts the story-download broadcast's book on the shelf when its download starts. */
    public static DownloadCallback pendingCallback;
    /** Hears each chapter of the download end. */
    public static NovelDownloadCallback callback;
    /**
     * The list's checked chapters. getSelectedItems hands out this same list, so changes made
     * through it show up here.
     */
    public static final ArrayList<DownloadItem> selectedItems = new ArrayList<>();
    /** The paid chapters just checked, told in the pay hint. */
    public static final ArrayList<DownloadItem> payHintItems = new ArrayList<>();
    /** The chapters to download, by item id, in the list's order. */
    public static final HashMap<String, DownloadItem> itemMap = new LinkedHashMap<>();
    /** Selections to check again when a book's list is shown anew, by gid. */
    public static final HashMap<String, ArrayList<DownloadItem>> pendingSelections = new HashMap<>();

    public static DownloadBatch getBatch(String gid) {
        return batchMap.get(gid);
    }

    /** A chapter with an id and a known pay type may be checked. */
    public static boolean isCheckable(DownloadItem item) {
        // A null item or an empty chapter id fails first. After that only pay types 1, 2, 4 and 10
        // pass, and any other value fails, including the 0 that a missing field gives.
        return item != null && !TextUtils.isEmpty(item.chapterId)
                && (item.payType == 1 || item.payType == 2 || item.payType == 4 || item.payType == 10);
    }

    public static File chapterFile(String gid, String cid) {
        // One file per chapter, named by its id: chapter 123 is 123.txt in that book's folder.
        return new File(AppConfig.getBookDir(gid), cid + ".txt");
    }

    public static boolean isDownloaded(String gid, String cid) {
        // Only the file's presence counts; its size and content are not checked.
        return chapterFile(gid, cid).exists();
    }

    /** The chapters of the book whose download runs start checked (they are on their way). */
    public static boolean isDefaultChecked(String gid) {
        // A null gid is never checked, and because equals is called on gid, a null downloadingGid
        // simply gives false.
        return gid != null && gid.equals(downloadingGid);
    }

    public static boolean isWholeBuyBook(String gid) {
        DownloadBatch batch = getBatch(gid);
        // False until loadBatch has stored the book's batch, and false for any buyType other than
        // 1.
        return batch != null && batch.buyType == 1;
    }

    public static ArrayList<DownloadItem> getSelectedItems() {
        return selectedItems;
    }

    public static void setSelectedItems(ArrayList<DownloadItem> items) {
        // Passing the shared list back in would clear it before copying and leave it empty; the
        // identity check prevents that. items must not be null, or addAll throws after the list is
        // already cleared.
        if (items != selectedItems) {
            selectedItems.clear();
            selectedItems.addAll(items);
        }
    }

    public static void addSelectedItem(DownloadItem item) {
        // No duplicate check is made, so adding the same item twice lists it twice.
        selectedItems.add(item);
    }

    public static boolean isSelectionLocked() {
        return downloadingGid != null;
    }

    /**
     * Asks the server for the book's chapters ("chapterlist": each chapter's price and pay type,
     * the book's sale as a whole and group size) and keeps them as its batch; done hears whether
     * it came, on the request's thread.
     */
    public static void loadBatch(final String gid, final RequestCallback done) {
        new ReaderRequest("chapterlist", "gid", gid).send(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // A missing book object leaves group size, buy type and price at 0, and a missing
                // data array gives an empty batch. optInt also gives 0 for any absent field.
                JSONObject book = ((JSONObject) result).optJSONObject("book");
                JSONArray chapters = ((JSONObject) result).optJSONArray("data");
                DownloadBatch batch = new DownloadBatch(gid);
                batch.groupSize = book == null ? 0 : book.optInt("group_size");
                batch.buyType = book == null ? 0 : book.optInt("buy_type");
                batch.wholePrice = book == null ? 0 : book.optInt("whole_price");
                for (int i = 0; chapters != null && i < chapters.length(); i++) {
                    JSONObject chapter = chapters.optJSONObject(i);
                    DownloadItem item = new DownloadItem();
                    // The one cid fills all three ids, so itemId, chapterId and rawCid always
                    // match for a loaded chapter.
                    item.itemId = item.chapterId = item.rawCid = chapter.optString("cid");
                    item.title = chapter.optString("title");
                    item.price = chapter.optInt("price");
                    item.payType = chapter.optInt("paytype");
                    batch.items.add(item);
                }
                // Stored before done is told, so done can read the batch back with getBatch.
                batchMap.put(gid, batch);
                done.onSuccess(batch);
            }

            @Override
            public void onFailure() {
                done.onFailure();
            }
        });
    }

    /** Downloads the chapter's text into its file; false when the server did not give it. Waits for the answer. */
    public static boolean download(String gid, DownloadItem item) {
        final CountDownLatch answered = new CountDownLatch(1);
        // A one-slot array, because the callback can only write through an effectively final
        // reference. It stays null unless the answer has content.
        final String[] text = new String[1];
        new ReaderRequest("chapter", "gid", gid, "cid", item.chapterId).send(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = ((JSONObject) result).optJSONObject("data");
                // The null fallback makes a missing content field count the same as a failed
                // request.
                text[0] = data == null ? null : data.optString("content", null);
                answered.countDown();
            }

            @Override
            public void onFailure() {
                answered.countDown();
            }
        });
        try {
            // Blocks the calling thread for up to 15 seconds. A timeout or a null text returns
            // false and writes nothing. An answer that arrives after the timeout only fills the
            // slot.
            if (!answered.await(15, TimeUnit.SECONDS) || text[0] == null) {
                return false;
            }
            File file = chapterFile(gid, item.chapterId);
            // Creates the book's folder if needed; an existing file for the chapter is
            // overwritten.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(text[0].getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (Exception e) {
            // Any exception, such as an interrupted wait or a failed write, returns false.
            return false;
        }
    }

    /**
     * Hands the book's download of so many chapters to the system's download provider, running
     * (status 192), and tells the shelf's screens it began; its id, or -1 when the provider took none.
     */
    public static long startTask(Context context, String gid, String name, int chapters) {
        ContentValues values = new ContentValues();
        values.put("title", name);
        values.put("mimetype", "text/plain");
        // The provider's byte columns hold chapter counts here. A book of 50 chapters gets total
        // 50, and after 20 chapters updateTask sets current to 20.
        values.put("total_bytes", chapters);
        values.put("current_bytes", 0);
        values.put("status", 192);
        values.put("_data", AppConfig.getBookDir(gid));
        Uri task = context.getContentResolver().insert(DownloadUris.CONTENT_URI, values);
        // The new row's id is the last segment of the returned uri. A null uri gives -1, which
        // updateTask then ignores.
        long id = task == null ? -1 : Long.parseLong(task.getLastPathSegment());
        updateTask(context, id, gid, 0, 192);
        // Sent even when no row was made; setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent("com.baidu.searchbox.download.novel.BEGIN").setPackage(context.getPackageName()));
        return id;
    }

    /**
     * The download's progress (chapters done) and status (200 when it ended); the book's record
     * points at it, so the shelf finds the book of the download.
     */
    public static void updateTask(Context context, long id, String gid, int done, int status) {
        // A -1 id from startTask makes this call do nothing, so neither the row nor the book's
        // record changes.
        if (id < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("current_bytes", done);
        values.put("status", status);
        context.getContentResolver().update(DownloadUris.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(id)});
        ContentValues record = new ContentValues();
        record.put("download_id", id);
        BookInfoManager books = BookInfoManager.getInstance();
        // Points the book's row, matched by gid, at this download, then sets BookInfoManager's
        // dirty flag.
        books.dbHelper.getWritableDatabase().update("searchboxdownload", record, "gid = ?", new String[]{gid});
        books.dirty = true;
        // Only status 200 sends the completion broadcast, which is also limited to this app's
        // package.
        if (status == 200) {
            context.sendBroadcast(new Intent("com.baidu.searchbox.download.COMPLETE").setPackage(context.getPackageName()));
        }
    }
}

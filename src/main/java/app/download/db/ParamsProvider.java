/*
 * Keeps the shelf groups and each book's group membership in NovelShelfGroup.db, opened through
 * AppContextHolder with groupConfig, and builds shelf rows and group suggestions from them. All
 * reads go through queryItems and queryGroups, which turn cursor rows into ShelfItem and GroupInfo
 * objects. Writes go through insert, update and updateItem, or straight to the writable database.
 * Most methods are synchronized on the single instance from getInstance, so steps that read and
 * rewrite group ids do not interleave. Membership is split and joined again in memory on every
 * change, and the gid column holds the key from keyOf.
 */
package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.db.download.AppContextHolder;
import app.novel.reader.base.context.AppContext;
import app.novel.shelfgroup.ExpandableItem;
import app.novel.shelfgroup.ItemData;
import app.novel.shelfgroup.ShelfInfoHelper;
import app.novel.shelfgroup.ShelfItem;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.app.config.AppConfig;
import novel.sdk.core.shelf.group.data.GroupInfo;
import novel.shelf.BookShelfManager;
import novel.shelf.model.BookItem;

/**
 * The shelf groups of each user and the groups each shelf book is filed under (table shelf_item:
 * one row per user and book, its group ids joined by ";"). A book's key is its gid, or the txt id
 * of a local book.
 */
public class ParamsProvider {
    /**
     * Version 1 with its own schema file. Because it is not ConfigState.defaultConfig,
     * AppContextHolder runs no book migration for this database.
     */
    public static final ConfigState groupConfig = new ConfigState(1, "shelfgroup.sql");
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static ParamsProvider instance;
    public final SQLiteOpenHelper helper;

    public ParamsProvider(Context context) {
        helper = AppContextHolder.createHelper(context, "NovelShelfGroup.db", groupConfig);
    }

    /**
     * Synchronized on the class, so two first calls cannot create two instances; the first one
     * fixes the context from AppContext.getContext().
     */
    public static synchronized ParamsProvider getInstance() {
        if (instance == null) {
            instance = new ParamsProvider(AppContext.getContext());
        }
        return instance;
    }

    /**
     * The user's grouped books: book key to its ";"-joined group ids.
     */
    public synchronized Map<String, String> getParams(String uid) {
        Map<String, String> params = new HashMap<>();
        for (ShelfItem item : queryByUid(uid)) {
            if (!TextUtils.isEmpty(item.groupIds)) {
                params.put(item.gid, item.groupIds);
            }
        }
        return params;
    }

    /**
     * The current user's groups, oldest first.
     */
    public synchronized List<GroupInfo> getGroups() {
        return queryGroups("uid = ?", AppConfig.getUid());
    }

    /**
     * Not limited to the current user. If several groups share the id, the oldest by create_time
     * is returned.
     */
    public synchronized GroupInfo getGroupInfo(String groupId) {
        List<GroupInfo> groups = queryGroups("group_id = ?", groupId);
        return groups.isEmpty() ? null : groups.get(0);
    }

    public String getGroupName(String groupId) {
        GroupInfo group = getGroupInfo(groupId);
        return group == null ? null : group.name;
    }

    /**
     * A null id returns false without querying.
     */
    public boolean hasGroup(String groupId) {
        return groupId != null && getGroupInfo(groupId) != null;
    }

    /**
     * The current user's group of that name, null when there is none.
     */
    public synchronized GroupInfo findGroupByName(String name) {
        List<GroupInfo> groups = queryGroups("uid = ? and name = ?", AppConfig.getUid(), name);
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * The number of the current user's groups: the shelf rows that are groups, which the edit
     * screen cannot select.
     */
    public static int queryPendingRecords() {
        // Runs a full group query on every call.
        return getInstance().getGroups().size();
    }

    /**
     * The shelf rows: one group row per group of the current user, holding its books (with the
     * covers of the first four and their count), then the books that are in no group.
     */
    public synchronized List<ItemData> toShelfRows(List<? extends ItemData> items) {
        Map<String, String> params = getParams(AppConfig.getUid());
        Map<String, ExpandableItem> groups = new LinkedHashMap<>();
        for (GroupInfo group : getGroups()) {
            ExpandableItem row = new ExpandableItem();
            row.groupKey = group.groupId;
            row.groupName = group.name;
            groups.put(group.groupId, row);
        }
        List<ItemData> rows = new ArrayList<ItemData>(groups.values());
        if (items == null) {
            return rows;
        }
        for (ItemData item : items) {
            // Items that are not BookItems are never grouped and always get a row of their own.
            String groupIds = item instanceof BookItem ? params.get(keyOf((BookItem) item)) : null;
            boolean grouped = false;
            if (groupIds != null) {
                // Ids that match none of the current user's groups are ignored. A book with no
                // matching id stays a top-level row.
                for (String groupId : groupIds.split(";")) {
                    ExpandableItem row = groups.get(groupId);
                    if (row != null) {
                        row.bookItems.add((BookItem) item);
                        grouped = true;
                    }
                }
            }
            if (!grouped) {
                rows.add(item);
            }
        }
        for (ExpandableItem row : groups.values()) {
            // At most four covers, taken from the first books in item order; a group with no books
            // gets an empty array.
            int covers = Math.min(4, row.bookItems.size());
            row.coverUrls = new String[covers];
            for (int i = 0; i < covers; i++) {
                row.coverUrls[i] = row.bookItems.get(i).cover;
            }
            row.novelNum = AppContext.getContext().getString(R.string.novel_shelf_group_novel_num, row.bookItems.size());
        }
        return rows;
    }

    /**
     * The shelf books filed under the group, null when it has none.
     */
    public List<BookItem> getGroupBooks(String groupId) {
        Map<String, String> params = getParams(AppConfig.getUid());
        List<BookItem> books = new ArrayList<>();
        for (BookItem book : BookShelfManager.getInstance().getSortedShelfItems(AppContext.getContext())) {
            String groupIds = params.get(keyOf(book));
            // The ids are split and compared whole, so group "1" does not match a book filed under
            // "12".
            if (groupIds != null && Arrays.asList(groupIds.split(";")).contains(groupId)) {
                books.add(book);
            }
        }
        // Returns null rather than an empty list.
        return books.isEmpty() ? null : books;
    }

    /**
     * Takes the current user's books (keys) out of the group, or out of every group when groupKey
     * is null.
     */
    public synchronized void removeBooksFromGroup(String groupKey, List<String> keys) {
        String uid = AppConfig.getUid();
        for (String key : keys) {
            ShelfItem item = queryByUidAndGid(uid, key);
            if (item == null) {
                continue;
            }
            if (groupKey == null) {
                // With no group given, the book's row is deleted.
                updateItem(uid, item.itemId, null);
            } else {
                List<String> groupIds = new ArrayList<>(Arrays.asList(TextUtils.isEmpty(item.groupIds) ? new String[0] : item.groupIds.split(";")));
                groupIds.remove(groupKey);
                // Only the first matching id is removed. For example, "A;B" minus "A" leaves "B".
                // Removing the last id leaves an empty string and keeps the row; getParams then
                // treats the book as ungrouped.
                item.groupIds = TextUtils.join(";", groupIds);
                update(item);
            }
        }
    }

    /**
     * Deletes the group and files its books under it no more.
     */
    public synchronized void removeGroup(String groupId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("shelf_group", "group_id = ?", new String[]{groupId});
        // LIKE is only a rough filter: group "12" also matches a row holding "112;5". The exact
        // removal on the split list below leaves such a row unchanged.
        for (ShelfItem item : queryItems("group_ids like ?", "%" + groupId + "%")) {
            List<String> groupIds = new ArrayList<>(Arrays.asList(item.groupIds.split(";")));
            if (groupIds.remove(groupId)) {
                item.groupIds = TextUtils.join(";", groupIds);
                update(item);
            }
        }
    }

    public synchronized List<ShelfItem> queryByUid(String uid) {
        return queryItems("uid = ?", uid);
    }

    /**
     * Any user's row; the first one the query returns.
     */
    public synchronized ShelfItem queryByGid(String gid) {
        List<ShelfItem> items = queryItems("gid = ?", gid);
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The gid column holds the book key from keyOf, so a local book is found by its txt id.
     */
    public synchronized ShelfItem queryByUidAndGid(String uid, String gid) {
        List<ShelfItem> items = queryItems("uid = ? and gid = ?", uid, gid);
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * No check for an existing row here; createGroup looks one up first.
     */
    public synchronized void insert(ShelfItem item) {
        helper.getWritableDatabase().insert("shelf_item", null, valuesOf(item));
    }

    /**
     * Writes the row with the item's id.
     */
    public synchronized void update(ShelfItem item) {
        helper.getWritableDatabase().update("shelf_item", valuesOf(item), "item_id = ?", new String[]{item.itemId});
    }

    /**
     * Sets the group ids of the user's row; null deletes the row.
     */
    public synchronized void updateItem(String uid, String itemId, String groupIds) {
        String[] args = {uid, itemId};
        if (groupIds == null) {
            helper.getWritableDatabase().delete("shelf_item", "uid = ? and item_id = ?", args);
        } else {
            ContentValues values = new ContentValues();
            values.put("group_ids", groupIds);
            helper.getWritableDatabase().update("shelf_item", values, "uid = ? and item_id = ?", args);
        }
    }

    /**
     * A new group of the current user, holding the books (keys) given; false when the user has a
     * group of that name.
     */
    public synchronized boolean createGroup(String name, String description, List<String> keys) {
        if (findGroupByName(name) != null) {
            return false;
        }
        String uid = AppConfig.getUid();
        ContentValues values = new ContentValues();
        String groupId = ShelfInfoHelper.removeByTxtId(uid);
        values.put("group_id", groupId);
        values.put("uid", uid);
        values.put("name", name);
        values.put("description", description);
        values.put("create_time", System.currentTimeMillis());
        helper.getWritableDatabase().insert("shelf_group", null, values);
        for (String key : keys == null ? new ArrayList<String>() : keys) {
            ShelfItem item = queryByUidAndGid(uid, key);
            if (item == null) {
                item = new ShelfItem();
                item.uid = uid;
                item.itemId = ShelfInfoHelper.removeByTxtId(uid);
                item.gid = key;
                item.groupIds = groupId;
                insert(item);
            } else {
                // Appends to existing ids: a book in "A" joining new group G becomes "A;G".
                item.groupIds = TextUtils.isEmpty(item.groupIds) ? groupId : item.groupIds + ";" + groupId;
                update(item);
            }
        }
        return true;
    }

    /**
     * Renames the group and sets its description; false when another group of the user has that
     * name.
     */
    public synchronized boolean modifyGroup(String groupId, String name, String description) {
        GroupInfo same = findGroupByName(name);
        if (same != null && !same.groupId.equals(groupId)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        return helper.getWritableDatabase().update("shelf_group", values, "group_id = ?", new String[]{groupId}) > 0;
    }

    /**
     * Groups recommended for the user's shelf: each author with two or more of the user's books in
     * no group gives one, named after the author; largest first.
     */
    public List<GroupInfo> recommendGroups() {
        Map<String, String> params = getParams(AppConfig.getUid());
        Map<String, GroupInfo> byAuthor = new LinkedHashMap<>();
        for (BookItem book : BookShelfManager.getInstance().getSortedShelfItems(AppContext.getContext())) {
            if (TextUtils.isEmpty(book.author) || params.containsKey(keyOf(book))) {
                continue;
            }
            GroupInfo group = byAuthor.get(book.author);
            if (group == null) {
                group = new GroupInfo();
                group.name = book.author;
                byAuthor.put(book.author, group);
            }
            group.bookIds.add(keyOf(book));
            group.bookNames.add(book.title);
        }
        List<GroupInfo> groups = new ArrayList<>();
        for (GroupInfo group : byAuthor.values()) {
            if (group.bookIds.size() >= 2) {
                groups.add(group);
            }
        }
        java.util.Collections.sort(groups, (a, b) -> b.bookIds.size() - a.bookIds.size());
        return groups;
    }

    /**
     * The txt id when it is non-empty, otherwise the gid in decimal: gid 1001 with no txt id gives
     * "1001".
     */
    public static String keyOf(BookItem book) {
        return TextUtils.isEmpty(book.txtId) ? String.valueOf(book.gid) : book.txtId;
    }

    public final ContentValues valuesOf(ShelfItem item) {
        ContentValues values = new ContentValues();
        values.put("item_id", item.itemId);
        values.put("uid", item.uid);
        values.put("gid", item.gid);
        values.put("group_ids", item.groupIds);
        return values;
    }

    /**
     * No order is given, so rows come in whatever order SQLite returns them. The cursor is closed
     * in finally whether reading succeeds or fails.
     */
    public final List<ShelfItem> queryItems(String selection, String... args) {
        List<ShelfItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("shelf_item", null, selection, args, null, null, null);
            while (cursor.moveToNext()) {
                ShelfItem item = new ShelfItem();
                item.itemId = cursor.getString(cursor.getColumnIndexOrThrow("item_id"));
                item.uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
                item.gid = cursor.getString(cursor.getColumnIndexOrThrow("gid"));
                item.groupIds = cursor.getString(cursor.getColumnIndexOrThrow("group_ids"));
                items.add(item);
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return items;
    }

    /**
     * Sorted by create_time ascending, oldest first; create_time itself is not copied into
     * GroupInfo.
     */
    public final List<GroupInfo> queryGroups(String selection, String... args) {
        List<GroupInfo> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("shelf_group", null, selection, args, null, null, "create_time");
            while (cursor.moveToNext()) {
                GroupInfo group = new GroupInfo();
                group.groupId = cursor.getString(cursor.getColumnIndexOrThrow("group_id"));
                group.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                group.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                groups.add(group);
            }
        } finally {
            ActivityHolder.closeQuietly(cursor);
        }
        return groups;
    }
}

/*
 * Turns JSON strings into app actions for a novel feature: opening one of four novel pages,
 * reporting the stored reading status of a book, and saving a book and handing it to the plugin
 * layer. Each public method parses its own JSON and catches JSONException, so bad input gives
 * false or the default status instead of an exception. The one shared piece of state is the
 * context field, which starts activities and looks up the plugin registry. getReadStatus and
 * saveBookFromJson both use the BookInfoManager book store, so a book saved by one is reported by
 * the other.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.novel.sdk.reader.view.NovelLog;
import app.download.db.BookInfoManager;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.base.common.search.source.SearchSourceTracker;
import novel.sdk.core.book.BookItem;
import novel.sdk.core.book.BookStateHolder;
import novel.sdk.core.book.BookUtils;
import novel.base.core.book.report.PirateReporter;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.sdk.core.slog.SlogHelper;

public class NovelInterfaceProxySubject {
    /**
     * Used to start activities and to resolve the plugin registry; when it is not an Activity,
     * openNovelPage adds FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;

    public NovelInterfaceProxySubject(Context context) {
        this.context = context;
    }

    /**
     * Returns true only once an activity has been started. url, method, args, title and needParams
     * are required, because getString throws when a key is missing and the catch leaves success
     * false; slidable, pagetype and slog are optional.
     */
    public boolean openNovelPage(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.getString("url");
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String slidable = jsonObject.optString("slidable");
            String method = jsonObject.getString("method");
            String postData = jsonObject.getString("args");
            String title = jsonObject.getString("title");
            String needParams = jsonObject.getString("needParams");
            String pagetype = jsonObject.optString("pagetype");
            String page = jsonObject.optString("slog");
            Intent intent = null;
            // Only pagetype "0" to "3" picks an activity; a missing pagetype (optString gives "")
            // or any other value leaves intent null, so the method returns false.
            if (TextUtils.equals(pagetype, "0")) {
                intent = new Intent(context, DiscoveryNovelSecondActivity.class);
            } else if (TextUtils.equals(pagetype, "1")) {
                intent = new Intent(context, DiscoveryNovelDetailActivity.class);
            } else if (TextUtils.equals(pagetype, "2")) {
                intent = new Intent(context, DiscoveryNovelSearchResultActivity.class);
            } else if (TextUtils.equals(pagetype, "3")) {
                intent = new Intent(context, DiscoveryNovelSpecialActivity.class);
            }
            if (intent == null) {
                return false;
            }
            intent.putExtra("key_request_url", url);
            intent.putExtra("key_request_method", method);
            intent.putExtra("key_request_postdata", postData);
            intent.putExtra("key_novel_title", title);
            // Only the exact string "1" turns the flag on; "true" or "01" give false.
            intent.putExtra("key_need_params", TextUtils.equals(needParams,
                    "1") ? true : false);
            intent.putExtra("slidable", slidable);
            intent.putExtra("page", page != null ? page : "");
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            success = true;
        } catch (JSONException e) {
            NovelLog.log(e);
        }
        return success;
    }

    /**
     * Always returns a JSON string. The default status is returned for empty input, a gid with
     * non-digit characters, an id of zero or less, a book missing from the store, or a parse
     * error.
     */
    public String getReadStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return getDefaultStatus();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String gid = jsonObject.getString("gid");
            String bookType = jsonObject.optString("book_type");
            // isDigitsOnly rejects signs and decimal points, so "-5" or "12.0" give the default
            // status before any lookup.
            if (!TextUtils.isDigitsOnly(gid)) {
                return getDefaultStatus();
            }
            long id = BookUtils.parseLong(gid);
            if (id <= 0) {
                return getDefaultStatus();
            }
            BookDetailInfo info = BookInfoManager.getInstance().getNovelInfo(id);
            if (info == null) {
                // A pirated book is reported even when it is not stored locally, with an empty cid
                // because there is no current chapter.
                if ("pirated".equals(bookType)) {
                    PirateReporter.reportPirated(gid, "");
                }
                return getDefaultStatus();
            }
            JSONObject statusJson = new JSONObject();
            String curentChapter = info.currentChapter;
            String cid = info.currentCid;
            int chapterIndex = -1;
            String rpsInfoStr = info.viewPosition;
            // viewPosition is read as "rps:<index>_<other>". For example "rps:12_345" becomes
            // "12_345", splits into ["12","345"], and gives chapterIndex 12. Any other shape, or a
            // split with more than two parts, leaves -1 and the key is left out.
            if (!TextUtils.isEmpty(rpsInfoStr) && rpsInfoStr.startsWith("rps:")) {
                rpsInfoStr = rpsInfoStr.substring(4);
                String[] rspInfo = rpsInfoStr.split("_");
                if (rspInfo != null && rspInfo.length == 2) {
                    try {
                        chapterIndex = Integer.valueOf(rspInfo[0]);
                    } catch (NumberFormatException e) {
                        NovelLog.log(e);
                    }
                }
            }
            // A negative viewProgress means unread: -1 gives read 0, while 0 or more gives 1.
            int read = !(info.viewProgress < 0) ? 1 : 0;
            int follow = info.bookType;
            statusJson.put("read", read);
            statusJson.put("curentChapter", curentChapter);
            // bookType 0 or 1 reports follow "1"; any other value reports "0". This includes type
            // 2, which saveBookFromJson gives to books that were not stored before.
            statusJson.put("follow", (follow == 1 || follow == 0) ? "1" : "0");
            statusJson.put("cid", cid);
            if (chapterIndex >= 0) {
                statusJson.put("chapterIndex", chapterIndex);
            }
            if ("pirated".equals(bookType)) {
                PirateReporter.reportPirated(gid, cid);
            }
            return statusJson.toString();
        } catch (JSONException e) {
            NovelLog.log(e);
        }
        return getDefaultStatus();
    }

    /**
     * Here read and follow are the strings "0", while getReadStatus writes read as a number. It
     * returns "" only if a put throws.
     */
    public final String getDefaultStatus() {
        JSONObject statusJson = new JSONObject();
        String status = "";
        try {
            statusJson.put("read", "0");
            statusJson.put("follow", "0");
            statusJson.put("curentChapter", "");
            status = statusJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * gid and name are required and gid must parse to a positive id. On success it saves the book
     * record, publishes a pending BookItem, notifies listeners and asks the plugin to install the
     * item, then returns true.
     */
    public boolean saveBookFromJson(String json) {
        Context context = this.context;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String gid = jsonObject.getString("gid");
                long id = BookUtils.parseLong(gid);
                if (id <= 0) {
                    return false;
                }
                String name = jsonObject.getString("name");
                String author = jsonObject.optString("author");
                String image = jsonObject.optString("image");
                String newchapter = jsonObject.optString("newchapter");
                // src
                final String ctsrc = jsonObject.optString("ctsrc");
                final String cpsrc = jsonObject.optString("cpsrc");
                // 章节cid
                final String cid = jsonObject.optString("cid");
                // 是否是最后一章
                final boolean isLastChapter = (jsonObject.optInt("islastchapter") == 1);
                String downloadinfo = jsonObject.optString("downloadinfo");
                String cmd = "";
                try {
                    if (!TextUtils.isEmpty(downloadinfo)) {
                        // downloadinfo is parsed as an intent URI, and its "card" extra becomes
                        // item.extra. A parse failure is only logged and leaves cmd empty, so the
                        // save goes on.
                        Intent intent = Intent.parseUri(downloadinfo, 0);
                        cmd = intent.getStringExtra("card");
                    }
                } catch (Exception e) {
                    NovelLog.log(e);
                }

                // Only "0" stays not free; a missing key or any other value becomes "1".
                String freeType = TextUtils.equals(jsonObject.optString("free"), "0") ? "0" : "1";

                String slog = jsonObject.optString("slog");
                // The slog is recorded under the decimal string of the parsed id, and the query
                // goes into a static field on SearchSourceTracker.
                SearchSourceTracker.recordSlog(id + "", slog);

                String query = jsonObject.optString("query");

                String updateTime = jsonObject.optString("updateTime", "0");
                SearchSourceTracker.query = query;

                // The slog is also parsed as JSON to set the source type, the source and the flag
                // (0 when absent). If the slog is empty or not JSON, the exception is logged and
                // only this tracking is skipped.
                String freeInfoStr = slog;
                if (freeInfoStr != null) {
                    try {
                        JSONObject freeInfo = new JSONObject(freeInfoStr);
                        String source = SlogHelper.parseSource(freeInfoStr, "novel");
                        int flag = freeInfo.optInt("flag", 0);
                        SearchSourceTracker.setSourceType("novel");
                        SearchSourceTracker.setSource(source);
                        SlogHelper.record(source, flag, gid);
                    } catch (Exception e) {
                        NovelLog.log(e);
                    }
                }

                // An existing entry supplies the book type and the saved reading position; a new
                // book gets type 2 and a null path.
                BookDetailInfo info = BookInfoManager.getInstance().getNovelInfo(id);
                int type = 2;
                String path = null;
                if (info != null) {
                    type = info.bookType;
                    path = info.viewPosition;
                }
                BookDetailInfo novelInfo = new BookDetailInfo();
                novelInfo.gid = id;
                novelInfo.bookName = name;
                novelInfo.newChapter = newchapter;
                novelInfo.bookSrc = cpsrc;
                novelInfo.coverUrl = image;
                novelInfo.downloadInfo = downloadinfo;
                novelInfo.bookFree = freeType;
                BookInfoManager.getInstance().insertIfMissing(novelInfo);

                long ut = BookUtils.parseLong(updateTime);
                // cid is passed in two argument positions. ut comes from updateTime, which
                // defaults to "0" when the key is missing.
                final BookItem item = new BookItem(gid, name, type, freeType, path, cid, cpsrc, cid, ctsrc, author, image, newchapter, ut);
                item.extra = cmd;
                item.downloadInfo = downloadinfo;
                item.lastChapter = isLastChapter;
                // The key is computed once here, after the constructor fields and lastChapter are
                // set, and stored on the item.
                item.key = item.computeKey();
                item.slog = slog;


                // 存入状态
                BookStateHolder.getInstance().pendingBook = item;
                // Called only after pendingBook is assigned, so anything reacting to the change
                // can read the new item.
                BookUtils.notifyChanged();

                // Uses the context field copied into the local above. The boolean argument is
                // passed as false.
                PluginRegistry2.forContext(context).install(context, item, false);

                return true;
            } catch (JSONException e) {
                NovelLog.log(e);
            }
        }
        return false;
    }
}

/*
 * Receives download broadcasts for a book and turns them into a launch of the download list page.
 * handleDownload rejects intents whose extras cannot be read and records region and source action
 * for statistics. Unless the intent carries this process's random key, it also obeys a preference
 * switch that can turn such downloads off. It then refuses a different book while another gid is
 * downloading, builds a BookInfo from the extras and, for books not in the shelf, stores a
 * DownloadCallback in DownloadManager2.pendingCallback before opening NovelDownloadListActivity.
 */
package com.baidu.searchbox.story;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.novel.view.activity.NovelDownloadListActivity;
import com.example.novelaarmerge.R;

import java.security.SecureRandom;
import java.util.concurrent.locks.ReentrantLock;

import novel.core.app.config.AppConfig;
import novel.sdk.core.reader.DownloadCallback;
import novel.sdk.core.env.SdkConfig;
import app.novel.reader.ui.widget.toast.NovelToast;
import novel.sdk.core.util.CollectionUtils;
import novel.sdk.core.config.PrefManager;
import novel.sdk.core.support.browser.init.DownloadInit;
import app.novel.reader.shelf.download.manager.cache.DownloadManager2;
import novel.sdk.core.model.BookInfo;
import app.novel.pay.popup.NovelStatistics;

import router.activity.core.launch.ActivityRouter;

public class NovelCoreDownloadStoryReceiver extends BroadcastReceiver {
    /**
     * Holds the context of the latest handled intent; the DownloadCallback built below receives
     * this receiver.
     */
    public Context context = null;

    /**
     * Drawn once per class load from SecureRandom, so it changes with each process. Only a sender
     * that read this field in the same process can put a matching key_random in an intent, and a
     * match bypasses the download_story_switch check.
     */
    public static final long randomKey;

    static {
        new ReentrantLock();
        NovelCoreDownloadStoryReceiver.class.getCanonicalName();
        randomKey = new SecureRandom().nextLong();
    }


    /**
     * True when the values carry key_download_from equal to 2. Otherwise, including null values or
     * a missing key, the result is the router SdkConfig's launchSearchbox flag, or false when that
     * config is null.
     */
    public static boolean isStoryDownload(ContentValues content) {
        if (content != null) {
            Integer from = content.getAsInteger("key_download_from");
            if (from != null && from == 2) {
                return true;
            }
        }
        SdkConfig config = ActivityRouter.sdkConfig;
        return config != null && config.launchSearchbox;
    }

    public void handleDownload(Context localContext, Intent localIntent) {
        // Ends true only when an extras bundle exists but reading it throws.
        boolean invalidIntent = false;
        if (localIntent != null) {
            Bundle extras = localIntent.getExtras();
            if (extras != null) {
                invalidIntent = true;
                try {
                    // 读取extras会触发反序列化，异常的Intent在此处抛出
                    extras.isEmpty();
                    invalidIntent = false;
                } catch (Exception e) {
                }
            }
        }
        if (invalidIntent) {
            return;
        }
        context = localContext;
        String filename = localIntent.getStringExtra("display_url");

        String region = localIntent.getStringExtra("region");
        // An empty or absent region leaves the previous CollectionUtils.region in place.
        if (!TextUtils.isEmpty(region)){
            CollectionUtils.region = region;
        }

        String fromaction = localIntent.getStringExtra("fromaction");
        NovelStatistics.setFromAction(fromaction);

        // Defaults to -1 when the extra is missing; any mismatch sends the request through the
        // user switch below.
        long key_random = localIntent.getLongExtra("key_random", -1);
        if (key_random != randomKey) {
            SharedPreferences sp = PrefManager.getInstance().mSp;
            // With no preferences object the download goes ahead; otherwise it stops only when
            // download_story_switch is stored as false, and the default is true.
            if (sp == null ? false : !sp.getBoolean("download_story_switch", true)) {
                return;
            }
        }

        String title = localIntent.getStringExtra("filename");
        DownloadInit.init(context.getApplicationContext());
        String bookId = localIntent.getStringExtra("gid");
        AppConfig.parseLong(bookId);
        String payStatus = localIntent.getStringExtra("free");
        int inBookShelfInt = localIntent.getIntExtra("isInShelf", 0);
        // Only the exact value 1 counts as already in the shelf; a missing extra reads as 0.
        boolean inBookShelf = (inBookShelfInt == 1);
        String ifSaveContent = localIntent.getStringExtra("saveContent");
        // The value is 1 when saveContent is absent, empty or "1", and 2 for any other text, such
        // as "0".
        int coverReadPercentage = 1;
        if (!TextUtils.isEmpty(ifSaveContent) && !"1".equals(ifSaveContent)) {
            coverReadPercentage = 2;
        }

        //当前正在下载中，不可以添加其它书籍
        if (!TextUtils.isEmpty(DownloadManager2.downloadingGid)
                && !TextUtils.isEmpty(bookId)
                && !DownloadManager2.downloadingGid.equalsIgnoreCase(bookId)) {
            NovelToast makeText = NovelToast.makeText(localContext, R.string.novel_downloading_toast_string);
            makeText.show(false);
            return;
        }
        // Reached when nothing is downloading, the book id is empty, or it equals the downloading
        // gid ignoring case, so a repeat request for the active book is allowed through.
        BookInfo useBookInfo = new BookInfo();
        useBookInfo.gid = AppConfig.parseLong(bookId);
        useBookInfo.bookName = title;
        useBookInfo.bookFree = payStatus;
        // A shelf book gets no callback and clears any callback left from an earlier request, so
        // one made for another book is not carried over.
        if (!inBookShelf){
            DownloadManager2.pendingCallback = new DownloadCallback(this,
                    useBookInfo,coverReadPercentage);
        }else {
            DownloadManager2.pendingCallback = null;
        }
        // The list page opens with source "detail" for shelf and non-shelf books alike.
        NovelDownloadListActivity.start(context.getApplicationContext(), bookId, "detail");
    }
    @Override
    public void onReceive(Context localContext, Intent localIntent) {
        handleDownload(localContext, localIntent);
    }
}

/*
 * Whatever the intent, each broadcast runs the same two steps on the activity given at
 * construction. First it reloads the group's book info, then it starts the offline progress thread
 * if one is needed. The intent's action and extras are not read, so filtering rests on how the
 * receiver is registered.
 */
package app.novel.shelfgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

/**
 * Hears a book download begin or complete while a group's list is open: the list is reloaded and
 * the progress poller started when downloads are pending.
 */
public class ShelfDownloadReceiver extends BroadcastReceiver {
    public final NovelShelfGroupActivity activity;

    public ShelfDownloadReceiver(NovelShelfGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NovelShelfGroupActivity.requestLoadBookInfo(activity);
        NovelShelfGroupActivity.requestStartOfflineThreadIfNeeded(activity);
    }
}

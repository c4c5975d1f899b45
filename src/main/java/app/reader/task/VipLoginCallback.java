/*
 * Result callback for a VIP login. It stores its callback name in the default shared preferences,
 * clears the shared download batch map and posts a VipLoginEvent. It then marks both the login
 * state and the VIP state as true. The result value is cast to String, so any other type throws
 * before any of these steps run.
 */
package app.reader.task;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import app.novel.reader.book.VipStateHolder;
import app.novel.reader.lite.callback.ResultCallback;
import app.novel.reader.service.sync.pay.popup.VipStateManager;
import app.novel.reader.shelf.batch.model.entry.DownloadBatch;
import app.novel.reader.shelf.download.manager.cache.DownloadManager2;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.reader.shelf.message.VipLoginEvent;

public class VipLoginCallback implements ResultCallback {
    public final NovelDetailController controller; // reader
    public final String callbackName;              // nome del callback

    public VipLoginCallback(NovelDetailController reader, String name) {
        controller = reader;
        callbackName = name;
    }

    @Override
    public void onResult(Object value) {
        String event = (String) value;

        // Salva callback name
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(controller.getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_vip_callback_name", callbackName);
        // apply() writes asynchronously, so the stored name may not yet be on disk when the
        // following steps run.
        editor.apply();

        // Reset download batch map
        HashMap<String, DownloadBatch> batchQueue = DownloadManager2.batchMap;
        // The static map is emptied in place rather than replaced, so every holder of that same
        // map sees it cleared; a null map is skipped.
        if (batchQueue != null) batchQueue.clear();

        ActivityHolder.attach(new VipLoginEvent());

        VipStateHolder.state.setLoginState(true);
        VipStateManager.getInstance().setVipState(true);
    }
}

/*
 * Parses a JSON array of bottom-bar entries into BottomItem objects in the store's item list, and
 * runs only while BottomDataStore.loaded is false. Work runs under a lock on the BottomDataStore
 * class, so concurrent loaders take turns; the first to get past the checks sets the flag, and
 * later ones return at once. When at least one item was added, the store is told through
 * notifyDataReady.
 */
package app.novel.reader.bottom;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.novel.sdk.reader.view.NovelLog;

public class BottomDataLoader implements Runnable {
    public final BottomDataStore owner;
    public final JSONArray items;

    public BottomDataLoader(BottomDataStore store,JSONArray items){
        this.owner = store;
        this.items = items;
    }
    @Override
    public void run() {
        synchronized (BottomDataStore.class){
            if (BottomDataStore.loaded.get()){
                return;
            }
            // The list is cleared even when the reader is inactive, so a skipped load leaves no
            // stale items; loaded stays false then, so a later run can try again.
            BottomDataStore.getItems(owner).clear();
            if (!NovelCoreReaderManagerCallbackImpl.isReaderActive) {
                return;
            }
            // This is set before the null or empty check, so an empty array still counts as loaded
            // and stops later runs.
            BottomDataStore.loaded.set(true);
            if (items == null || items.length() == 0) {
                return;
            }
            JSONObject object;
            for (int i = 0; i < items.length(); i++) {
                try {
                    object = items.getJSONObject(i);
                    if (object != null) {
                        NovelLog.debug("NovelCommonActUtils", "bookfree, readerBottom =  " + object.toString());

                        BottomItem item = new BottomItem(owner, null);
                        long time = object.optLong("timer");
                        item.taskId = object.optString("taskId");
                        // A missing or zero timer becomes 1000 ms, and endTime becomes an absolute
                        // wall-clock time: a timer of 5000 read at time T gives endTime T+5000.
                        if (time == 0){
                            time = 1000;
                        }
                        time += System.currentTimeMillis();
                        item.endTime = time;
                        item.icon = object.optString("icon");
                        object.optString("iconGray");
                        item.text = object.optString("text");
                        item.color = object.optString("color");
                        item.colorNight = object.optString("colorNight");
                        BottomDataStore.getItems(owner).add(item);

                        NovelLog.debug("NovelCommonActUtils", "readerBottom data.size =  " + BottomDataStore.getItems(owner).size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (BottomDataStore.getItems(owner).size() > 0) {
                owner.notifyDataReady();
            }
        }
    }
}

/*
 * Keeps the danmu shown for the current reading range in one shared list. loadDanmu fetches a
 * range from the server and appends each entry's content, and a load with clear first empties the
 * list and starts a new generation. A reply that arrives after a later clearing load is dropped,
 * so old ranges never mix into new ones. addDanmu appends a sent danmu at once, and it stays until
 * the next clear.
 */
package danmu.send.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.reader.chapter.ReaderRequest;
import novel.sdk.reader.book.task.base.RequestCallback;

/** The danmu of the part of the chapter being read, as the novel server has them ("danmulist"). */
public class DanmuManager {
    static DanmuManager instance;
    /**
     * Copy-on-write, so the view can iterate while a reply's callback appends.
     */
    public final List<String> danmus = new CopyOnWriteArrayList<>();
    private final AtomicInteger loadGeneration = new AtomicInteger();

    /**
     * The context is not kept; the same instance serves every caller.
     */
    public static synchronized DanmuManager getInstance(Context context) {
        if (instance == null) {
            instance = new DanmuManager();
        }
        return instance;
    }

    public void clearDanmu() {
        danmus.clear();
    }

    /** A danmu just sent shows with the others. */
    public void addDanmu(String content) {
        danmus.add(content);
    }

    /** Loads the danmu of the chapter between two text offsets (the old ones dropped first when clear). */
    public void loadDanmu(boolean clear, String cid, int start, int end) {
        if (clear) {
            // Bumped before clearing, so any reply already in flight fails the generation check
            // below. Example: load A begins under generation 1, then a clearing load B makes it 2;
            // A's reply sees 1 != 2 and adds nothing.
            loadGeneration.incrementAndGet();
            clearDanmu();
        }
        // A load without clear shares the current generation and appends to what is already there.
        final int generation = loadGeneration.get();
        new ReaderRequest("danmulist", "cid", cid, "si", String.valueOf(start), "ei", String.valueOf(end)).send(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (generation != loadGeneration.get()) {
                    return;
                }
                // Each entry's "content" is added; a missing key adds "". On failure nothing
                // changes.
                JSONArray list = ((JSONObject) result).optJSONArray("data");
                for (int i = 0; list != null && i < list.length(); i++) {
                    danmus.add(list.optJSONObject(i).optString("content"));
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}

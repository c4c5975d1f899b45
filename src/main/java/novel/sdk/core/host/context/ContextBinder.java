/*
 * Buffers events as id and payload pairs in arrival order. flush replays them to the UBC reporter
 * and then empties the buffer. Both methods lock the instance, so adding and flushing never
 * interleave.
 */
package novel.sdk.core.host.context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.stat.report.Initializable;

/** Keeps the reader's UBC events until a flush sends them (at each chapter switch). */
public class ContextBinder implements Initializable {
    /**
     * Each entry is {String id, JSONObject value}; flush casts back to exactly those types.
     */
    public final List<Object[]> pending = new ArrayList<>();

    public synchronized void onEvent(String id, JSONObject value) {
        pending.add(new Object[]{id, value});
    }

    public synchronized void flush() {
        for (Object[] event : pending) {
            ActivityHolder.getUbcReporter().reportEvent((String) event[0], (JSONObject) event[1]);
        }
        pending.clear();
    }
}

/*
 * Holds the lite reader's process-wide state in one instance: the open book's chapter data, a
 * reader config, the cached operation data and a handler on the main looper. requestBanner answers
 * from the cache when it can. Otherwise it sends an "operate" request for the book's gid, parses
 * the answer's "data" object into OperateData and caches it. Every result that comes from the
 * request is handed to the main thread through post.
 */
package app.reader.lite.core.page.operate;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import app.novel.reader.lite.callback.ResultCallback;
import app.reader.chapter.ChapterData;
import app.reader.chapter.ReaderRequest;
import app.reader.page.widget.ReaderConfig;
import novel.sdk.core.model.OperateData;
import novel.sdk.core.model.OperateInfo;
import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * The lite reader's data: the open book's chapters (chapterState), its reading settings, and
 * its operation (the banner above the first chapter, from the novel server's "operate").
 */
public class OperateManager {
    static final OperateManager instance = new OperateManager();
    public final ReaderConfig readerConfig = new ReaderConfig();
    /**
     * Both fields are volatile, so a write on one thread, such as operateData set in the request
     * callback, is seen by readers on another.
     */
    public volatile ChapterData chapterState;
    public volatile OperateData operateData;
    final Handler handler = new Handler(Looper.getMainLooper());

    public static OperateManager getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /** The book's operation banner, asked of the server once; the callback hears it on the main thread. */
    public void requestBanner(final ResultCallback callback) {
        // This path calls back at once on the caller's thread, not through post; with no chapter
        // data and nothing cached, the result is null.
        if (operateData != null || chapterState == null) {
            callback.onResult(operateData);
            return;
        }
        new ReaderRequest("operate", "gid", chapterState.gid).send(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = ((JSONObject) result).optJSONObject("data");
                // An answer without "data" posts null and caches nothing, so the next call asks
                // the server again; keys missing inside "data" become empty strings through
                // optString.
                if (data == null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null);
                        }
                    });
                    return;
                }
                final OperateData operate = new OperateData();
                operate.cpid = data.optString("cpid");
                operate.info = new OperateInfo();
                operate.info.imageUrl = data.optString("image");
                operate.info.scheme = data.optString("scheme");
                operateData = operate;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(operate);
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failed request is not cached either; the callback hears error code -1.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-1, "no operation");
                    }
                });
            }
        });
    }
}

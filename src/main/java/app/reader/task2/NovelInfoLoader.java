/*
 * Sends a novelid request with the url as its parameter and passes the reply's gid field to a
 * NovelIdCallback, or reports an error.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

import org.json.JSONObject;

import app.reader.chapter.ReaderRequest;
import novel.sdk.reader.book.task.base.RequestCallback;

/** Finds the novel id of a web book opened in the lite reader, by its url ("novelid"). */
public class NovelInfoLoader {
    public final LiteReaderActivity activity;

    public NovelInfoLoader(LiteReaderActivity activity) {
        this.activity = activity;
    }

    public void load(String url) {
        final NovelIdCallback callback = new NovelIdCallback(this);
        new ReaderRequest("novelid", "url", url).send(new RequestCallback() {
            @Override
            public void onSuccess(final Object result) {
                // Success is moved onto the activity's UI thread before the callback runs. The
                // failure path below calls the callback directly, on whatever thread the request
                // reports on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(((JSONObject) result).optString("gid"));
                    }
                });
            }

            @Override
            public void onFailure() {
                callback.onError("no novel id");
            }
        });
    }
}

/*
 * Receives a looked-up novel id for the reader activity. A non-empty id is stored in the novel
 * holder and in the book info's bookId, then onNovelIdUpdated is called. Errors and empty or null
 * ids change nothing.
 */
package app.reader.task2;

import android.text.TextUtils;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

import app.reader.lite.callback.NovelIdListener;

public class NovelIdCallback implements NovelIdListener {
    public final NovelInfoLoader owner;

    public NovelIdCallback(NovelInfoLoader listener) {
        this.owner = listener;
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onSuccess(String id) {
        if (!TextUtils.isEmpty(id)) {
            LiteReaderActivity.getNovelHolder((owner.activity)).setNovelId(id);
            LiteReaderActivity.getBookInfo((owner.activity)).bookId = id;
            // Called after both stores so the activity already sees the new id.
            LiteReaderActivity.onNovelIdUpdated(owner.activity);
        }
    }
}

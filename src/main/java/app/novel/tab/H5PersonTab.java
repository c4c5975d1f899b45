/*
 * Forwards any successful shelf response to the bookshelf tab's UI handler as message 1 with arg1
 * fixed at 1, without checking whether the data is null or empty; a failure sends message 2
 * instead.
 */
package app.novel.tab;

import android.os.Message;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import app.reader.common.model.ShelfData;
import novel.sdk.reader.book.task.base.RequestCallback;

public class H5PersonTab implements RequestCallback {
    public final NovelBookShelfTab tab;

    public H5PersonTab(NovelBookShelfTab tab) {
        this.tab = tab;

    }

    @Override
    public void onSuccess(Object obj) {
        ShelfData data = (ShelfData) obj;
        Message msg = new Message();
        msg.obj = data;
        msg.what = 1;
        msg.arg1 = 1;
        NovelBookShelfTab.getUiHandler(this.tab).sendMessage(msg);
    }

    @Override
    public void onFailure() {
        NovelBookShelfTab.getUiHandler(this.tab).obtainMessage(2).sendToTarget();
    }
}

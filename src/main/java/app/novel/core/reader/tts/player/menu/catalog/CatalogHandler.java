/*
 * Shows the chapter list once message 0 arrives; any other message is ignored.
 */
package app.novel.core.reader.tts.player.menu.catalog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogView;

/** The catalogue's chapters came (message 0): the list shows them, scrolled to the chapter read. */
public class CatalogHandler extends Handler {
    public final CatalogView view;

    public CatalogHandler(CatalogView view) {
        // The handler is bound to the main looper, so a message sent from any thread touches the
        // views on the UI thread.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Loading and error views are both hidden, so only the list remains, whatever state
            // came before.
            CatalogView.getLoadingView(view).setVisibility(View.GONE);
            CatalogView.getErrorView(view).setVisibility(View.GONE);
            CatalogView.getListGroup(view).setVisibility(View.VISIBLE);
            CatalogView.updateChapterIndex(view, true);
        }
    }
}

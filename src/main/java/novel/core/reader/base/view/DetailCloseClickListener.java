/*
 * Passes the click to the header's close listener. The listener is read through getCloseListener
 * at click time, so one set later is still used. With no listener set, the click does nothing.
 */
package novel.core.reader.base.view;

import android.view.View;

import com.baidu.searchbox.reader.view.ChapterDetailHeaderView;

/** The catalogue header's close button. */
public class DetailCloseClickListener implements View.OnClickListener {
    public final ChapterDetailHeaderView header;

    public DetailCloseClickListener(ChapterDetailHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (ChapterDetailHeaderView.getCloseListener(header) != null) {
            ChapterDetailHeaderView.getCloseListener(header).onClose();
        }
    }
}

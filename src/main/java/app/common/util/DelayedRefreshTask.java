/*
 * Reuses the menu field inherited from ResumeTask but replaces its run, only telling the menu that
 * the reader changed.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The book was reloaded: the menu follows the reader's new state. */
public class DelayedRefreshTask extends ResumeTask {
    public DelayedRefreshTask(MainMenuView menu) {
        super(menu);
    }

    @Override
    public void run() {
        menu.onReaderChanged();
    }
}

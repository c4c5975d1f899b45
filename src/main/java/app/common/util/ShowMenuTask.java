/*
 * Reports to the menu, through notifyFloatMenuShown with true, that its floating part is shown; it
 * does no check of its own first.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The menu's floating part is on show. */
public class ShowMenuTask implements Runnable {
    public final MainMenuView menu;

    public ShowMenuTask(MainMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        MainMenuView.notifyFloatMenuShown(menu, true);
    }
}

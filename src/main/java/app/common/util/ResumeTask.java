/*
 * A Runnable that shows the menu's guides only if the menu is shown when it runs, so a run posted
 * after the menu has hidden does nothing.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

/** Once the menu is up, its guides are shown as due. */
public class ResumeTask implements Runnable {
    public final MainMenuView menu;

    public ResumeTask(MainMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.isShown()) {
            MainMenuView.showGuides(menu);
        }
    }
}

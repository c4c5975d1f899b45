/*
 * Runs the menu's refreshMenu in place of the guide check it inherits, so it does not test whether
 * the menu is shown first.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The plugin's menu items changed: the action bar's buttons are set again. */
public class ReloadTask extends ResumeTask {
    public ReloadTask(MainMenuView menu) {
        super(menu);
    }

    @Override
    public void run() {
        menu.refreshMenu();
    }
}

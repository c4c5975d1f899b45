/*
 * Calls the menu's resetProgress in place of ResumeTask's run, so the check of whether the menu is
 * shown is not applied.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The reader's settings changed: the menu takes them (theme, title, buttons). */
public class SettingsRefreshTask extends ResumeTask {
    public SettingsRefreshTask(MainMenuView menu) {
        super(menu);
    }

    @Override
    public void run() {
        menu.resetProgress();
    }
}

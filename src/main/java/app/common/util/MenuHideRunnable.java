/*
 * Runs the same lock-then-animate step as HideMenuRunnable; only the type differs.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.BMenuView;

/** Slides the menu's parts out, on the lite reader's main thread. */
public class MenuHideRunnable extends HideMenuRunnable {
    public MenuHideRunnable(BMenuView menu) {
        super(menu);
    }
}

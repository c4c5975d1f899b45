/*
 * Locks the menu and then starts its animations; the footer's end handlers clear the lock when
 * their slide is over.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.BMenuView;

/** Slides the menu's parts out, on the reader's main thread. */
public class HideMenuRunnable implements Runnable {
    public final BMenuView menu;

    public HideMenuRunnable(BMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        BMenuView.setLocked(menu, true);
        BMenuView.startAnimations(menu);
    }
}

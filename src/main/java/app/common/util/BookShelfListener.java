/*
 * Forwards a shelf-button tap to the menu's click listener as exit code 9; with no listener set,
 * the tap does nothing and the menu stays as it is.
 */
package app.common.util;

import android.view.View;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The action bar's shelf button: the reader's shelf action (9). */
public class BookShelfListener implements View.OnClickListener {
    public final MainMenuView menu;

    public BookShelfListener(MainMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (MainMenuView.getMenuClickListener(menu) != null) {
            MainMenuView.getMenuClickListener(menu).onExitClicked(9);
        }
    }
}

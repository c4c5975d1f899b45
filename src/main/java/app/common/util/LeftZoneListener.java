/*
 * With a click listener set, hides the menu and then reports exit code -1; with none, the tap
 * changes nothing, the menu included.
 */
package app.common.util;

import android.view.View;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The action bar's left zone: back out of the reader, as the back button does. */
public class LeftZoneListener implements View.OnClickListener {
    public final MainMenuView menu;

    public LeftZoneListener(MainMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (MainMenuView.getMenuClickListener(menu) != null) {
            menu.onHide();
            MainMenuView.getMenuClickListener(menu).onExitClicked(-1);
        }
    }
}

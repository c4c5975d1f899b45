/*
 * On a click, passes the clicked view's context and the bound item to the menu listener of the
 * reader menu that MainMenuView.getReaderMenu returns for this menu.
 */
package app.common.util;

import android.view.View;

import com.baidu.searchbox.reader.view.MainMenuView;
import com.baidu.searchbox.reader.view.ReaderMenu;

/** An item button of the action bar (comment, vip, reward): the plugin's menu listener hears it. */
public class RightButton1Listener implements View.OnClickListener {
    public final MainMenuView menu;
    public final MenuItem item;

    public RightButton1Listener(MainMenuView menu, MenuItem item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ReaderMenu readerMenu = MainMenuView.getReaderMenu(menu);
        // If there is no reader menu or it has no listener, the click is dropped without any
        // effect.
        if (readerMenu != null && readerMenu.getMenuListener() != null) {
            readerMenu.getMenuListener().onMenuItemClick(v.getContext(), item);
        }
    }
}

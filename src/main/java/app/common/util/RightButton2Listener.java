/*
 * On a click, calls the menu's toggleBookmark; the clicked view itself is not used.
 */
package app.common.util;

import android.view.View;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The action bar's bookmark button. */
public class RightButton2Listener implements View.OnClickListener {
    public final MainMenuView menu;

    public RightButton2Listener(MainMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.toggleBookmark();
    }
}

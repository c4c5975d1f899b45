/*
 * On a finger-up event, hides the menu if it is shown.
 */
package app.common.util;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.reader.view.MainMenuView;

/** A tap on the menu's footer outside its panel closes the menu. */
public class TouchListener implements View.OnTouchListener {
    public final MainMenuView menu;

    public TouchListener(MainMenuView menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && menu.isMenuShown()) {
            menu.onHide();
        }
        // Every event is consumed, even when nothing happens, so touches never reach the views
        // behind the one this listener is set on.
        return true;
    }
}

/*
 * Closes the menu and then routes to the novel home page with the tapped view's context; unlike
 * the shelf button, it does not need the menu's click listener.
 */
package app.common.util;

import android.view.View;

import com.baidu.searchbox.reader.view.MainMenuView;

import router.activity.core.launch.ActivityRouter;

/** The action bar's book store button: the menu closes and the novel home opens. */
public class GoBookstoreListener implements View.OnClickListener {
    public final MainMenuView menu;

    public GoBookstoreListener(MainMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.onHide();
        ActivityRouter.open(v.getContext(), "baiduboxapp://novel/home");
    }
}

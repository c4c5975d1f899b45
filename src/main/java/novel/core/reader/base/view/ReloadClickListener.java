/*
 * The retry button's work is handed to whatever reload listener the menu holds.
 */
package novel.core.reader.base.view;

import android.view.View;

import com.baidu.searchbox.reader.view.ChangeSrcMenuView;

/** The change-source menu's retry button: the reader's reload listener loads the sources again. */
public class ReloadClickListener implements View.OnClickListener {
    public final ChangeSrcMenuView menu;

    public ReloadClickListener(ChangeSrcMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // With no reload listener, a tap does nothing. With one, the loading view is shown first,
        // and the listener then receives the same tapped view.
        if (ChangeSrcMenuView.getReloadListener(menu) != null) {
            menu.showLoadingView();
            ChangeSrcMenuView.getReloadListener(menu).onClick(v);
        }
    }
}

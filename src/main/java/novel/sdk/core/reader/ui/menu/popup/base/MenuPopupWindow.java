package novel.sdk.core.reader.ui.menu.popup.base;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.searchbox.novel.common.ui.bdview.novelmenu.BaseMenuView;

/** A popup menu under a view of the reader: its body is made by createMenuView. */
public abstract class MenuPopupWindow {
    public final Context context;
    public final View attachView;
    public final BaseMenuView menuView;
    public final PopupWindow popup;

    public MenuPopupWindow(Context context, View attachView) {
        this.context = context;
        this.attachView = attachView;
        menuView = createMenuView();
        popup = new PopupWindow(menuView, -2, -2, true);
        popup.setOutsideTouchable(true);
    }

    public abstract BaseMenuView createMenuView();

    public void show() {
        if (attachView != null && attachView.getWindowToken() != null) {
            popup.showAsDropDown(attachView);
        }
    }

    public void dismiss(boolean animate) {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}

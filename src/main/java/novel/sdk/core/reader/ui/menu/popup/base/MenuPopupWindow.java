/*
 * Builds a focusable PopupWindow around a body that subclasses supply through createMenuView. The
 * body spans the full width at the bottom of a FrameLayout whose own taps close the popup. show
 * makes the popup full-screen when the anchor is android.R.id.content and a drop-down under any
 * other anchor. It does nothing until the anchor has a window. Menu listeners and subclasses close
 * the popup through dismiss.
 */
package novel.sdk.core.reader.ui.menu.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.baidu.searchbox.novel.common.ui.bdview.novelmenu.BaseMenuView;

/**
 * A popup menu under a view of the reader, or over a whole screen when it is attached to the
 * screen's content (at its bottom; a tap beside it closes it): its body is made by createMenuView.
 */
public abstract class MenuPopupWindow<T extends BaseMenuView> {
    public final Context context;
    public final View attachView;
    public final T menuView;
    public final FrameLayout container;
    public final PopupWindow popup;

    public MenuPopupWindow(Context context, View attachView) {
        this.context = context;
        this.attachView = attachView;
        // createMenuView runs from this constructor, before any subclass field is initialized, so
        // it must not depend on those fields.
        menuView = createMenuView();
        // A clickable body consumes its own taps, so only taps on the container's empty area reach
        // the dismiss listener below.
        menuView.setClickable(true);
        container = new FrameLayout(context);
        container.addView(menuView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        // The popup starts at wrap-content size and focusable; show widens it to match-parent only
        // for the content anchor.
        popup = new PopupWindow(container, -2, -2, true);
        popup.setOutsideTouchable(true);
    }

    public abstract T createMenuView();

    /** The menu's clicks: its close row shows and tells the listener. */
    public void setClickListener(View.OnClickListener listener) {
        // The body's closeButton is shown and handed the caller's listener; the speed and tone
        // listeners react to its click by dismissing.
        menuView.closeButton.setOnClickListener(listener);
        menuView.closeButton.setVisibility(View.VISIBLE);
    }

    public void show() {
        // Without a window token the popup cannot be shown, so a call made before the anchor is
        // attached is silently ignored.
        if (attachView != null && attachView.getWindowToken() != null) {
            if (attachView.getId() == android.R.id.content) {
                popup.setWidth(-1);
                popup.setHeight(-1);
                popup.showAtLocation(attachView, Gravity.NO_GRAVITY, 0, 0);
            } else {
                popup.showAsDropDown(attachView);
            }
        }
    }

    public void dismiss(boolean animate) {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}

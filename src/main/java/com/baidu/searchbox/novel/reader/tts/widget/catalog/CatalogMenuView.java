/*
 * Shows the chapter catalog as a popup over the content view of the top activity. show creates one
 * CatalogMenuDialog on first use and reuses it. On each show it finds the CatalogView inside the
 * dialog's menu view, asks it to load chapters and installs a CatalogViewClickListener on it
 * before showing. The dialog resizes its BaseCatalogMenuView to wrap content below a 43 dp top
 * margin and passes clicks to CatalogMenuListener. BaseCatalogMenuView inflates the catalog layout
 * and tints its title and divider line.
 */
package com.baidu.searchbox.novel.reader.tts.widget.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.novelmenu.BaseMenuView;
import com.example.novelaarmerge.R;

import router.activity.core.launch.ActivityRouter;
import novel.sdk.core.reader.tts.player.menu.MenuView;
import app.novel.core.reader.tts.player.menu.catalog.CatalogMenuListener;
import app.novel.core.reader.tts.player.menu.catalog.CatalogViewClickListener;
import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import novel.sdk.core.reader.ui.menu.popup.base.MenuPopupWindow;
import novel.sdk.core.support.runtime.AppContext;

public class CatalogMenuView implements MenuView {

    public final Context context;

    /**
     * Null until the first show, so dismiss does nothing and isShowing returns false before then.
     */
    public CatalogMenuDialog popup;

    public CatalogMenuView(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void dismiss() {
        if (popup != null) {
            popup.dismiss(true);
        }
    }

    @Override
    public void show() {
        // The parent view is read on every show, but it is only used when the popup is first
        // created, so later shows keep the first parent.
        View parentView = ActivityRouter.getTopActivity().getWindow().getDecorView().findViewById(
                android.R.id.content);
        if (popup == null) {
            popup = new CatalogMenuDialog(context, parentView);
        }

        // If the menu layout has no catalog_container, the popup is shown without loading
        // chapters.
        CatalogView view = (CatalogView) CatalogMenuDialog.getMenuView(popup).findViewById(R.id.catalog_container);
        if (view != null) {
            view.loadChapters();
            // The listener is set again on every show, wrapping this CatalogMenuView.
            view.setOnClickListener(new CatalogViewClickListener(this));
        }
        popup.show();
    }

    @Override
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public static class CatalogMenuDialog extends MenuPopupWindow {

        public BaseCatalogMenuView menuView;

        public CatalogMenuDialog(Context ctx, View parentView) {
            super(ctx, parentView);
            // The cast relies on createMenuView having produced menuView as a
            // BaseCatalogMenuView.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuView
                    .getLayoutParams();
            // Height wraps the content, and the 43 dp top margin is converted to pixels by
            // DimensionUtils.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            AppContext.getInstance();
            layoutParams.topMargin = DimensionUtils.dpToPx(43.0F);
            menuView.setLayoutParams(layoutParams);
            // Click handling is delegated to a CatalogMenuListener that holds this dialog.
            setClickListener(new CatalogMenuListener(this));
        }

        @Override
        public BaseMenuView createMenuView() {
            // Kept in a field so the constructor and the static getMenuView can reach the same
            // instance.
            menuView = new BaseCatalogMenuView(context);
            return menuView;
        }

        public static BaseCatalogMenuView getMenuView(CatalogMenuDialog dialog) {
            return dialog.menuView;
        }
    }

    static class BaseCatalogMenuView extends BaseMenuView {

        public BaseCatalogMenuView(Context context) {
            super(context, null, 0);
            // Inflated without a parent, so the LayoutParams passed to contentInflated decide its
            // size.
            View view = LayoutInflater.from(context).inflate(R.layout.bdreader_catalog_menu_layout, null);
            ((TextView) view.findViewById(R.id.tts_catalog_title)).setTextColor(
                    NovelUtils.getColor(R.color.NC3));
            view.findViewById(R.id.tts_catalog_line).setBackgroundColor(
                    NovelUtils.getColor(R.color.GC34));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width, wrapped height, and weight 1 for the content area.
            params.weight = 1;
            contentInflated(view, params);
            // closeButton comes from BaseMenuView and is labelled "关闭".
            closeButton.setText("关闭");
        }
    }

}

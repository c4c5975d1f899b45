/*
 * Wraps a bookmark popup menu in a plain View that acts as a holder. setAttachView builds a
 * MenuPopupWindow subclass anchored to the given view, and its menu content is a custom inflated
 * layout. showMenu and hideMenu forward to that panel. setAttachView must run first; until then
 * both show and hide do nothing.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.novel.common.ui.bdview.novelmenu.BaseMenuView;
import com.example.novelaarmerge.R;

import novel.sdk.core.reader.ui.menu.popup.base.MenuPopupWindow;

public class BookmarkMenuView extends View {
    public Context context;
    public BookmarkMenuPanel menuPanel;

    public BookmarkMenuView(Context context) {
        super(context);
        this.context = context;
    }

    public void setAttachView(View attachView){
        // Each call builds a new panel and replaces any earlier one. The tag is then set to the
        // menu's content view; the cast relies on the panel's menuView having come from
        // createMenuView below.
        menuPanel = new BookmarkMenuPanel(context, attachView);
        setTag(((MenuContentView) menuPanel.menuView).getContentView());
    }

    public void showMenu() {
        if (menuPanel != null) {
            menuPanel.show();
        }
    }

    public void hideMenu() {
        if (menuPanel != null) {
            menuPanel.dismiss(true);
        }
    }


    static class MenuContentView extends BaseMenuView {

        public MenuContentView(Context context) {
            super(context, null, 0);
            // Inflated with no parent, so its layout params come only from the explicit
            // LinearLayout params passed to contentInflated.
            View contentCustomView = LayoutInflater.from(context).inflate(R.layout.bdreader_bookmark_menu_layout, null, false);
            contentInflated(contentCustomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public boolean isDefaultStyle() {
            return false;
        }
    }

    static class BookmarkMenuPanel extends MenuPopupWindow{

        public BookmarkMenuPanel(Context context, View attachView) {
            super(context, attachView);
        }

        @Override
        public BaseMenuView createMenuView() {
            // context here is inherited from MenuPopupWindow; this nested class is static and
            // cannot read BookmarkMenuView's own context field.
            return new MenuContentView(context);
        }
    }

}

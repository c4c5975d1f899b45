/*
 * Stand-in for the host app's common tool-bar menu (com.baidu.searchbox.noveladapter, host UI
 * framework, not served): a horizontal bar that holds the menu's item views.
 */
package com.baidu.searchbox.noveladapter.ui.bdview.novelmenu;

import android.content.Context;
import android.widget.LinearLayout;

public class NovelCommonMenu extends LinearLayout {
    public NovelCommonMenu(Context context) {
        super(context);
    }
}

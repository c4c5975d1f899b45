/*
 * Keeps RightButton1Listener's click handling as it is: its item goes to the reader menu's
 * listener.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The action bar's vip button: the plugin's menu listener hears its item. */
public class VipClickListener extends RightButton1Listener {
    public VipClickListener(MainMenuView menu, MenuItem item) {
        super(menu, item);
    }
}

/*
 * Keeps RightButton1Listener's click handling as it is: its item goes to the reader menu's
 * listener.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The action bar's reward button: the plugin's menu listener hears its item. */
public class RewardListener extends RightButton1Listener {
    public RewardListener(MainMenuView menu, MenuItem item) {
        super(menu, item);
    }
}

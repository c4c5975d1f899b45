/*
 * Shows the auto-buy guide only while the menu is shown and the preference flag is still set.
 */
package app.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.searchbox.reader.view.MainMenuView;

/** Shows the auto-buy guide once, the first time the menu of an online book is up. */
public class ShowGuideTask extends ResumeTask {
    public ShowGuideTask(MainMenuView menu) {
        super(menu);
    }

    @Override
    public void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu.getContext().getApplicationContext());
        // The flag defaults to true, so the guide is due until something writes false. It is
        // written false before the guide is shown, so the guide appears at most once even if
        // showing it fails. apply() saves in the background.
        if (menu.isShown() && prefs.getBoolean("key_reader_auto_buy_guide", true)) {
            prefs.edit().putBoolean("key_reader_auto_buy_guide", false).apply();
            menu.showAutoBuyGuide();
        }
    }
}

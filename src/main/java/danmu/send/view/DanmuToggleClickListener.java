/*
 * Flips the user's danmu switch when DanmuSendView's icon area is clicked, provided the callback
 * is a SendAvailability that reports available. Turning off writes false, shows a toast and clears
 * danmu in DanmuManager. Turning on writes true, shows a toast and, only when KEY_DANMU_ONLINE is
 * set, reloads PluginRegistry2 and loads danmu for the current reading params. Either way the
 * owner's theme is refreshed and a click event is reported.
 */
package danmu.send.view;

import android.content.SharedPreferences;
import android.view.View;

import org.json.JSONObject;

import app.novel.util.NovelUtils;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import novel.app.sdk.business.interaction.danmu.callback.SendAvailability;
import danmu.send.model.DanmuManager;
import novel.sdk.core.plugin.PluginRegistry2;
import app.novel.reader.base.context.AppContext;

public class DanmuToggleClickListener implements View.OnClickListener {
    public final DanmuSendView owner;

    public DanmuToggleClickListener(DanmuSendView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (DanmuSendView.getCallback(this.owner) != null
                && ((SendAvailability) DanmuSendView.getCallback(this.owner)).isAvailable()) {
            boolean isUserOpen;
            SharedPreferences defPrefs = PreferenceStore.get("NOVEL_SP_HUDONG").prefs;
            // Missing preferences count as open, the same default DanmuSendView.updateTheme uses,
            // so the click and the shown state agree.
            if (defPrefs == null) {
                isUserOpen = true;
            } else {
                isUserOpen = defPrefs.getBoolean("KEY_DANMU_IS_USER_OPEN", true);
            }

            if (isUserOpen) {
                PreferenceStore.get("NOVEL_SP_HUDONG")
                        .putBoolean("KEY_DANMU_IS_USER_OPEN", false);
                NovelUtils.showToast("弹幕已关闭");
                DanmuManager manager = DanmuManager.getInstance(AppContext.getContext());
                manager.clearDanmu();
            } else {
                PreferenceStore.get("NOVEL_SP_HUDONG")
                        .putBoolean("KEY_DANMU_IS_USER_OPEN", true);
                NovelUtils.showToast("弹幕已开启");

                SharedPreferences defPrefs2 = PreferenceStore.get("NOVEL_SP_HUDONG").prefs;
                // An unset online flag counts as off, so with no stored value nothing is loaded.
                boolean isOnline = defPrefs2 == null ? false : defPrefs2.getBoolean("KEY_DANMU_ONLINE", false);

                // Example: online false leaves openDanmu2 true but the load below is skipped.
                // Online true loads only if the re-read switch is also true.
                boolean openDanmu2 = true;
                if (isOnline) {
                    SharedPreferences defPrefs3 = PreferenceStore.get("NOVEL_SP_HUDONG").prefs;
                    openDanmu2 = defPrefs3 == null ? true : defPrefs3.getBoolean("KEY_DANMU_IS_USER_OPEN", true);
                }

                if (isOnline && openDanmu2) {
                    PluginRegistry2 registry2 = PluginRegistry2.getInstance(AppContext.getContext());
                    registry2.reload();
                    PluginRegistry2 registry3 = PluginRegistry2.getInstance(AppContext.getContext());
                    JSONObject paramsJson = registry3.getReadingParams();

                    if (paramsJson != null) {
                        DanmuManager manager2 = DanmuManager.getInstance(AppContext.getContext());
                        boolean isClearDanmu = paramsJson.optBoolean("clearDanmu");
                        String cid = paramsJson.optString("cid");
                        int startIndex = paramsJson.optInt("si");
                        int endIndex = paramsJson.optInt("ei");
                        // Missing keys fall back to the optBoolean and optString defaults and to 0
                        // for both indexes.
                        manager2.loadDanmu(isClearDanmu, cid, startIndex, endIndex);
                    }
                }
            }

            // Runs after either branch, so the icon and text area match the value just written.
            if (this.owner != null) {
                this.owner.updateTheme();
            }

            ActivityHolder.reportEvent("novel", "click", "readpage", "barrage", "fsbarrage");
        }
    }
}

/*
 * Opens the danmu input dialog when DanmuSendView's text area is clicked. It acts only if the
 * view's callback reports available, then reads the reading params from PluginRegistry2 and
 * requires si below ei. The static DanmuInputState.dialogShowing flag blocks a second dialog and
 * is reset here when no usable activity is on top. A click event is reported unless the index
 * check returned early.
 */
package danmu.send.view;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import novel.bookshelf.reward.ActivityHolder;
import novel.app.sdk.business.interaction.danmu.callback.SendAvailability;
import danmu.send.model.DanmuInputState;
import danmu.send.model.DanmuSendParams;
import novel.sdk.core.plugin.PluginRegistry2;
import app.novel.reader.base.context.AppContext;

import androidx.fragment.app.FragmentActivity;

import router.activity.core.launch.ActivityRouter;

public class DanmuSendClickListener implements View.OnClickListener {
    public final DanmuSendView owner;

    public DanmuSendClickListener(DanmuSendView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (DanmuSendView.getCallback(this.owner) != null) {
            DanmuSendView.Callback2 callback = DanmuSendView.getCallback(this.owner);
            // Callback2 declares no methods, so the callback must also implement SendAvailability
            // or this cast throws ClassCastException.
            if (((SendAvailability) callback).isAvailable()) {
                PluginRegistry2 registry2 = PluginRegistry2.getInstance(AppContext.getContext());
                JSONObject paramsJson = registry2.getReadingParams();
                if (paramsJson != null) {
                    int startIndex = paramsJson.optInt("si");
                    int endIndex = paramsJson.optInt("ei");
                    // Missing keys read as 0 from optInt, so absent params stop here. Example:
                    // si=10, ei=10 returns without opening a dialog or reporting the click.
                    if (startIndex >= endIndex) {
                        return;
                    }

                    if (!DanmuInputState.dialogShowing) {
                        // The flag is set before showing, so a quick second click sees it and does
                        // nothing.
                        DanmuInputState.dialogShowing = true;
                        String gid = paramsJson.optString("gid");
                        String cid = paramsJson.optString("cid");
                        int si = paramsJson.optInt("si");
                        int ei = paramsJson.optInt("ei");
                        DanmuInputDialogFragment dialog = new DanmuInputDialogFragment();
                        // The dialog and its params refer to each other; requestLogin later
                        // reaches the dialog through this link.
                        dialog.sendParams = new DanmuSendParams(paramsJson, gid, cid, si, ei, dialog);
                        try {
                            Activity activity = ActivityRouter.getTopActivity();
                            if (activity != null
                                    && activity instanceof FragmentActivity
                                    && !activity.isFinishing()) {
                                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                                dialog.show(fragmentActivity.getSupportFragmentManager(), "");
                                new WeakReference<>(dialog);
                            } else {
                                // Without a live FragmentActivity nothing was shown, so the flag
                                // is cleared to allow the next click.
                                DanmuInputState.dialogShowing = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                ActivityHolder.reportEvent("novel", "click", "readpage", "barrage", "fsbarrage");
            }
        }
    }
}

/*
 * Result callback for a VIP logout that only sets the VIP state to false, leaving the login state
 * and stored preferences as they are.
 */
package app.reader.task;

import app.novel.reader.lite.callback.ResultCallback;
import app.novel.reader.service.sync.pay.popup.VipStateManager;

/** Handler logout VIP. */
public class VipLogoutCallback implements ResultCallback {

    public VipLogoutCallback(NovelDetailController executor) {}

    @Override
    public void onResult(Object value) {
        String logout = (String) value;
        VipStateManager.getInstance().setVipState(false);
    }
}

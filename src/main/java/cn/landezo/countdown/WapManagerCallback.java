/*
 * Implements RequestCallback, with onSuccess taking the response JSON and onFailure taking an
 * integer error code.
 */
package cn.landezo.countdown;

import cn.landezo.net.RequestCallback;
import cn.landezo.wapsdk.WapManager;

public class WapManagerCallback implements RequestCallback {

    public WapManagerCallback(WapManager wapManager) {

    }

    @Override
    public void onFailure(int errorCode) {
    }

    @Override
    public void onSuccess(String json) {
    }
}

/*
 * Dismisses its loading dialog and then exits through ExitHelper whatever the response, on success
 * and on error alike. On an error, the base HttpCallback handling runs first.
 */
package com.meltara.speech.adflow;

import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.ExitHelper;

public class VerifyCallback extends HttpCallback {

    public final LoadingDialog dialog;

    public VerifyCallback(AdLoader owner, LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object o) {
        dialog.dismiss();
        ExitHelper.StatsHelper.INSTANCE.exit();
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        dialog.dismiss();
        ExitHelper.StatsHelper.INSTANCE.exit();
    }
}

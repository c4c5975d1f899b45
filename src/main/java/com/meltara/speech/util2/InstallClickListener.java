/*
 * A debounced click handler that tells the given AdDownloadTask to install its package now.
 * RetryInstallHelper puts it on the banner's install button.
 */
package com.meltara.speech.util2;

import android.view.View;

public class InstallClickListener extends DebouncedClickListener {

    public final AdDownloadTask retainHelper;

    public InstallClickListener(AdDownloadTask retainHelper) {
        this.retainHelper = retainHelper;
    }

    @Override
    public void onDebouncedClick(View v) {
        retainHelper.installNow();
    }
}

/*
 * Forwards any dialog's dismissal to the owning RewardPage through onDialogDismissed, without
 * checking which dialog was dismissed.
 */
package com.meltara.speech.listener;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {

    public final RewardPage owner;

    public DismissListener(RewardPage owner) {
        this.owner = owner;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onDialogDismissed();
    }
}

/*
 * Acts as the exit dialog's listener for one slogan-read page, which is fixed when the listener is
 * built.
 */
package com.meltara.speech.callback;

import com.meltara.speech.dialog.NoviceExitRetainDialog;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

/** The slogan-read page behind its exit dialog. */
public class SloganExitRetainListener implements NoviceExitRetainDialog.RetainDialogListener {
    public final SpeechVoiceSloganReadActivity activity;

    public SloganExitRetainListener(SpeechVoiceSloganReadActivity activity) {
        this.activity = activity;
    }
}

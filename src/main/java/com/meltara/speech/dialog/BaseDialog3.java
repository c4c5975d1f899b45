/*
 * Passes each subclass's theme to Dialog and adds no behaviour of its own.
 */
package com.meltara.speech.dialog;

import android.app.Dialog;
import android.content.Context;

/** The SDK's dialogs, in the SDK's dialog theme (R.style.xlx_voice_dialog). */
public class BaseDialog3 extends Dialog {

    public BaseDialog3(Context context, int theme) {
        super(context, theme);
    }
}

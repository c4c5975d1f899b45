/*
 * Handles the result of a soft-keyboard request. When the keyboard ended up hidden, whether it was
 * just closed or already hidden, it toggles soft input once, which shows it again.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardToggleReceiver extends ResultReceiver {

    public final Context context;

    public KeyboardToggleReceiver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Other result codes, such as shown or unchanged-shown, are ignored.
        switch (resultCode) {
            case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
            case InputMethodManager.RESULT_HIDDEN:
                InputMethodManager inputmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputmanager != null) {
                    inputmanager.toggleSoftInput(0, 0);
                }
                break;
        }
    }

}

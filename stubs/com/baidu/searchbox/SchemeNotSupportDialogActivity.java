// Stand-in for the host's "link not supported" screen (host UI framework, not served): its dialog
// part (a), which may send the user to the host's settings.
package com.baidu.searchbox;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

public class SchemeNotSupportDialogActivity extends Activity {
    /** The dialog of the screen. */
    public static class a extends DialogFragment {
    }
}

/*
 * onCreateDialog delegates to createDialog, whose default is the framework's own dialog; the other
 * two methods wrap dismissAllowingStateLoss and setCancelable.
 */
package lib.support.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** A dialog fragment of the novel SDK: a subclass styles its dialog in createDialog. */
public class BaseDialogFragment extends DialogFragment {
    public Dialog createDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    public void dismissDialog() {
        // Allowing state loss lets the dismiss go through even after the state was saved, where a
        // plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }
}

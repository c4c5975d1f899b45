/*
 * Forwards each finished edit to the dialog's resetCount with the whole Editable, so the count and
 * button are worked out from the full text, not from the changed range.
 */
package danmu.send.view;

import android.text.Editable;
import android.text.TextWatcher;

/** The typed text's count and the send button follow each change of the input. */
public class InputTextWatcher implements TextWatcher {
    public final DanmuInputDialogFragment dialog;

    public InputTextWatcher(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Only afterTextChanged is used; the before and during callbacks stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        DanmuInputDialogFragment.resetCount(dialog, s);
    }
}

/*
 * Only afterTextChanged acts; TextWatcher requires the other two callbacks, and they stay empty.
 */
package novel.sdk.app.discovery.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity.InputNameDialog;

/** "OK" is on only while a name is typed; a new name clears the last tip. */
public class InputNameTextWatcher implements TextWatcher {
    public final InputNameDialog dialog;

    public InputNameTextWatcher(InputNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Tip state 1 applies to an empty field and 0 once any character is there; for example,
        // deleting the last letter gives 1.
        InputNameDialog.applyTipState(dialog, TextUtils.isEmpty(s) ? 1 : 0);
        // The tip view may not exist yet, so it is cleared only when present.
        if (InputNameDialog.getTipText(dialog) != null) {
            InputNameDialog.getTipText(dialog).setText("");
        }
    }
}

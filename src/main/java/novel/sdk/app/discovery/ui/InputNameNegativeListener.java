/*
 * A cancel-button listener that closes the activity hosting the nickname dialog.
 */
package novel.sdk.app.discovery.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity.InputNameDialog;

/** "Cancel" on the nickname: the screen closes. */
public class InputNameNegativeListener implements DialogInterface.OnClickListener {
    public final InputNameDialog dialog;

    public InputNameNegativeListener(InputNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The dialog may no longer be attached to an activity; then the click does nothing.
        if (dialog.getActivity() != null) {
            dialog.getActivity().finish();
        }
    }
}

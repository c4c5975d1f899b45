/*
 * On OK it reads the trimmed name and keeps the dialog open. It then either reports a badly formed
 * name to the dialog's handler or starts the server check.
 */
package novel.sdk.app.discovery.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity.InputNameDialog;

/**
 * "OK" on the nickname: the dialog stays up; a badly formed name is refused at once (status 5),
 * a good one is sent to the server while the button shows it is sending.
 */
public class InputNamePositiveListener implements DialogInterface.OnClickListener {
    public final InputNameDialog dialog;

    public InputNamePositiveListener(InputNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        String name = InputNameDialog.getInputText(dialog).getText().toString().trim();
        // Turned off before the dialog is shown again, so a dismissal during the check does not
        // end the screen.
        InputNameDialog.setFinishOnDismiss(dialog, false);
        dialog.getDialog().show();
        if (!InputNameDialog.validateName(dialog, name)) {
            // Message 5 carries the refused name as obj. The field stays enabled, so the user can
            // edit the name.
            InputNameDialog.getHandler(dialog).obtainMessage(5, name).sendToTarget();
            return;
        }
        // The field is locked and tip state 2 is set before the request starts, so no edit can
        // change the name during the check.
        InputNameDialog.getInputText(dialog).setEnabled(false);
        InputNameDialog.applyTipState(dialog, 2);
        InputNameDialog.requestUserNameCheck(dialog, name);
    }
}

/*
 * A runnable that moves the input focus into the name field once the dialog shows.
 */
package novel.sdk.app.discovery.ui;

import com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity.InputNameDialog;

/** The nickname dialog just showed: the name field takes the focus. */
public class ShowDialogRunnable implements Runnable {
    public final InputNameDialog dialog;

    public ShowDialogRunnable(InputNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // If the field is not set up yet, nothing takes the focus.
        if (InputNameDialog.getInputText(dialog) != null) {
            InputNameDialog.getInputText(dialog).requestFocus();
        }
    }
}

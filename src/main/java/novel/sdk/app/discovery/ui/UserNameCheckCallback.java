/*
 * Both outcomes become messages on the dialog's handler, so the dialog handles them on that
 * handler's thread.
 */
package novel.sdk.app.discovery.ui;

import com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity.InputNameDialog;

import org.json.JSONObject;

import novel.sdk.reader.book.task.base.RequestCallback;

/** Hands the server's answer on a nickname to the dialog's handler: its status and name, 6 on failure. */
public class UserNameCheckCallback implements RequestCallback {
    public final InputNameDialog dialog;

    public UserNameCheckCallback(InputNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a JSONObject; otherwise the cast throws.
        JSONObject json = (JSONObject) result;
        // A missing status becomes 3 and a missing name becomes an empty string.
        InputNameDialog.getHandler(dialog).obtainMessage(json.optInt("status", 3), json.optString("name")).sendToTarget();
    }

    @Override
    public void onFailure() {
        InputNameDialog.getHandler(dialog).sendEmptyMessage(6);
    }
}

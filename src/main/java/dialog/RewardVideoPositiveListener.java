/*
 * Handles a click on the positive button of a reward-video dialog. It dismisses the builder's
 * dialog first and then, if a listener was given, calls it with that dialog and BUTTON_POSITIVE.
 * Unlike the BoxAlertDialog handlers, it makes no setTheme call.
 */
package dialog;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.RewardVideoAdAlertDialog;

public class RewardVideoPositiveListener implements View.OnClickListener {
    public final RewardVideoAdAlertDialog.Builder builder;
    public final DialogInterface.OnClickListener listener;

    public RewardVideoPositiveListener(RewardVideoAdAlertDialog.Builder builder, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
        if (listener != null) {
            listener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}

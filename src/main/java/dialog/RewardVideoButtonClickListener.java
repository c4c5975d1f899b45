/*
 * Passes a click on to the negative button held by the reward-video builder's controller through
 * performClick. That button's own click handling then runs as if it had been tapped. Nothing
 * happens when that button is null.
 */
package dialog;

import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.RewardVideoAdAlertDialog;

public class RewardVideoButtonClickListener implements View.OnClickListener {
    public final RewardVideoAdAlertDialog.Builder builder;

    public RewardVideoButtonClickListener(RewardVideoAdAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        TextView negativeButton = builder.controller.negativeButton;
        if (negativeButton != null) {
            negativeButton.performClick();
        }
    }
}

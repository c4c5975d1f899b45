/*
 * Looks up the views of a reward-video dialog layout by resource id, once, at construction. It
 * exposes them through public fields along with the dialog's cancel flag and lifecycle listeners.
 * Any id absent from the layout leaves its field null.
 */
package dialog;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

public class RewardVideoViews {

    public Boolean cancelable = true; //是否可取消
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener; //取消显示dialog
    public DialogInterface.OnKeyListener keyListener;
    public DialogInterface.OnShowListener showListener; //show dialog

    public TextView titleView;
    public LinearLayout  messageContent;
    public TextView negativeButton;               // Button (可外露,供外部修改)
    public ImageView closeIcon;
    public RelativeLayout rootLayout;       // rootlayout(可外露,供外部修改)

    public RewardVideoViews(ViewGroup dialogLayout) {

        RelativeLayout titlePanel = dialogLayout.findViewById(R.id.title_panel);
        // The title field is filled from the dialog_message id, not from a title id.
        titleView =  dialogLayout.findViewById(R.id.dialog_message);
        messageContent =  dialogLayout.findViewById(R.id.dialog_message_content);
        // The generic findViewById infers each field's type, so no cast is written. A wrong view
        // type still fails at runtime.
        negativeButton =  dialogLayout.findViewById(R.id.negative_button);
        closeIcon =  dialogLayout.findViewById(R.id.dialog_close_icon);
        rootLayout = dialogLayout.findViewById(R.id.searchbox_alert_dialog);
    }

}

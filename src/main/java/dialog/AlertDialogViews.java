/*
 * Looks up the views of an alert dialog layout by resource id, once, at construction, and keeps
 * them in public fields that other dialog code reads and changes. Beside them sit the cancel flag,
 * the lifecycle listeners, the style and the colour and icon settings, which the constructor
 * leaves at their defaults. A field stays null when its id is absent from the given layout. A cast
 * throws ClassCastException when a found view has a different type.
 */
package dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.AlignTextView;
import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BoxScrollView;
import com.example.novelaarmerge.R;

public class AlertDialogViews {

    /**
     * Boxed Boolean that starts as true; unboxing it after it is set to null would throw a
     * NullPointerException.
     */
    public Boolean cancelable = true; //是否可取消
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener; //取消显示dialog
    public DialogInterface.OnKeyListener keyListener;
    public DialogInterface.OnShowListener showListener; //show dialog

    /**
     * Not set by the constructor, so it stays null until other code assigns it.
     */
    public DialogStyle dialogStyle;

    public LinearLayout titlePanel;               // title布局
    public TextView titleView;                    // title标题 (可外露,供外部修改)
    public AlignTextView messageView;                  // message (可外露,供外部修改)
    public LinearLayout  messageContent;
    public TextView positiveButton;               // 确定Button (可外露,供外部修改)
    public TextView negativeButton;               // 取消Button (可外露,供外部修改)
    public TextView neutralButton;                // 其他Button (可外露,供外部修改)
    public View divider3;                // (可外露,供外部修改)
    public View divider4;                // (可外露,供外部修改)
    public FrameLayout customContent;    // custom布局 (可外露,供外部修改)
    public RelativeLayout rootLayout;       // rootlayout(可外露,供外部修改)
    public View divider2;
    public LinearLayout buttonPanel;
    /**
     * Starts at -1, which is not a valid resource id, so it can be told apart from an id that has
     * been set.
     */
    public int iconId = -1;

    /**
     * Starts at -1, the same default as the button text colours below.
     */
    public int titleColor = -1;

    /** Custom button text colours; -1 keeps the theme's colour. */
    public int positiveTextColor = -1;
    public int negativeTextColor = -1;

    /**
     * Expects an inflated layout that holds these ids. Each lookup searches the whole view tree
     * under dialogLayout, and a missing id leaves its field null instead of failing here.
     */
    public AlertDialogViews(ViewGroup dialogLayout) {

        titlePanel = (LinearLayout) dialogLayout.findViewById(R.id.title_panel);
        titleView = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        messageView = (AlignTextView) dialogLayout.findViewById(R.id.dialog_message);
        messageContent = (LinearLayout) dialogLayout.findViewById(R.id.dialog_message_content);
        positiveButton = (TextView) dialogLayout.findViewById(R.id.positive_button);
        negativeButton = (TextView) dialogLayout.findViewById(R.id.negative_button);
        neutralButton = (TextView) dialogLayout.findViewById(R.id.neutral_button);
        divider3 = dialogLayout.findViewById(R.id.divider3);
        divider4 = dialogLayout.findViewById(R.id.divider4);
        customContent = (FrameLayout) dialogLayout.findViewById(R.id.dialog_custom_content);
        ImageView icon = (ImageView) dialogLayout.findViewById(R.id.dialog_icon);
        rootLayout = (RelativeLayout) dialogLayout.findViewById(R.id.searchbox_alert_dialog);
        divider2 = dialogLayout.findViewById(R.id.divider2);

        BoxScrollView messageScrollviewContainer = (BoxScrollView) dialogLayout.findViewById(R.id.message_scrollview);//服务conent的容器
        buttonPanel = (LinearLayout) dialogLayout.findViewById(R.id.btn_panel);
        dialogLayout.findViewById(R.id.dialog_customPanel);
    }

}

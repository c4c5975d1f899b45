/*
 * Implementations receive both the dialog and its collected AlertDialogViews, so styling can reach
 * each view directly.
 */
package dialog;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BoxAlertDialog;

/**
 * Extra styling applied to a BoxAlertDialog's views when it is created.
 */
public interface DialogStyle {
    void apply(BoxAlertDialog dialog, AlertDialogViews views);
}

/*
 * Handles a row click in a single-choice dialog by storing the SingleChoiceItem tagged on the
 * clicked row as the selection. When the builder reports no visible positive button, the click
 * also dismisses the dialog and then runs the selection callback.
 */
package dialog;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.SingleChoiceDialog;

public class SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final SingleChoiceDialog dialog;

    public SingleChoiceItemClickListener(SingleChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SingleChoiceDialog.setSelectedItem(dialog, (SingleChoiceItem) view.getTag());
        if (!dialog.builder.isPositiveButtonVisible()) {
            dialog.dismiss();
            SingleChoiceDialog.onItemSelected(dialog);
        }
    }
}

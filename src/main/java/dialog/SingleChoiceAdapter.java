/*
 * List adapter for a SingleChoiceDialog that reads the dialog's item list through static accessors
 * on every call. Count, items and rows therefore always follow that list's current contents. Each
 * row is a CheckedTextView that shows the item's label and is tagged with the item itself.
 */
package dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.SingleChoiceDialog;
import com.example.novelaarmerge.R;

public class SingleChoiceAdapter extends BaseAdapter {
    public final SingleChoiceDialog dialog;

    public SingleChoiceAdapter(
            SingleChoiceDialog dialog,
            SingleChoiceItemClickListener listener
    ) {
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleChoiceItem item = (SingleChoiceItem) SingleChoiceDialog.getItems(dialog).get(position);
        CheckedTextView view = (CheckedTextView) convertView;
        // Only inflates a new row when no row is passed in to be recycled.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = (CheckedTextView) inflater.inflate(R.layout.novel_select_dialog_singlechoice, parent, false);
        }
        view.setText(item.label);
        // Compares the item's value, not its position. With items valued 10, 20 and 30 and a
        // selected index of 20, the row at position 1 is checked in the dialog's list view.
        if (item.value == SingleChoiceDialog.getSelectedIndex(dialog)) {
            SingleChoiceDialog.getListView(dialog).setItemChecked(position, true);
        }
        view.setTag(item);
        return view;
    }

    @Override
    public int getCount() {
        return SingleChoiceDialog.getItems(dialog).size();
    }

    @Override
    public Object getItem(int position) {
        return SingleChoiceDialog.getItems(dialog).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

/*
 * A BoxAlertDialog whose content is a single-choice ListView. Its Builder swaps in this class
 * through createDialog, so the usual builder setters and create apply. On first creation, the
 * dialog builds the list with a SingleChoiceAdapter and an item click listener, then installs it
 * through the builder as the custom view. The static accessors give those helpers access to the
 * items, the selection and the list.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import java.util.ArrayList;

import dialog.SingleChoiceAdapter;
import dialog.SingleChoiceItem;
import dialog.SingleChoiceItemClickListener;

public class SingleChoiceDialog extends BoxAlertDialog {
    public ArrayList<SingleChoiceItem> items = new ArrayList<>();
    public ListView listView;
    public int selectedIndex;
    public SingleChoiceItem selectedItem;

    public static class Builder extends BoxAlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public BoxAlertDialog createDialog(Context context) {
            return new SingleChoiceDialog(context);
        }

        @Override
        public BoxAlertDialog show3(boolean isSystemOverlay) {
            return show2();
        }

    }

    public SingleChoiceDialog(Context context) {
        super(context, R.style.NoTitleDialog);
    }

    /**
     * Stores the item on the dialog and returns it, so a caller can assign and use it in one
     * expression.
     */
    public static SingleChoiceItem setSelectedItem(SingleChoiceDialog dialog, SingleChoiceItem item) {
        dialog.selectedItem = item;
        return item;
    }

    public static void onItemSelected(SingleChoiceDialog dialog) {
    }

    public static ArrayList getItems(SingleChoiceDialog dialog) {
        return dialog.items;
    }

    public static int getSelectedIndex(SingleChoiceDialog dialog) {
        return dialog.selectedIndex;
    }

    public static ListView getListView(SingleChoiceDialog dialog) {
        return dialog.listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Relies on the builder field, which the Builder sets when it constructs the dialog, so
        // this dialog must be made through a Builder; setCustomView also moves the button panel
        // below the list.
        initListView();
        builder.setCustomView(listView);
    }

    @Override
    public void show() {
        // Runs before super.show, and so before onCreate on the first show; a lone visible button
        // gets this background in place of the one applyTheme chose in create.
        TextView singleVisibleButton = builder.findSingleVisibleButton();
        if (singleVisibleButton != null) {
            singleVisibleButton.setBackgroundResource(R.drawable.novel_styles_alertdialog_button_day_bg_all_selector);
        }
        super.show();

    }

    public final void initListView() {
        // An existing ListView is reused, with its adapter, params and listener set again.
        if (listView == null) {
            listView = new ListView(getContext());
        }
        listView.setAdapter(new SingleChoiceAdapter(this, null));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Resources resources = getContext().getResources();
        int cinemaWidth = resources.getDimensionPixelSize(R.dimen.single_choice_dialog_left_margin);
        int cinemaHeight = resources.getDimensionPixelSize(R.dimen.single_choice_dialog_bottom_margin);
        // The left and right margins both use the left-margin dimension.
        params.leftMargin = params.rightMargin = cinemaWidth;
        params.bottomMargin = cinemaHeight;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        listView.setLayoutParams(params);
        listView.setDivider(null);
        listView.setScrollbarFadingEnabled(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable(resources.getColor(android.R.color.transparent)));
        listView.setDividerHeight(1);
        // Single choice mode lets the ListView keep one checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new SingleChoiceItemClickListener(this));
    }

}

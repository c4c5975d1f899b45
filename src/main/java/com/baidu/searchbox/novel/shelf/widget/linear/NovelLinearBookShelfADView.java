/*
 * Builds a list ad row in code: a label that fills the width and a 20 dp check box at its end. The
 * base class's check box selection is reported as the row's checked state.
 */
package com.baidu.searchbox.novel.shelf.widget.linear;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelBookShelfADView;
import com.example.novelaarmerge.R;

import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import novel.sdk.core.business.shelf.widget.checkable.AdCheckableView;

/**
 * Ad row of the shelf list, with the check box of the edit state.
 */
public class NovelLinearBookShelfADView extends AbsNovelBookShelfADView implements AdCheckableView {
    public NovelLinearBookShelfADView(Context context) {
        super(context, null, 0);
        // initView runs here, after the base constructor, and creates checkboxLayout, so the base
        // class's edit-state logic can show and select it.
        initView(context);
    }

    @Override
    public void initView(Context context) {
        int pad = DimensionUtils.dpToPx(12);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(context);
        label.setText(R.string.novel_shelf_ad);
        label.setTextColor(NovelUtils.getColor(R.color.GC4));
        // Zero width with weight 1 gives the label all the space the check box leaves.
        row.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkboxLayout = new View(context);
        checkboxLayout.setBackgroundResource(R.drawable.novel_shelf_checkbox);
        // Hidden until updateViews sees showCheckBox set.
        checkboxLayout.setVisibility(View.GONE);
        row.addView(checkboxLayout, new LinearLayout.LayoutParams(DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(20)));
        addView(row);
    }

    @Override
    public boolean isChecked() {
        return isCheckBoxSelected();
    }
}

/*
 * Shows a new-user bonus message in the reader. setText writes into the text view found in the
 * layout, and updateTheme gives that view a colour and background from resources.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;

public class NovelReaderNewUserBonusView extends BaseNovelCustomView {

    public TextView bonusText;

    public NovelReaderNewUserBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean supportNightMode() {
        return true;
    }

    @Override
    public void parseAttrs(AttributeSet attrs) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void findViews() {
        bonusText = findViewById(R.id.tv_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_reader_new_user_bonus;
    }

    @Override
    public void updateTheme() {
        // Uses the same colour and background resources as the reader login button.
        if (bonusText != null) {
            bonusText.setTextColor(NovelUtils.getColor(R.color.GC84));
            bonusText.setBackground(NovelUtils.getDrawable2(R.drawable.novel_shape_reader_btn_bg_nc1));
        }
    }

    public void setText(String text) {
        // Before findViews has set bonusText, the text is dropped rather than kept for later.
        if (bonusText != null) {
            bonusText.setText(text);
        }

    }
}

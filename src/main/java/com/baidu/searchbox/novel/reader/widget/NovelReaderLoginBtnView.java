/*
 * Provides a reader login button whose text view gets its colour and background drawable from
 * resources in updateTheme; no click handling or text is set here.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;

public class NovelReaderLoginBtnView extends BaseNovelCustomView {

    public TextView loginText;

    public NovelReaderLoginBtnView(Context context, AttributeSet attrs) {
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
        loginText = findViewById(R.id.tv_login);
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_reader_login_btn;
    }

    @Override
    public void updateTheme() {
        // The colour and background are read from resources on each call, and nothing happens
        // before findViews has set loginText.
        if (loginText != null) {
            loginText.setTextColor(NovelUtils.getColor(R.color.GC84));
            loginText.setBackground(NovelUtils.getDrawable2(R.drawable.novel_shape_reader_btn_bg_nc1));
        }
    }
}

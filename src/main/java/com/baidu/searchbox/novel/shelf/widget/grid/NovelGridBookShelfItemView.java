/*
 * Grid variant of the shelf book row; it only passes vertical orientation, so initView stacks the
 * cover over a 60 dp-wide text column.
 */
package com.baidu.searchbox.novel.shelf.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelBookShelfItemView;

/**
 * Book cell of the shelf grid: the cover above the texts.
 */
public class NovelGridBookShelfItemView extends AbsNovelBookShelfItemView {
    public NovelGridBookShelfItemView(Context context) {
        this(context, null);
    }

    public NovelGridBookShelfItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, LinearLayout.VERTICAL);
    }
}

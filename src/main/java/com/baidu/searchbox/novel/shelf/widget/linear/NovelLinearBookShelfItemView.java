/*
 * List variant of the shelf book row; it only passes horizontal orientation, so initView puts the
 * cover beside a text column that takes the remaining width.
 */
package com.baidu.searchbox.novel.shelf.widget.linear;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.searchbox.novel.shelf.widget.base.AbsNovelBookShelfItemView;

/**
 * Book row of the shelf list: the cover beside the texts.
 */
public class NovelLinearBookShelfItemView extends AbsNovelBookShelfItemView {
    public NovelLinearBookShelfItemView(Context context) {
        this(context, null);
    }

    public NovelLinearBookShelfItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, LinearLayout.HORIZONTAL);
    }
}

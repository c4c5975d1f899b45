/*
 * TextView subclass with only the inflation constructor; its look comes from layout attributes.
 */
package com.baidu.searchbox.novel.shelf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Small tag shown on a shelf cover.
 */
public class NovelShelfBookCoverTagView extends TextView {
    public NovelShelfBookCoverTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

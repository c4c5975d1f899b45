/*
 * Abstract ad row base that adds only the isWholeClickable flag, false by default, to the shared
 * row behaviour.
 */
package com.baidu.searchbox.novel.shelf.widget.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shelf's ad row. A wholly clickable row takes a tap anywhere as a tap on the row itself.
 */
public abstract class AbsNovelBookShelfADView extends NovelBaseShelfItemView {
    public boolean isWholeClickable;

    public AbsNovelBookShelfADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

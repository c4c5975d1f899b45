/*
 * Plain FrameLayout subclass with only a code constructor; it adds no behaviour.
 */
package com.baidu.searchbox.novel.shelf.widget.linear;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The one container at the top of the shelf that holds the shelf ad's view.
 */
public class NovelLinearBookShelfLianmengADContainer extends FrameLayout {
    public NovelLinearBookShelfLianmengADContainer(Context context) {
        super(context);
    }
}

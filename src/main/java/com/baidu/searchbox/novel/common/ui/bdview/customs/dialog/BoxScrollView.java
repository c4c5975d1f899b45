/*
 * A ScrollView with no behaviour of its own, made from XML with the given attributes.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll container of a dialog's message.
 */
public class BoxScrollView extends ScrollView {
    public BoxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

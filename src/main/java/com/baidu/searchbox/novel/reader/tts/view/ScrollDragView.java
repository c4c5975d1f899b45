/*
 * Plain ScrollView subclass with only the inflation constructor; it adds no behaviour.
 */
package com.baidu.searchbox.novel.reader.tts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The player's scrolling background. */
public class ScrollDragView extends ScrollView {
    public ScrollDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A LinearLayout with no added behaviour; with only the two-argument constructor, it is built from
 * layout XML or with explicit attributes.
 */
package com.baidu.searchbox.noveladapter.spswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The panel that takes the keyboard's place under an input (the emotion panel). */
public class NovelSPSwitchPanelLinearLayout extends LinearLayout {
    public NovelSPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

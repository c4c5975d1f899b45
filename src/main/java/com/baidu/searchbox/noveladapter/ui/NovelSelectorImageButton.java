/*
 * An ImageView whose opacity follows its pressed state.
 */
package com.baidu.searchbox.noveladapter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image button of the novel UI: dimmed while pressed. */
public class NovelSelectorImageButton extends ImageView {
    public NovelSelectorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Runs on every press change, so any alpha set elsewhere is overwritten: 0.5 while pressed
        // and 1 when released.
        setAlpha(pressed ? 0.5f : 1f);
    }
}

/*
 * Switches from the emoji panel back to the keyboard when a finger lifts from the text field while
 * the panel is showing, and consumes that touch; all other touches pass through. It shows the
 * keyboard after the field takes focus, marks the panel visible, and later restores the scroll
 * view's weight.
 */
package com.meltara.speech.util2;

import android.view.MotionEvent;
import android.view.View;

/**
 * EditText 触碰事件监听
 */
public class EditTouchListener implements View.OnTouchListener
{

    public final EmojiPanel holder;

    public EditTouchListener(EmojiPanel emojiPanel) {
        this.holder = emojiPanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && holder.emojiPanelView.isShown()) {
            holder.resetContentWeight();
            holder.editText.requestFocus();
            holder.editText.post(new ShowSoftInputRunnable(holder));
            holder.setPanelVisible(true);
            // The 200 ms delay here, plus the 200 ms in delayWeightUpdate, restores the weight
            // about 400 ms after the touch, once the keyboard has had time to open.
            holder.editText.postDelayed(() -> delayWeightUpdate(holder), 200);
            return true;
        }
        return false;
    }

    public static void delayWeightUpdate(EmojiPanel holder) {
        // Skips the update when there is no scrollView, because LayoutWeightRunnable reads it
        // without a check.
        if (holder.scrollView != null) {
            holder.scrollView.postDelayed(new LayoutWeightRunnable(holder), 200);
        }
    }

}

/*
 * Sets the scroll view's weight back to 1 when run after a delay. It casts the layout params to
 * LinearLayout.LayoutParams, so the scroll view must sit directly in a LinearLayout.
 */
package com.meltara.speech.util2;

import android.widget.LinearLayout;

public class LayoutWeightRunnable implements Runnable
{

    public final EmojiPanel holder;

    public LayoutWeightRunnable(EmojiPanel emojiPanel) {
        this.holder = emojiPanel;
    }

    @Override
    public void run() {
        LinearLayout.LayoutParams scrollLp =
                (LinearLayout.LayoutParams) holder.scrollView.getLayoutParams();
        scrollLp.weight = 1;
        holder.scrollView.setLayoutParams(scrollLp);
    }


}

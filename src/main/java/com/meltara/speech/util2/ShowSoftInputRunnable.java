/*
 * Asks the panel's InputMethodManager to show the keyboard for its edit text with no flags. It is
 * posted so that it runs after the field has requested focus.
 */
package com.meltara.speech.util2;

public class ShowSoftInputRunnable implements Runnable
{

    public final EmojiPanel owner;

    public ShowSoftInputRunnable(EmojiPanel emojiPanel) {
        this.owner = emojiPanel;
    }

    @Override
    public void run() {
        owner.inputMethodManager.showSoftInput(owner.editText, 0);
    }
}

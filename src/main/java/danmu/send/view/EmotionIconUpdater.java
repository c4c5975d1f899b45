/*
 * Swaps the input dialog's emoji button image to the keyboard icon. onResume posts it 200 ms later
 * while the emoji panel is visible. It acts only while panel root, emoji button and edit text are
 * all non-null, so a run after onDismiss has cleared panelRoot changes nothing.
 */
package danmu.send.view;

import android.graphics.drawable.Drawable;

import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;

public class EmotionIconUpdater implements Runnable {
    public final DanmuInputDialogFragment dialog;

    public EmotionIconUpdater(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (DanmuInputDialogFragment.getPanelRoot(this.dialog) != null
                && DanmuInputDialogFragment.getEmotionButton(this.dialog) != null
                && DanmuInputDialogFragment.getEditText(this.dialog) != null) {
            Drawable keyboardDrawable = NovelUtils.getDrawable2(R.drawable.novel_comment_input_dialog_keyboard);
            DanmuInputDialogFragment.getEmotionButton(this.dialog).setImageDrawable(keyboardDrawable);
            DanmuInputDialogFragment.getPanelRoot(this.dialog);
            DanmuInputDialogFragment.getEditText(this.dialog);
            DanmuInputDialogFragment.getPanelRoot(this.dialog);
            DanmuInputDialogFragment.getEditText(this.dialog);
        }
    }
}

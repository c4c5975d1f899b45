/*
 * Bound to the comment edit text, it turns a back press into dismissing the dialog fragment;
 * nothing here touches the typed text.
 */
package danmu.send.view;

import com.baidu.searchbox.novel.hudong.common.widget.NovelCommentEditText;

/** The back key while typing closes the danmu input (its draft kept). */
public class BackPressListener implements NovelCommentEditText.BackListener {
    public final DanmuInputDialogFragment dialog;

    public BackPressListener(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBack() {
        dialog.dismiss();
    }
}

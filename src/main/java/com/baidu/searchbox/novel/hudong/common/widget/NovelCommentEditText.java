/*
 * Comment input field that hands the back key to a listener before the soft keyboard sees it;
 * release() only drops focus.
 */
package com.baidu.searchbox.novel.hudong.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** The comment input: the back key while typing is heard by its back listener. */
public class NovelCommentEditText extends EditText {
    public interface BackListener {
        void onBack();
    }

    public BackListener backListener;

    public NovelCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key's release is taken, and only with a listener set; returning true consumes
        // it so the input method does not also handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.onBack();
            return true;
        }
        // Every other key, the back press itself and back with no listener go down the default
        // path.
        return super.onKeyPreIme(keyCode, event);
    }

    /** The input is done with: its focus goes. */
    public void release() {
        clearFocus();
    }
}

/*
 * Wraps an EditText in a frame so callers read and write it as a String and can still reach the
 * field through getEditText().
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A one-line text field: an EditText in a frame, read and written as plain text.
 */
public class EditTextWrapper extends FrameLayout {
    public final EditText editText;

    public EditTextWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // The fixed id lets layout code find the field inside the frame.
        editText.setId(com.example.novelaarmerge.R.id.novel_edit_text);
        editText.setSingleLine(true);
        // With no background, the field draws no underline of its own.
        editText.setBackground(null);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        // An empty field gives an empty string, never null.
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        // The index must lie within the current text, or EditText throws.
        editText.setSelection(index);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}

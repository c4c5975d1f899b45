/*
 * Builds the whole view in the constructor, so the text fields are usable as soon as create
 * returns. Each button calls its listener when one is set, and otherwise just dismisses. A set
 * listener is given the dialog and must close it itself. It is not cancelable, so only the buttons
 * close it.
 */
package com.meltara.speech.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.R;

/** A failure: title, message, and an exit and a retry button whose listeners the caller sets. */
public class ErrorDialog extends BaseDialog3 {

    public TextView titleView;
    public TextView messageView;
    public TextView exitView;
    public TextView retryView;
    /**
     * Read at tap time, so listeners can be set any time after construction.
     */
    public ClickListener exitListener;
    public ClickListener retryListener;

    public ErrorDialog(Context context) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setContentView(R.layout.xlx_voice_dialog_error);
        titleView = findViewById(R.id.xlx_voice_tv_title);
        messageView = findViewById(R.id.xlx_voice_tv_content);
        exitView = findViewById(R.id.xlx_voice_tv_cancel);
        retryView = findViewById(R.id.xlx_voice_tv_confirm);
        exitView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(android.view.View v) {
                // A set listener replaces the default dismiss, so the dialog stays open unless the
                // listener closes it.
                if (exitListener != null) {
                    exitListener.onClick(ErrorDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        retryView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(android.view.View v) {
                if (retryListener != null) {
                    retryListener.onClick(ErrorDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public static ErrorDialog create(Activity activity) {
        return new ErrorDialog(activity);
    }

    public interface ClickListener {
        void onClick(ErrorDialog dialog);
    }
}

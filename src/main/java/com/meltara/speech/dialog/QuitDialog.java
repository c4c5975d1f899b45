/*
 * Reuses the error layout: the confirm slot becomes the stay button and the cancel slot the leave
 * button, both labelled here. Each tap reports an event carrying type, then dismisses; leaving
 * also has ExitHelper exit. The title and content views are left for the caller to fill.
 */
package com.meltara.speech.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.R;

/** Asked on leaving a task page before it is done: its title goes back to the task, "残忍离开" leaves the ad. */
public class QuitDialog extends BaseDialog3 {

    /** The page asking (2: the interactive page), reported with the answer. */
    public int type;
    /**
     * Exposed so the caller can set the title and message after construction.
     */
    public final TextView titleView;
    public final TextView contentView;

    public QuitDialog(Activity activity) {
        super(activity, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_error);
        titleView = findViewById(R.id.xlx_voice_tv_title);
        contentView = findViewById(R.id.xlx_voice_tv_content);
        // The confirm slot holds stay and the cancel slot holds leave.
        TextView stay = findViewById(R.id.xlx_voice_tv_confirm);
        TextView leave = findViewById(R.id.xlx_voice_tv_cancel);
        stay.setText("继续");
        leave.setText("残忍离开");
        stay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // type is read at tap time, so a value set after construction is the one reported;
                // e.g. 2 is sent as {"type":2}.
                EventTracker.track("quit_dialog_stay_click", java.util.Collections.singletonMap("type", type));
                dismiss();
            }
        });
        leave.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("quit_dialog_leave_click", java.util.Collections.singletonMap("type", type));
                dismiss();
                // The dialog closes before ExitHelper exits.
                ExitHelper.StatsHelper.INSTANCE.exit();
            }
        });
    }
}

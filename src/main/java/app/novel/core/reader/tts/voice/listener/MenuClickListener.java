/*
 * Forwards a tap on the float menu's button to the float view's listener.
 */
package app.novel.core.reader.tts.voice.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.VoiceMenuFloatView;

/** The float voice menu's button: the float menu's own listener hears the tap. */
public class MenuClickListener implements View.OnClickListener {
    public final VoiceMenuFloatView view;

    public MenuClickListener(VoiceMenuFloatView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = VoiceMenuFloatView.getClickListener(view);
        if (listener != null) {
            // The float view, not the tapped button, is passed on, so the listener sees the float
            // view as the clicked view.
            listener.onClick(view);
        }
    }
}

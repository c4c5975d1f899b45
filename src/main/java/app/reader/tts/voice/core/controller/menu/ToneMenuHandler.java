/*
 * Result callback for the tone menu's dialogs. It passes each result to handle, which reacts only
 * to code 3 by unchecking the multi-role switch through ToneMenuManager.
 */
package app.reader.tts.voice.core.controller.menu;

import com.baidu.searchbox.novel.reader.tts.widget.tone.ToneMenuView;

import novel.sdk.core.service.ServiceCallbacks;

/** Hears how the tone menu's dialogs end: 3, the multi-role dialog closed with nothing granted, turns the switch off. */
public class ToneMenuHandler implements ServiceCallbacks.ResultCallback {
    public final ToneMenuManager manager;
    public final ToneMenuView menuView;

    public ToneMenuHandler(ToneMenuManager manager, ToneMenuView menuView) {
        this.manager = manager;
        this.menuView = menuView;
    }

    public void handle(int code, int value) {
        // Every other code is ignored, and the value is ignored in all cases.
        if (code == 3) {
            manager.setMultiRolesChecked(false);
        }
    }

    @Override
    public void onResult(int code, int value) {
        handle(code, value);
    }
}

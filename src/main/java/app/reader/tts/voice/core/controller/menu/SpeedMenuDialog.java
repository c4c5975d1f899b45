/*
 * Shows the speech speed menu on the topmost activity, and does nothing when no activity is in
 * front.
 */
package app.reader.tts.voice.core.controller.menu;

import android.app.Activity;

import com.baidu.searchbox.novel.reader.tts.widget.speed.SpeedMenuView;

import router.activity.core.launch.ActivityRouter;

/** The speed menu of reading aloud, over the screen in front. */
public class SpeedMenuDialog {
    public void show() {
        Activity activity = ActivityRouter.getTopActivity();
        if (activity != null) {
            // A fresh view is built on each call, and none is kept.
            new SpeedMenuView(activity).show();
        }
    }
}

/*
 * Wires up the speed popup's items. Construction makes this listener every item's click handler
 * and selects the item whose tag equals the stored speed. A click on an item moves the selection
 * to it and posts the new speed on the reader bus. Every click, including one on the close row,
 * then closes the popup.
 */
package novel.sdk.core.reader.tts.player.menu.speed;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.novel.reader.tts.widget.speed.SpeedMenuView;

import lib.common.novel.reader.speech.SpeechSettings;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;

/** The speed menu's clicks: a speed (its item's tag) is chosen and the menu closes; the close row closes it. */
public class SpeedMenuClickListener implements View.OnClickListener {
    public final SpeedMenuView.SpeedPopupWindow popup;

    public SpeedMenuClickListener(SpeedMenuView.SpeedPopupWindow popup) {
        this.popup = popup;
        // The container must exist under this tag, and every child in it is treated as a speed
        // item.
        ViewGroup speeds = popup.menuView.findViewWithTag("ll_speed_container");
        for (int i = 0; i < speeds.getChildCount(); i++) {
            View item = speeds.getChildAt(i);
            item.setOnClickListener(this);
            // Each item's tag must be a numeric String or the cast and parse fail. The float
            // comparison is exact, so tag "1.5" is selected only when the stored speed is exactly
            // 1.5f.
            item.setSelected(Float.parseFloat((String) item.getTag()) == SpeechSettings.getSpeed());
        }
    }

    @Override
    public void onClick(View v) {
        // Only speed items carry a String tag; any other view goes straight to dismiss.
        if (v.getTag() instanceof String) {
            ViewGroup speeds = (ViewGroup) v.getParent();
            for (int i = 0; i < speeds.getChildCount(); i++) {
                speeds.getChildAt(i).setSelected(speeds.getChildAt(i) == v);
            }
            // The tag is put into the JSON without quotes, so tag "1.5" posts {"speed": 1.5}.
            ReaderEventBus.getInstance().post("READER_MSG_CHANGE_SYNTHESIZER_DATA", "{\"speed\": " + v.getTag() + "}");
        }
        popup.dismiss(true);
    }
}

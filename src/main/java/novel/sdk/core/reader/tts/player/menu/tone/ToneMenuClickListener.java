/*
 * Drives the tone popup. Construction attaches this listener to eight voice rows, each of the four
 * tones in a plain and a "_low" form, and to the multi-role switch. It also selects the row whose
 * key equals the stored speaker. A row click builds synthesizer JSON, asks choose for AI voices,
 * moves the selection and posts the data on the reader bus. A switch click posts the synthesizer
 * type, with a VIP check only when the switch is turned on. The popup closes after a row click
 * that went through or after a JSON error; a switch click or a refused AI row leaves it open.
 */
package novel.sdk.core.reader.tts.player.menu.tone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.searchbox.novel.reader.tts.widget.tone.ToneMenuView;

import org.json.JSONException;
import org.json.JSONObject;

import app.novel.sdk.reader.tts.player.PlayerController;
import lib.common.novel.reader.speech.SpeechSettings;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;

/**
 * The tone menu's clicks: a voice (its row's tag "rl_tone_KEY"; the rows without "_low" are AI
 * voices) or roles read apart (the multi-role switch). The AI voices and the roles are VIP voices:
 * without VIP, the multi-role dialog offers a reward video first.
 */
public class ToneMenuClickListener implements View.OnClickListener {
    /**
     * These are the four base keys. Every row's tag is "rl_tone_" plus one of them, optionally
     * followed by "_low", and both the constructor and onClick rely on all eight rows existing.
     */
    static final String[] TONES = {"high_male", "high_female", "normal_male", "normal_female"};
    public final ToneMenuView.TonePopupWindow popup;

    public ToneMenuClickListener(ToneMenuView.TonePopupWindow popup) {
        this.popup = popup;
        for (String tone : TONES) {
            for (String key : new String[] {tone, tone + "_low"}) {
                View row = popup.menuView.findViewWithTag("rl_tone_" + key);
                row.setOnClickListener(this);
                row.setSelected(key.equals(SpeechSettings.getSpeaker()));
            }
        }
        popup.menuView.findViewWithTag("checkbox_muti_role_switch").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        try {
            if ("checkbox_muti_role_switch".equals(tag)) {
                CheckBox roleSwitch = (CheckBox) v;
                // On gives synthesizerType 2 and off gives 0; the CheckBox has already toggled
                // when onClick runs, so isChecked is the new state.
                String data = new JSONObject().put("synthesizerType", roleSwitch.isChecked() ? 2 : 0).toString();
                // Turning the switch off always posts, while turning it on posts only if choose
                // returns true.
                if (!roleSwitch.isChecked() || choose(data)) {
                    ReaderEventBus.getInstance().post("READER_MSG_CHANGE_SYNTHESIZER_DATA", data);
                }
                // Returning inside the try skips the dismiss below, so the popup stays open after
                // a switch click.
                return;
            }
            if (tag instanceof String && ((String) tag).startsWith("rl_tone_")) {
                String key = ((String) tag).substring("rl_tone_".length());
                // Keys ending in "_low" are plain voices with type 0, and the others are AI voices
                // with type 1. For example, tag "rl_tone_high_male_low" gives key "high_male_low"
                // and ai false.
                boolean ai = !key.endsWith("_low");
                // If name finds no text it returns null, and JSONObject.put with a null value
                // leaves the "name" key out.
                String data = new JSONObject().put("speaker", key).put("name", name(v)).put("synthesizerType", ai ? 1 : 0).toString();
                // A refused AI voice returns before the selection moves, so the old row stays
                // selected and the popup stays open.
                if (ai && !choose(data)) {
                    return;
                }
                // All eight rows are cleared rather than tracking the previous one, so exactly one
                // row, v, ends up selected.
                for (String tone : TONES) {
                    popup.menuView.findViewWithTag("rl_tone_" + tone).setSelected(false);
                    popup.menuView.findViewWithTag("rl_tone_" + tone + "_low").setSelected(false);
                }
                v.setSelected(true);
                ReaderEventBus.getInstance().post("READER_MSG_CHANGE_SYNTHESIZER_DATA", data);
            }
        } catch (JSONException e) {
            // A JSON failure posts nothing but still reaches the dismiss below.
            e.printStackTrace();
        }
        popup.dismiss(true);
    }

    /** Whether the VIP voice may be used now; if not, the multi-role dialog holds the choice. */
    boolean choose(String data) {
        // popup.context must be an Activity or this cast fails.
        return PlayerController.getInstance().checkVipVoice((Activity) popup.context, data);
    }

    /** The voice's name: the first text of its row. */
    static String name(View row) {
        // Searches depth-first and returns the first TextView's text. For example, a row holding
        // [ImageView, LinearLayout[TextView "Male"]] gives "Male". An empty TextView returns ""
        // and stops the search, and null comes back only when there is no TextView at all.
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            String name = name(((ViewGroup) row).getChildAt(i));
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}

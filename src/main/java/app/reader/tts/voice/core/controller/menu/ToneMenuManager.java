/*
 * Singleton behind the tone menu. showToneMenu builds a new ToneMenuView on the topmost activity
 * and sets its multi-role switch, which setMultiRolesChecked reaches through the view's tag.
 * changeSynthesizerData parses voice settings from JSON and stores them in SpeechSettings. It
 * pushes the speed to the speech engine, forwards the raw JSON to the player, and restarts speech
 * when the voice changed.
 */
package app.reader.tts.voice.core.controller.menu;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.searchbox.novel.reader.tts.widget.tone.ToneMenuView;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;
import org.json.JSONException;
import org.json.JSONObject;

import app.reader.tts.voice.core.ReaderBookManager;
import app.tts.message.NovelMessageSender;
import lib.common.novel.reader.speech.SpeechSettings;
import router.activity.core.launch.ActivityRouter;

/**
 * The tone menu of reading aloud (the voices, and roles read apart), and the voice settings the
 * menus choose: kept, given to the speech engine and told to the player.
 */
public class ToneMenuManager {
    static ToneMenuManager instance;
    public ToneMenuHandler menuHandler;
    public ToneMenuView menuView;

    public static synchronized ToneMenuManager getInstance() {
        if (instance == null) {
            instance = new ToneMenuManager();
        }
        return instance;
    }

    /** Shows the tone menu over the screen in front; its multi-role switch is on when the chapter is read with roles apart. */
    public void showToneMenu(boolean isMultiRolesChapter) {
        Activity activity = ActivityRouter.getTopActivity();
        if (activity == null) {
            return;
        }
        // Each call replaces menuView, so later switch updates reach only the newest menu.
        menuView = new ToneMenuView(activity);
        menuView.show();
        // Runs after show, so the switch is set on the menu just displayed.
        setMultiRolesChecked(isMultiRolesChapter);
    }

    public void setMultiRolesChecked(boolean checked) {
        View content = menuView == null ? null : (View) menuView.getTag();
        // Any missing link (no menu, no tag view, no tagged checkbox) turns the call into a no-op.
        CheckBox roleSwitch = content == null ? null : (CheckBox) content.findViewWithTag("checkbox_muti_role_switch");
        if (roleSwitch != null) {
            roleSwitch.setChecked(checked);
        }
    }

    /**
     * New voice settings (JSON: "speed", "speaker" with its "name", "synthesizerType"). A new voice
     * reads the chapter again from where it was.
     */
    public void changeSynthesizerData(String content) {
        try {
            JSONObject data = new JSONObject(content);
            if (data.has("speed")) {
                SpeechSettings.setSpeed((float) data.getDouble("speed"));
                // The engine gets the value read back from SpeechSettings, so the two agree.
                VoicePlayManager.getInstance().setSpeed(SpeechSettings.getSpeed());
            }
            if (data.has("speaker")) {
                // A missing "name" gives an empty string rather than an error.
                SpeechSettings.setSpeaker(data.getString("speaker"), data.optString("name"));
            }
            if (data.has("synthesizerType")) {
                SpeechSettings.setSynthesizerType(data.getInt("synthesizerType"));
            }
            NovelMessageSender.getInstance().sendVoiceSettingsChange(content);
            // Example: {"speed":1.5} changes only the speed and never restarts. {"speaker":"a"}
            // while speaking restarts through startOldVoice.
            if ((data.has("speaker") || data.has("synthesizerType")) && VoicePlayManager.getInstance().isSpeaking()) {
                ReaderBookManager.getInstance().startOldVoice();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

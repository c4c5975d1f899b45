/*
 * Wraps reader and voice events as bridge messages. Each method pairs one fixed message-type
 * string with an optional text payload and passes both to ReaderUtility.getBridgeString. Query
 * methods return the bridge's answer, and notice methods drop it. One shared instance is created
 * lazily through getInstance, and release clears it so the next call builds a new one.
 */
package app.tts.message;

import org.json.JSONObject;

import app.common.util.ReaderUtility;

public class NovelMessageSender {
    /**
     * Shared instance. It stays null until the first getInstance call, and becomes null again
     * after release.
     */
    public static NovelMessageSender instance;

    /**
     * Checks the field before and after taking the class lock, so a caller that waited on the lock
     * reuses the instance made by the caller ahead of it.
     */
    public static NovelMessageSender getInstance() {
        if (instance == null) {
            synchronized (NovelMessageSender.class) {
                if (instance == null) {
                    instance = new NovelMessageSender();
                }
            }
        }
        return instance;
    }

    /**
     * Drops only the static reference. Callers still holding the old object can keep using it.
     */
    public void release() {
        instance = null;
    }

    public String sendProgressChanged(String content) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_TYPE_PROGRESS_CHANGED", content);
    }

    public String sendMaxProgressChanged(String content) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_TYPE_MAX_PROGRESS_CHANGED", content);
    }

    public String sendIsPlaying() {
        return ReaderUtility.getBridgeString("NOVEL_MSG_TYPE_IS_PLAYING", null);
    }

    public String sendPreviousEnabled(boolean enable) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_TYPE_IS_PREVIOUS_ENABLE", String.valueOf(enable));
    }

    public String sendNextEnabled(boolean enable) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_TYPE_IS_NEXT_ENABLE", String.valueOf(enable));
    }

    /**
     * ChapterLoadCallback reads the returned text with Boolean.parseBoolean, so only a
     * case-insensitive "true" marks the chapter as multi-role.
     */
    public String sendIsSupportMultiRoles(String content) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_TYPE_IS_SUPPORT_TTS_MULTIROLES", content);
    }

    public String sendExitVoice() {
        return ReaderUtility.getBridgeString("NOVEL_MSG_EXIT_VOICE", null);
    }

    public String sendStartVoiceToast(String content) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_TYPE_START_VOICE_TO_TOAST", content);
    }

    public String sendLoadChapterFail() {
        return ReaderUtility.getBridgeString("NOVEL_MSG_LOAD_CHAPTER_FAIL", null);
    }

    public String sendIsInBack() {
        return ReaderUtility.getBridgeString("NOVEL_MSG_IS_IN_BACK", null);
    }

    public String sendStartVoiceToTts(String content) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_TYPE_START_VOICE_TO_TTS", content);
    }

    /**
     * Notice only: the bridge's return value is discarded here, as in sendShowChargeMenu and
     * sendOpenPlayer.
     */
    public void sendUpdateToneText(String content) {
        ReaderUtility.getBridgeString("NOVEL_MSG_UPDATE_TONE_TEXT", content);
    }

    public String sendVoiceSettingsChange(String data) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_VOICE_SETTINGS_CHANGE", data);
    }

    public void sendShowChargeMenu() {
        ReaderUtility.getBridgeString("NOVEL_MSG_SHOW_CHARGE_MENU", null);
    }

    public void sendOpenPlayer() {
        ReaderUtility.getBridgeString("NOVEL_MSG_START_TO_OPEN_PLAYER", null);
    }

    public String sendIsVoicePlaying() {
        return ReaderUtility.getBridgeString("NOVEL_MSG_IS_VOICE_PLAYING", null);
    }

    public String sendDismissHover() {
        return ReaderUtility.getBridgeString("NOVEL_MSG_DISSMIS_HOVER", null);
    }

    public String sendClickMultiRoles(String data) {
        return ReaderUtility.getBridgeString("NOVEL_MSG_CLICK_MULTI_ROLES", data);
    }

    public String sendDismissFloatMenu() {
        return ReaderUtility.getBridgeString("NOVEL_MSG_DISMISS_TING_FLOAT_MENU", null);
    }

    /**
     * Packs both values into one JSON object under "quality" and "choose", and a null value leaves
     * its key out. If put throws, the trace is printed and whatever was already added is still
     * sent, so the payload is at worst "{}".
     */
    public String sendSelectedMultiRoles(String quality, String chooseText) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("quality", quality);
            obj.put("choose", chooseText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ReaderUtility.getBridgeString("NOVEL_MSG_SELECTED_MULTI_ROLES", obj.toString());
    }

}

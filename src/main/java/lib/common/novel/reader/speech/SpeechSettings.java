/*
 * Static accessors over one preferences file, which is fetched again on each call. Writes use
 * apply, so they are in memory at once and on disk later.
 */
package lib.common.novel.reader.speech;

import android.content.SharedPreferences;

import app.novel.reader.base.context.AppContext;

/**
 * The settings of reading aloud, kept in the SDK's preferences: the speed, the voice (its key and
 * name), the synthesizer type (0 a standard voice, 1 an AI voice, 2 roles read apart) and
 * whether the voices are the offline ones.
 */
public class SpeechSettings {
    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return AppContext.getContext().getSharedPreferences("novel_speech", 0);
    }

    public static float getSpeed() {
        // With nothing stored the defaults apply: speed 1, type 0, offline false. setSpeed stores
        // any float as given, since no range is checked here.
        return prefs().getFloat("speed", 1f);
    }

    public static void setSpeed(float speed) {
        prefs().edit().putFloat("speed", speed).apply();
    }

    public static String getSpeaker() {
        return prefs().getString("speaker", "high_female_low");
    }

    public static String getSpeakerName() {
        return prefs().getString("speaker_name", "标准女声");
    }

    public static void setSpeaker(String speaker, String name) {
        // Key and name are written in one edit, so both change together.
        prefs().edit().putString("speaker", speaker).putString("speaker_name", name).apply();
    }

    public static int getSynthesizerType() {
        return prefs().getInt("synthesizer_type", 0);
    }

    public static void setSynthesizerType(int type) {
        prefs().edit().putInt("synthesizer_type", type).apply();
    }

    public static boolean isOfflineMode() {
        return prefs().getBoolean("offline", false);
    }
}

/*
 * Tracks the SDK's open activities in one shared list along with the latest ad id. Screens add and
 * remove themselves, and emptying the list fires the host's onAdClose. exit first reports a close
 * for the stored ad id, then finishes every tracked activity.
 */
package com.meltara.speech.util2;

import android.app.Activity;

import com.meltara.speech.request.EventReporter;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens. Leaving the ad reports the close and finishes them all; when the last
 * one is gone the host hears onAdClose.
 */
public class ExitHelper {

    public static class StatsHelper {
        /**
         * The single shared instance, created when StatsHelper is first touched.
         */
        public static final ExitHelper INSTANCE = new ExitHelper();
    }

    public final List<Activity> activities = new ArrayList<>();
    /** The ad whose screens are open. */
    public String adId;

    public void add(Activity activity, String adId) {
        activities.add(activity);
        // A null id keeps the id set by an earlier screen, so screens added without one stay tied
        // to the same ad.
        if (adId != null) {
            this.adId = adId;
        }
    }

    public void remove(Activity activity) {
        // onAdClose fires only when this call actually removed the activity and left the list
        // empty. Removing an untracked activity does nothing.
        if (activities.remove(activity) && activities.isEmpty()) {
            VoiceAdListener listener = SpeechVoiceManager.getVoiceManager().getVoiceAdListener();
            if (listener != null) {
                listener.onAdClose();
            }
        }
    }

    public void exit() {
        reportExit();
        finishAll();
    }

    public void reportExit() {
        if (adId != null) {
            EventReporter.reportAdClose(adId);
        }
    }

    public void finishAll() {
        // Walks a copy, so any remove during the loop cannot change the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}

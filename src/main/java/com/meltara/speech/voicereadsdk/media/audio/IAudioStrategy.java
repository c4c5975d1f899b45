/*
 * Releases the host page's own audio for the given Activity.
 */
package com.meltara.speech.voicereadsdk.media.audio;

import android.app.Activity;

/** The host page's audio, released before an ad takes over. */
public interface IAudioStrategy {
    void release(Activity activity);
}

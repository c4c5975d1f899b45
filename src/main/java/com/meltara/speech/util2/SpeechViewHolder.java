/*
 * A plain holder that keeps a gesture guide view and an imitate-toast view together in one object.
 */
package com.meltara.speech.util2;

import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;

public class SpeechViewHolder {
    public GestureGuideView gestureGuideView;

    public ImitateToastView imitateToastView;
}

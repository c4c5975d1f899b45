/*
 * Converts dp to whole pixels with the display metrics of the SDK context; the cast truncates,
 * e.g. 10 dp at density 2.75 gives 27.
 */
package com.meltara.speech.util2;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class DensityUtils {

    public static int dpToPx(float dp) {
        DisplayMetrics metrics = SpeechVoiceSdk.getAdManger().getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

}

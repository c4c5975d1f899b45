/*
 * The activity is held only through a WeakReference, so this listener does not keep a finished
 * activity alive; get() may return null.
 */
package novel.sdk.core.reader.feature.listener;

import android.app.Activity;

import java.lang.ref.WeakReference;

import novel.sdk.core.reader.data.bean.entity.TtsJiliData;
import novel.sdk.core.reader.feature.helper.ReaderStatistics;

/**
 * The listening-limit dialog's host activity, which each of its buttons finishes, and its data.
 */
public class TtsJiliListener {
    public final WeakReference<Activity> activityRef;
    public final TtsJiliData jiliData;

    public TtsJiliListener(Activity activity, TtsJiliData jiliData) {
        this.activityRef = new WeakReference<>(activity);
        this.jiliData = jiliData;
    }

    /** The dialog shows: its reward entrance is reported shown, as its click is. */
    public void onViewsBound() {
        // Fixed statistic values; nothing here reads jiliData or the activity.
        ReaderStatistics.reportAdEvent("novel", "show", "afd", "1429", "tts_free", null, null);
    }
}

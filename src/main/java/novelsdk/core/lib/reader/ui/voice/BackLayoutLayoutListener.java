/*
 * A one-shot global layout listener on the player activity's back layout. On the first layout pass
 * it unregisters itself. Unless the activity is in its status bar fallback mode, it also sets the
 * top padding to the status bar height, keeping the other paddings.
 */
package novelsdk.core.lib.reader.ui.voice;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.baidu.searchbox.novel.view.activity.NovelVoicePlayerActivity;

import app.novel.util.DimensionUtils;

/** Once laid out, the player's back row moves below the status bar that the screen draws under. */
public class BackLayoutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NovelVoicePlayerActivity activity;

    public BackLayoutLayoutListener(NovelVoicePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        LinearLayout backLayout = NovelVoicePlayerActivity.getBackLayout(activity);
        // The listener is removed before any other work, so the padding is set only once and not
        // on every later layout pass.
        backLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!activity.statusBarFallback) {
            backLayout.setPadding(backLayout.getPaddingLeft(), DimensionUtils.getStatusBarHeight(), backLayout.getPaddingRight(), backLayout.getPaddingBottom());
        }
    }
}

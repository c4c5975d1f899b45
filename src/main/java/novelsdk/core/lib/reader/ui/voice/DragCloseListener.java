/*
 * Routes the drag layout's two events to static hooks on the player activity. Each slide offset
 * goes to dispatchSlideOffset, and a close goes to closePageFromDrag.
 */
package novelsdk.core.lib.reader.ui.voice;

import com.baidu.searchbox.novel.reader.tts.view.DragViewLayout;
import com.baidu.searchbox.novel.view.activity.NovelVoicePlayerActivity;

/** The player's panel dragged: the screen follows, and closes when the panel is let go low enough. */
public class DragCloseListener implements DragViewLayout.OnCloseListener {
    public final NovelVoicePlayerActivity activity;

    public DragCloseListener(NovelVoicePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlide(int offset) {
        // The offset is passed on unchanged on every slide step.
        NovelVoicePlayerActivity.dispatchSlideOffset(activity, offset);
    }

    @Override
    public void onClose() {
        NovelVoicePlayerActivity.closePageFromDrag(activity);
    }
}

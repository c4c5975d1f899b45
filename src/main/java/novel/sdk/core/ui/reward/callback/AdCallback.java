/*
 * Listens to a reward video screen's video events and acts only on REWARD. It reads the book and
 * chapter ids from the activity and grants the chapter only when both are present. It then reports
 * the reward with the activity's amount.
 */
package novel.sdk.core.ui.reward.callback;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;
import com.baidu.searchbox.novel.view.activity.NovelAdJiliVideoActivity;

import app.reader.chapter.ChapterData;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.event.EventCallback;

/** The chapter's reward video earned its reward: the chapter becomes the user's, and the reward is reported. */
public class AdCallback implements EventCallback {
    public final NovelAdJiliVideoActivity activity;

    public AdCallback(NovelAdJiliVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object event) {
        // The cast assumes every event delivered here is a VideoEvent; anything else throws.
        if (((NovelAdJiliVideoView.VideoEvent) event).type != NovelAdJiliVideoView.VideoEvent.REWARD) {
            return;
        }
        String gid = NovelAdJiliVideoActivity.getBookId(activity);
        String cid = NovelAdJiliVideoActivity.getChapterId(activity);
        if (gid != null && cid != null) {
            ChapterData.grant(gid, cid);
        }
        // The report is sent even when an id is null, and that slot then carries null.
        ActivityHolder.onEvent("novel", "reward", "afd", String.valueOf(NovelAdJiliVideoActivity.getRewardAmount(activity)), gid, cid, "encourage");
    }
}

/*
 * Handles the result of a reward data fetch for the first reward flow. On error it retries through
 * TaskScheduler while RewardStateOne.remainingChances is positive, taking one chance per retry.
 * For example, 2 chances allow two more fetches, and the third failure shows the toast. Data that
 * arrives is tagged with source 4000 and handed to NovelAdJiliVideoActivity.
 */
package novel.bookshelf.reward;

import android.content.Intent;

import com.baidu.searchbox.novel.view.activity.NovelAdJiliVideoActivity;

import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.core.task.TaskScheduler;
import app.novel.reader.core.util.common.DataCallback;
import novel.task.net.NetworkUtils;
import app.novel.reader.ui.widget.toast.NovelToast;

public final class RewardHandlerOne implements DataCallback<NoAdDataInfo> {
    @Override
    public void onError() {
        // Retry while chances remain, otherwise tell the user the reward is gone.
        int i = RewardStateOne.remainingChances;
        // A count of zero or less goes straight to the toast, including the default 0 when no
        // chances were set.
        if (i > 0) {
            RewardStateOne.remainingChances = i - 1;
            TaskScheduler.instance.fetchRewardData(
                    new RewardSuccessCallbackOne(this),
                    new RewardFailureCallbackOne(this)
            );
        } else {
            NovelToast.makeText(AppContext.get(),
                    "本次福利已抢光，请再试一次")
                    .show(false);
        }
    }

    @Override
    public void onData(NoAdDataInfo noAdDataInfo) {
        NoAdDataInfo noAdDataInfo2 = noAdDataInfo;
        if (noAdDataInfo2 != null) {
            // noAdDataInfo2 is the same object as the argument, so the source set here travels
            // inside the extra; 4000 is also sent as an extra of its own.
            noAdDataInfo2.source = 4000;

            // FLAG_ACTIVITY_NEW_TASK lets the launch start from AppContext.get() even when that
            // context is not an activity.
            Intent intent = new Intent(AppContext.get(), NovelAdJiliVideoActivity.class).addFlags(268435456);
            intent.putExtra("no_ad_invoke_encourage_video_data_info", noAdDataInfo);
            intent.putExtra("source_invoke_encourage_video", 4000);
            NetworkUtils.startActivitySafely(AppContext.get(), intent);
        } else {
            // A null result shows the same toast as running out of chances, with no retry.
            NovelToast.makeText(AppContext.get(),
                    "本次福利已抢光，请再试一次")
                    .show(false);
        }
    }
}

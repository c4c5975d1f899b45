/*
 * Wraps one reward-ad request: it builds the task, attaches a callback that posts the outcome,
 * then starts it.
 */
package app.novel.reader.core.task;

import app.novel.reader.lite.callback.ResultCallback;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.reader.book.task.base.RequestCallback;
import novel.task.RewardAdTask;

/** Runs the novel server's requests of the reward flow. */
public class TaskScheduler {
    public static final TaskScheduler instance = new TaskScheduler();

    /**
     * Asks the server for the reward video ad ("rewardad"): the success callback gets its
     * NoAdDataInfo (null when the answer holds no usable ad), the failure callback a failed or
     * unsent request; both on the main thread.
     */
    public void fetchRewardData(final ResultCallback success, final FailureCallback failure) {
        RewardAdTask task = new RewardAdTask(null);
        // The callback is set before execute, so even an early answer finds it.
        task.callback = new RequestCallback() {
            @Override
            public void onSuccess(final Object result) {
                ActivityHolder.post(() -> success.onResult(result));
            }

            @Override
            public void onFailure() {
                ActivityHolder.post(failure::onFailure);
            }
        };
        // When execute returns false nothing was sent, and failure runs right here on the caller's
        // thread, not through a post.
        if (!task.execute()) {
            failure.onFailure();
        }
    }
}

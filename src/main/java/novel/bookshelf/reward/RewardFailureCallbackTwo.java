/*
 * Failure callback created by RewardHandlerTwo for a retry. It calls onError on the static
 * RewardStateTwo.handler, not on the handler passed to its constructor.
 */
package novel.bookshelf.reward;

import app.novel.reader.core.task.FailureCallback;

public class RewardFailureCallbackTwo implements FailureCallback {
    @Override
    public void onFailure() {
        RewardStateTwo.handler.onError();
    }

    public RewardFailureCallbackTwo(RewardHandlerTwo rewardHandler) {}
}

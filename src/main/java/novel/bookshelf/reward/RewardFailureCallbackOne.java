/*
 * Failure callback created by RewardHandlerOne for a retry. It calls onError on the static
 * RewardStateOne.handler, not on the handler passed to its constructor.
 */
package novel.bookshelf.reward;

import app.novel.reader.core.task.FailureCallback;

public class RewardFailureCallbackOne implements FailureCallback {
    @Override
    public void onFailure() {
        RewardStateOne.handler.onError();
    }

    public RewardFailureCallbackOne(RewardHandlerOne rewardHandler) {}
}

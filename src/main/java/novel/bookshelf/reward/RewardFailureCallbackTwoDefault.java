/*
 * Failure callback that forwards to RewardStateTwo.handler.onError, running that flow's
 * retry-or-toast step.
 */
package novel.bookshelf.reward;

import app.novel.reader.core.task.FailureCallback;

public final class RewardFailureCallbackTwoDefault implements FailureCallback {
    @Override
    public void onFailure() {
        RewardStateTwo.handler.onError();
    }
}

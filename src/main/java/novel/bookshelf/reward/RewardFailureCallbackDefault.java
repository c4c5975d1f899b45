/*
 * Failure callback that forwards to the shared RewardStateOne.handler, running that flow's
 * retry-or-toast onError.
 */
package novel.bookshelf.reward;

import app.novel.reader.core.task.FailureCallback;

public final class RewardFailureCallbackDefault implements FailureCallback {
    @Override
    public void onFailure() {
        RewardStateOne.handler.onError();
    }
}

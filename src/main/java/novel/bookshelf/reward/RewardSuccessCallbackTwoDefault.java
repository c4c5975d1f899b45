package novel.bookshelf.reward;

import app.novel.reader.ad.model.bean.NoAdDataInfo;
import app.novel.reader.core.task.ResultCallback;

/**
 * Routes the result to the shared RewardStateTwo handler.
 */
public final class RewardSuccessCallbackTwoDefault implements ResultCallback {
    @Override
    public void onResult(Object obj) {
        NoAdDataInfo noAdDataInfo = (NoAdDataInfo) obj;
        RewardStateTwo.handler.onData(noAdDataInfo);
    }
}

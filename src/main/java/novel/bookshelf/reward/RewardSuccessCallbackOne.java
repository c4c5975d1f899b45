package novel.bookshelf.reward;

import app.novel.reader.ad.model.bean.NoAdDataInfo;
import app.novel.reader.core.task.ResultCallback;

/**
 * Hands the fetched result to the shared handler in RewardStateOne, not to the constructor
 * argument. A result that is not a NoAdDataInfo throws ClassCastException, and a null result
 * reaches onData.
 */
public class RewardSuccessCallbackOne implements ResultCallback {
    @Override
    public void onResult(Object obj) {
        NoAdDataInfo noAdDataInfo = (NoAdDataInfo) obj;
        RewardStateOne.handler.onData(noAdDataInfo);
    }

    public RewardSuccessCallbackOne(RewardHandlerOne rewardHandler) {}
}

package novel.bookshelf.reward;

import app.novel.reader.ad.model.bean.NoAdDataInfo;
import app.novel.reader.core.task.ResultCallback;

/**
 * Same routing as RewardSuccessCallbackOne, but without a constructor argument.
 */
public final class RewardSuccessCallbackDefault implements ResultCallback {
    @Override
    public void onResult(Object obj) {
        NoAdDataInfo noAdDataInfo = (NoAdDataInfo) obj;
        RewardStateOne.handler.onData(noAdDataInfo);
    }
}

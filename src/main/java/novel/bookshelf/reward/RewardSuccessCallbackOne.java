/*
 * Success callback created by RewardHandlerOne for a retry. It casts the result to NoAdDataInfo
 * and forwards it to the static RewardStateOne.handler, not to the constructor argument.
 */
package novel.bookshelf.reward;

import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import app.novel.reader.lite.callback.ResultCallback;

public class RewardSuccessCallbackOne implements ResultCallback {
    @Override
    public void onResult(Object obj) {
        NoAdDataInfo noAdDataInfo = (NoAdDataInfo) obj;
        RewardStateOne.handler.onData(noAdDataInfo);
    }

    public RewardSuccessCallbackOne(RewardHandlerOne rewardHandler) {}
}

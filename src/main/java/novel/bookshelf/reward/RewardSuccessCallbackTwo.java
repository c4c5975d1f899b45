/*
 * Success callback created by RewardHandlerTwo for a retry. It casts the result to NoAdDataInfo
 * and forwards it to the static RewardStateTwo.handler, not to the constructor argument.
 */
package novel.bookshelf.reward;

import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import app.novel.reader.lite.callback.ResultCallback;

public class RewardSuccessCallbackTwo implements ResultCallback {
    @Override
    public void onResult(Object obj) {
        NoAdDataInfo noAdDataInfo = (NoAdDataInfo) obj;
        RewardStateTwo.handler.onData(noAdDataInfo);
    }

    public RewardSuccessCallbackTwo(RewardHandlerTwo rewardHandler) {}
}

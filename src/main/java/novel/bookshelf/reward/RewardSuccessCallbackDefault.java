/*
 * Success callback that casts its result to NoAdDataInfo and passes it to
 * RewardStateOne.handler.onData. A result of another type throws ClassCastException.
 */
package novel.bookshelf.reward;

import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import app.novel.reader.lite.callback.ResultCallback;

public final class RewardSuccessCallbackDefault implements ResultCallback {
    @Override
    public void onResult(Object obj) {
        NoAdDataInfo noAdDataInfo = (NoAdDataInfo) obj;
        RewardStateOne.handler.onData(noAdDataInfo);
    }
}

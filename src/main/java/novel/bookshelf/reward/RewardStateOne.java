/*
 * Shared state for the first reward flow. It holds the retry budget that RewardHandlerOne.onError
 * reads and decrements, and the single handler that the One and Default callbacks forward to.
 */
package novel.bookshelf.reward;

import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import app.novel.reader.core.util.common.DataCallback;

public abstract class RewardStateOne {
    /**
     * The default of 0 means no retries.
     */
    public static int remainingChances;
    public static DataCallback<NoAdDataInfo> handler = new RewardHandlerOne();
}

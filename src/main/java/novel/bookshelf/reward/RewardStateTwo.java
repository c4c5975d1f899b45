/*
 * Shared state for the second reward flow. It holds the retry budget that RewardHandlerTwo.onError
 * reads and decrements, and the single handler that the Two callbacks forward to.
 */
package novel.bookshelf.reward;

import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import app.novel.reader.core.util.common.DataCallback;

public abstract class RewardStateTwo {
    /**
     * The default of 0 means no retries.
     */
    public static int remainingChances;
    public static DataCallback<NoAdDataInfo> handler = new RewardHandlerTwo();
}

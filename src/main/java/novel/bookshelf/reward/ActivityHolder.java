package novel.bookshelf.reward;

import java.io.Closeable;

/**
 * Shared helpers of the novel SDK's screens and stores.
 */
public class ActivityHolder {
    /**
     * Closes a cursor or stream; null and failures to close are ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

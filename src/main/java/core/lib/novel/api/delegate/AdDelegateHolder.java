/*
 * Holds the host's API and trace delegates in static slots that any code can reach. Both are
 * volatile, so a delegate set on one thread is seen on the others. Callers must check for null.
 */
package core.lib.novel.api.delegate;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.NovelTraceDelegate;

/**
 * The host's delegates, set by NovelAPI and NovelTraceApi; null until the host sets them.
 */
public class AdDelegateHolder {
    public static volatile NovelAPIDelegate delegate;
    /** The host's trace delegate, set by NovelTraceApi.setTraceDelegate. */
    public static volatile NovelTraceDelegate traceDelegate;
}

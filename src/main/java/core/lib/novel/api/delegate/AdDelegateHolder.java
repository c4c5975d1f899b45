package core.lib.novel.api.delegate;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;

/**
 * The host's delegate, set by NovelAPI.setDelegate; null until the host sets one.
 */
public class AdDelegateHolder {
    public static volatile NovelAPIDelegate delegate;
}

/*
 * createTab always returns null, so callers must handle a tab that has no NovelTab.
 */
package app.novel.reader.tabs;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.tab.NovelTab;

/** A home tab of a kind this SDK has no page for: it shows its content layout, if any. */
public class NativeTabFragment extends BaseTabFragment {
    @Override
    public NovelTab createTab(Context context, TabInfo tabInfo) {
        return null;
    }
}

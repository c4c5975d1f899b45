/*
 * Turns a TabInfo into a NovelCommonWebTab by copying its name and url into a TabParam.
 * getPageType is the hook that subclasses override.
 */
package app.novel.reader.tabs;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.tab.NovelCommonWebTab;
import com.baidu.searchbox.discovery.novel.tab.NovelTab;

import novel.core.app.home.tab.page.model.TabParam;

/** A home tab that shows the web page its tab info names. */
public class H5TabFragment extends BaseTabFragment {
    @Override
    public NovelTab createTab(Context context, TabInfo tabInfo) {
        TabParam param = new TabParam();
        param.name = tabInfo.name;
        param.url = tabInfo.url;
        // Called through the override, so H5ChannelTabFragment's tabs get 2 here.
        param.type = getPageType();
        return new NovelCommonWebTab(context, param);
    }

    /** The page's type: a plain web page. */
    public String getPageType() {
        return "1";
    }
}

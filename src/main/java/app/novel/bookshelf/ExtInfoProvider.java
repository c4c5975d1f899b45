/*
 * Supplies ext_info to the reader: BookshelfUtils installs it as ReaderUtility.paramProvider, and
 * each call copies the entries of the currently injected BookshelfUtils.extInfoService into a new
 * map.
 */
package app.novel.bookshelf;

import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import java.util.HashMap;
import java.util.Map;

import app.common.util.ExtInfoSource;

/**
 * ext_info 提供者。
 * <p>从外部注入的 {@link NovelExternalApi.IExtInfoService} 取 ext_info map 并复制返回。</p>
 */
public final class ExtInfoProvider implements ExtInfoSource {
    @Override
    public Map<String, String> getExtInfo() {
        // A new map on each call: never null, empty when there is no service or no entries, and
        // separate from the service's own map.
        HashMap<String, String> baseParams = new HashMap<>();
        NovelExternalApi.IExtInfoService infoService = BookshelfUtils.extInfoService;
        if (infoService != null) {
            Map<String, String> extInfo = infoService.getExtInfo();
            if (extInfo != null && !extInfo.isEmpty()) {
                baseParams.putAll(extInfo);
            }
        }
        return baseParams;
    }
}

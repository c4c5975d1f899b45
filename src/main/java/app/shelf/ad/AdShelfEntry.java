/*
 * Holds the data of one ad slot on the bookshelf, all set by the constructor and kept in public
 * fields. reportShow records one display in two steps: it sends a show statistic through
 * ActivityHolder, then hands index and extra to CollectionUtils.recordShow.
 */
package app.shelf.ad;

import android.text.TextUtils;

import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.util.CollectionUtils;

public class AdShelfEntry {
    public String slotId;
    public int position;
    public int type;
    public String title;
    public String iconUrl;
    public String clickUrl;
    public String reportUrl;
    public String source;
    public String extInfo;
    public String logId;
    public String extraData;
    public int index;
    public String extra;

    public AdShelfEntry(String slotId, int position, int type, String title, String iconUrl, String clickUrl,
                        String reportUrl, String source, String extInfo, String logId, String extraData, int index, String extra) {
        this.slotId = slotId;
        this.position = position;
        this.type = type;
        this.title = title;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
        this.reportUrl = reportUrl;
        this.source = source;
        this.extInfo = extInfo;
        this.logId = logId;
        this.extraData = extraData;
        this.index = index;
        this.extra = extra;
    }

    /**
     * 上报展示事件
     */
    public void reportShow() {
        // The event's page and source fields are both built from slotId, and the page also uses
        // position.
        ActivityHolder.onEvent(CollectionUtils.getStatFrom(true), "show", "afd", "1349", null,
                CollectionUtils.buildStatPage(slotId, position), CollectionUtils.buildStatSource(slotId));

        TextUtils.isEmpty(logId);
        CollectionUtils.recordShow(index, extra);
    }
}

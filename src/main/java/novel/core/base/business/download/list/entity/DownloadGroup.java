/*
 * A group row, fixed at viewType 1. items holds its chapter rows in order. The renderer reads
 * items.get(0) to number the group, so items must not be empty when the group is drawn.
 */
package novel.core.base.business.download.list.entity;

import java.util.ArrayList;

/** A run of chapters under one header of the download list; expanded shows them. */
public class DownloadGroup extends DownloadListItem {
    public final ArrayList<DownloadItem> items = new ArrayList<>();
    public boolean expanded;

    public DownloadGroup() {
        viewType = 1;
    }

}

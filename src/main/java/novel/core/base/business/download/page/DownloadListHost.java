/*
 * Wraps the download list activity so the adapter can reach its screen through one object. The
 * reference is final and set once.
 */
package novel.core.base.business.download.page;

import com.baidu.searchbox.novel.view.activity.NovelDownloadListActivity;

/** The download list's screen, as its adapter reaches it. */
public class DownloadListHost {
    public final NovelDownloadListActivity activity;

    public DownloadListHost(NovelDownloadListActivity activity) {
        this.activity = activity;
    }
}

/*
 * Called once per chapter, with the chapter whose state just changed, so its group can be brought
 * up to date.
 */
package novel.core.base.business.download.list.manager;

import novel.core.base.business.download.list.entity.DownloadItem;

/** Hears each chapter of a download end (downloaded, or back to unchecked when it failed). */
public interface NovelDownloadCallback {
    void refreshGroupStatus(DownloadItem item);
}

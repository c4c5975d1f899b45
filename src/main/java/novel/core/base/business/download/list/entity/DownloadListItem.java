/*
 * Base of every row. Each row starts as STATUS_NO_CHECK, and subclasses set viewType in their
 * constructors.
 */
package novel.core.base.business.download.list.entity;

import novel.core.base.business.download.list.manager.DownloadStatus;

/** A row of the download list: a group (viewType 1), a chapter (2) or the footer (3). */
public class DownloadListItem {
    public int viewType;
    public DownloadStatus status = DownloadStatus.STATUS_NO_CHECK;
}

/*
 * The renderer disables the check box for STATUS_DOWNLOADED and STATUS_CANT_NOT_CHECK.
 */
package novel.core.base.business.download.list.manager;

/** A row's state in the download list: what of it is checked, or why it cannot be. */
public enum DownloadStatus {
    STATUS_NO_CHECK, STATUS_YES_CHECK, STATUS_PART_CHECK, STATUS_DOWNLOADED, STATUS_CANT_NOT_CHECK
}

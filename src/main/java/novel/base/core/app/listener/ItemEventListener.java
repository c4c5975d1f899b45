package novel.base.core.app.listener;

/**
 * Hears the download buttons of a shelf book row.
 */
public interface ItemEventListener {
    /**
     * gid is the book row's numeric id.
     */
    void onDownloadClick(long gid);

    void onCancelDownload(long gid);
}

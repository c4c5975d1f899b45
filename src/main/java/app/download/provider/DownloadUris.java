/*
 * Holds the one provider address that DownloadStore sends its updates and deletes to.
 */
package app.download.provider;

import android.net.Uri;

/**
 * Address of the download provider whose rows (_id, title, mimetype, _data, status ...) the book
 * database reads beside its own table.
 */
public class DownloadUris {
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
}

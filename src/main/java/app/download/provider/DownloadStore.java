package app.download.provider;

import android.content.ContentResolver;

/**
 * The app's entries in the download provider, reached through its own content resolver.
 */
public class DownloadStore {
    public final ContentResolver resolver;
    public final String packageName;

    public DownloadStore(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    /**
     * Removes the downloads with these provider ids; their files are the caller's to delete.
     */
    public void remove(long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        StringBuilder where = new StringBuilder("_id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i > 0 ? ",?" : "?");
            args[i] = Long.toString(ids[i]);
        }
        resolver.delete(DownloadUris.CONTENT_URI, where.append(")").toString(), args);
    }
}

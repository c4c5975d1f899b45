package app.novel.reader.shelf.batch.model.entry;

/** A batch of chapters queued for download, by the book's gid. */
public class DownloadBatch {
    public final String gid;

    public DownloadBatch(String gid) {
        this.gid = gid;
    }
}

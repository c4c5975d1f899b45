package app.novel.reader.shelf.download.manager.cache;

import java.util.HashMap;

import app.novel.reader.shelf.batch.model.entry.DownloadBatch;

/** The chapter batches waiting to download, by gid; a VIP login drops them (VIP chapters need none). */
public class DownloadManager2 {
    public static final HashMap<String, DownloadBatch> batchMap = new HashMap<>();
}

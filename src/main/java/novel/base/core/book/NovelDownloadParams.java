/*
 * Carries a shelf book's fields to the reader. The first constructor is for an online book with
 * chapter, author and cover data; the second is for a downloaded book with file path, size and
 * download id. Fields a constructor does not take keep Java defaults (null or 0). buildExtra packs
 * the source fields into JSON text.
 */
package novel.base.core.book;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the reader needs to open a shelf book: an online book by its gid, or a downloaded one by
 * its file.
 */
public class NovelDownloadParams {
    public String gid;
    public String category;
    public int bookType;
    public String name;
    public String url;
    public String cpsrc;
    public String currentCid;
    public String currentChapter;
    public String author;
    public String image;
    public String lastChapter;
    public String lastChapterId;
    public String path;
    public long fileSize;
    public long downloadId;
    /**
     * sourceFlag and extra are set by neither constructor, so callers assign them directly.
     */
    public int sourceFlag;
    public String extra;

    public NovelDownloadParams(String gid, String category, int bookType, String name, String url, String cpsrc,
            String currentCid, String currentChapter, String author, String image, String lastChapter,
            String lastChapterId) {
        this.gid = gid;
        this.category = category;
        this.bookType = bookType;
        this.name = name;
        this.url = url;
        this.cpsrc = cpsrc;
        this.currentCid = currentCid;
        this.currentChapter = currentChapter;
        this.author = author;
        this.image = image;
        this.lastChapter = lastChapter;
        this.lastChapterId = lastChapterId;
    }

    public NovelDownloadParams(String gid, String category, int bookType, String name, String url, String path,
            long fileSize, long downloadId) {
        this.gid = gid;
        this.category = category;
        this.bookType = bookType;
        this.name = name;
        this.url = url;
        this.path = path;
        this.fileSize = fileSize;
        this.downloadId = downloadId;
    }

    /**
     * The source fields as JSON text: cpsrc, sourceFlag and, for a downloaded book, its path.
     */
    public String buildExtra() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes the key. For cpsrc "x", sourceFlag 2 and path null,
            // the result is {"cpsrc":"x","sourceFlag":2}.
            json.put("cpsrc", cpsrc);
            json.put("sourceFlag", sourceFlag);
            json.put("path", path);
        } catch (JSONException e) {
            // A failed put is printed, and the JSON built so far is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}

package com.baidu.searchbox.discovery.novel.database;

/**
 * A book as the SDK hands it to the host.
 */
public class NovelBookInfo {
    private long gid;
    private float progress;
    private String currentChapterName;
    private String author;
    private String name;
    private String coverUrl;
    private String currentChapterId;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setCurrentChapterName(String currentChapterName) {
        this.currentChapterName = currentChapterName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }
}

/*
 * Carries one book's fields as plain values with no checks: each setter stores its argument as
 * given, null included, and each getter returns it unchanged. Fields left unset keep Java's
 * defaults: 0 for gid, 0f for progress and null for the strings.
 */
package com.baidu.searchbox.discovery.novel.database;

/**
 * A book as the SDK hands it to the host.
 */
public class NovelBookInfo {
    /**
     * The book's id, a long; 0 until setGid is called.
     */
    private long gid;
    private float progress;
    private String currentChapterName;
    private String author;
    private String name;
    private String coverUrl;
    private String currentChapterId;
    private String displayText;
    private String category;
    private String title;
    /**
     * progress, the current chapter's name and id, displayText, category, title and pics can only
     * be written from outside; only gid, author, name and coverUrl have getters.
     */
    private String pics;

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

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}

/*
 * A plain mutable record of one download. It holds the url to fetch, the title and description to
 * show, the path to save to, the expected package, and the ad ids it reports under. All fields
 * start null and are set one by one, with no checks.
 */
package com.meltara.speech.voicereadsdk.bean;

/** One app download: what to fetch, where to save it and the ad it is for. */
public class DownloadInfo {
    private String title;
    private String url;
    private String description;
    private String adId;
    private String packageName;
    private String logId;
    private String tagId;
    /**
     * The local file path. DownloadKeys.key turns a path like this into the preference key that
     * holds its download id.
     */
    private String savePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}

/*
 * Holds one book's reading context, which is handed to the NovelAPIDelegate callbacks: names, id,
 * user sex, category, page label, reader duration, a feed-ad flag and a free-form extInfo map.
 * Every field is public and is also reachable through plain getters and setters that do no checks.
 * Until they are set, the strings and the map are null, readerDuration is 0 and isShowFeedAd is
 * false.
 */
package com.baidu.searchbox.novelinterface.info;

import java.util.Map;

public class NovelInfo {
    public String novelName;
    public String chapterName;
    public String novelId;
    public String userSex;
    public String novelCategory;
    public String pageContentLabel;
    public long readerDuration;
    public boolean isShowFeedAd;

    /**
     * 此集合用来装额外数据
     */
    public Map<String,String> extInfo;

    public String getChapterName() {
        return chapterName;
    }

    /**
     * Returns the stored map itself, not a copy, so edits made through it change this object; it
     * is null if never set.
     */
    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public String getNovelCategory() {
        return novelCategory;
    }

    public String getNovelId() {
        return novelId;
    }

    public String getNovelName() {
        return novelName;
    }

    public String getPageContentLabel() {
        return pageContentLabel;
    }

    public long getReaderDuration() {
        return readerDuration;
    }

    public String getUserSex() {
        return userSex;
    }

    public boolean isShowFeedAd() {
        return isShowFeedAd;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * Keeps the caller's map reference as given; null is accepted.
     */
    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setNovelCategory(String novelCategory) {
        this.novelCategory = novelCategory;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public void setPageContentLabel(String pageContentLabel) {
        this.pageContentLabel = pageContentLabel;
    }

    public void setReaderDuration(long readerDuration) {
        this.readerDuration = readerDuration;
    }

    public void setShowFeedAd(boolean showFeedAd) {
        isShowFeedAd = showFeedAd;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    @Override
    public String toString() {
        // Builds a debug string that quotes the string fields; null fields print as null, and
        // extInfo uses the map's own toString.
        final StringBuilder sb = new StringBuilder("NovelInfo{");
        sb.append("novelName='").append(novelName).append('\'');
        sb.append(", chapterName='").append(chapterName).append('\'');
        sb.append(", novelId='").append(novelId).append('\'');
        sb.append(", userSex='").append(userSex).append('\'');
        sb.append(", novelCategory='").append(novelCategory).append('\'');
        sb.append(", pageContentLabel='").append(pageContentLabel).append('\'');
        sb.append(", readerDuration=").append(readerDuration);
        sb.append(", extInfo=").append(extInfo);
        sb.append('}');
        return sb.toString();
    }
}

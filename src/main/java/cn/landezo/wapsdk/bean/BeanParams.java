/*
 * Gathers the settings for one web page session: distribution ID, URL, JS to inject, title, close
 * button strategy, and the read counts and times that define a task. It also holds flags for
 * multiple windows, clearing visits, caching and the JS interface. Every field is public and also
 * has a plain getter and setter. Only isTask derives a value, from piece and time.
 */
package cn.landezo.wapsdk.bean;

import java.io.Serializable;

/**
 * Serializable lets an instance be written and read back whole through Java serialization; every
 * field is a String, boolean or int, and all of those types can be serialized.
 */
public class BeanParams implements Serializable {
    /**
     * 分发ID
     */
    public String distributionId;

    /**
     * webView的Url
     */
    public String webUrl;
    /**
     * 需要注入的JS
     */
    public String js;

    /**
     * 是否已领取过
     */
    public boolean hasReceived;

    /**
     * 任务，按篇数完成
     */
    public int piece;

    /**
     * 任务，按时间完成
     */
    public int time;

    /**
     * 是否需要多开窗口
     */
    public boolean needMultiWindow;

    /**
     * webView的标题
     */
    public String titleText;

    /**
     * 关闭按钮的显示配置
     */
    public int closeBtnStrategy;

    /**
     * 是否需要清除访问痕迹
     */
    public boolean visitClear;

    /**
     * 是否使用缓存
     */
    public boolean useCache;

    /**
     * 浏览器是否启用JS接口
     */
    public boolean enableJs;

    public int getCloseBtnStrategy() {
        return closeBtnStrategy;
    }

    public String getDistributionId() {
        return distributionId;
    }

    public String getJs() {
        return js;
    }

    public int getPiece() {
        return piece;
    }

    public int getTime() {
        return time;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isEnableJs() {
        return enableJs;
    }

    public boolean isHasReceived() {
        return hasReceived;
    }

    public boolean isNeedMultiWindow() {
        return needMultiWindow;
    }

    /**
     * This is true when either count is positive. For example, piece 0 and time 30 give true, and
     * piece 0 and time 0 give false. Negative values count the same as zero, so piece -1 and time
     * 0 also give false.
     */
    public boolean isTask() {
        return piece > 0 || time > 0;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isVisitClear() {
        return visitClear;
    }

    public void setCloseBtnStrategy( int closeBtnStrategy ) {
        this.closeBtnStrategy = closeBtnStrategy;
    }

    public void setDistributionId( String distributionId ) {
        this.distributionId = distributionId;
    }

    public void setEnableJs( boolean enableJs ) {
        this.enableJs = enableJs;
    }

    public void setHasReceived( boolean hasReceived ) {
        this.hasReceived = hasReceived;
    }

    public void setJs( String js ) {
        this.js = js;
    }

    public void setNeedMultiWindow( boolean needMultiWindow ) {
        this.needMultiWindow = needMultiWindow;
    }

    public void setPiece( int piece ) {
        this.piece = piece;
    }

    public void setTime( int time ) {
        this.time = time;
    }

    public void setTitleText( String titleText ) {
        this.titleText = titleText;
    }

    public void setUseCache( boolean useCache ) {
        this.useCache = useCache;
    }

    public void setVisitClear( boolean visitClear ) {
        this.visitClear = visitClear;
    }

    public void setWebUrl( String webUrl ) {
        this.webUrl = webUrl;
    }
}

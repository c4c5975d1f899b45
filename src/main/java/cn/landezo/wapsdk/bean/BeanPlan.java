/*
 * Wraps a plan reply made of a status code, a message and one nested DataBean that holds the
 * plan's settings. The outer object only holds those three values. DataBean is a flat record of
 * ints, strings, two Object fields and a list, each with a plain getter and setter. None of the
 * setters validate or relate one field to another, so any limits on these values have to be
 * enforced by the caller.
 */
package cn.landezo.wapsdk.bean;

import java.util.List;

public class BeanPlan {

    public String msg;
    /**
     * This is null until it is set, so code that chains getData() to a DataBean getter must check
     * it first or it will throw NullPointerException.
     */
    public DataBean data;
    public int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg( String msg ) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData( DataBean data ) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode( int code ) {
        this.code = code;
    }

    /**
     * Being static, DataBean holds no reference to an enclosing BeanPlan. It can be created and
     * used on its own, outside the wrapper.
     */
    public static class DataBean {

        public int reportBtn;
        public int countLimit;
        public int cache;
        public int closeBtnState;
        public int weight;
        public int handOutId;
        /**
         * The single browser string and the browsers list are separate fields, so setting one does
         * not change the other and the two can disagree.
         */
        public String browser;
        public int id;
        /**
         * readTime and readNum are plain ints with no range check. If left unset, both read as 0.
         */
        public int readTime;
        public String targetUrl;
        public int readNum;
        public String titleText;
        /**
         * updateTime and createTime are kept as raw strings and never parsed here, so their format
         * is whatever the producer wrote.
         */
        public String updateTime;
        public int programmeId;
        /**
         * Nothing keeps awardMin at or below awardMax. Any ordering between the two has to be
         * checked by the caller.
         */
        public int awardMin;
        public String script;
        public int awardMax;
        /**
         * jsBridge, moreWindow, visitClean, cache and flag are ints, not booleans, so any value is
         * accepted and their meaning depends on whatever code reads them.
         */
        public int jsBridge;
        public int moreWindow;
        public int visitClean;
        public int flag;
        public String createTime;
        /**
         * createUser and updateUser are typed Object, so they accept any value, including null.
         * Callers must cast what the getters return.
         */
        public Object createUser;
        public Object updateUser;
        public List<String> browsers;

        public int getReportBtn() {
            return reportBtn;
        }

        public void setReportBtn( int reportBtn ) {
            this.reportBtn = reportBtn;
        }

        public int getCountLimit() {
            return countLimit;
        }

        public void setCountLimit( int countLimit ) {
            this.countLimit = countLimit;
        }

        public int getCache() {
            return cache;
        }

        public void setCache( int cache ) {
            this.cache = cache;
        }

        public int getCloseBtnState() {
            return closeBtnState;
        }

        public void setCloseBtnState( int closeBtnState ) {
            this.closeBtnState = closeBtnState;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight( int weight ) {
            this.weight = weight;
        }

        public int getHandOutId() {
            return handOutId;
        }

        public void setHandOutId( int handOutId ) {
            this.handOutId = handOutId;
        }

        public String getBrowser() {
            return browser;
        }

        public void setBrowser( String browser ) {
            this.browser = browser;
        }

        public int getId() {
            return id;
        }

        public void setId( int id ) {
            this.id = id;
        }

        public int getReadTime() {
            return readTime;
        }

        public void setReadTime( int readTime ) {
            this.readTime = readTime;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl( String targetUrl ) {
            this.targetUrl = targetUrl;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum( int readNum ) {
            this.readNum = readNum;
        }

        public String getTitleText() {
            return titleText;
        }

        public void setTitleText( String titleText ) {
            this.titleText = titleText;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime( String updateTime ) {
            this.updateTime = updateTime;
        }

        public int getProgrammeId() {
            return programmeId;
        }

        public void setProgrammeId( int programmeId ) {
            this.programmeId = programmeId;
        }

        public int getAwardMin() {
            return awardMin;
        }

        public void setAwardMin( int awardMin ) {
            this.awardMin = awardMin;
        }

        public String getScript() {
            return script;
        }

        public void setScript( String script ) {
            this.script = script;
        }

        public int getAwardMax() {
            return awardMax;
        }

        public void setAwardMax( int awardMax ) {
            this.awardMax = awardMax;
        }

        public int getJsBridge() {
            return jsBridge;
        }

        public void setJsBridge( int jsBridge ) {
            this.jsBridge = jsBridge;
        }

        public int getMoreWindow() {
            return moreWindow;
        }

        public void setMoreWindow( int moreWindow ) {
            this.moreWindow = moreWindow;
        }

        public int getVisitClean() {
            return visitClean;
        }

        public void setVisitClean( int visitClean ) {
            this.visitClean = visitClean;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag( int flag ) {
            this.flag = flag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime( String createTime ) {
            this.createTime = createTime;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser( Object createUser ) {
            this.createUser = createUser;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser( Object updateUser ) {
            this.updateUser = updateUser;
        }

        public List<String> getBrowsers() {
            return browsers;
        }

        /**
         * This stores the given list reference, not a copy, so later changes to that list are
         * visible through getBrowsers.
         */
        public void setBrowsers( List<String> browsers ) {
            this.browsers = browsers;
        }

    }
}

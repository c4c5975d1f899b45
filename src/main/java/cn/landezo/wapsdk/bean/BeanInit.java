/*
 * Carries the contents of an initialisation reply: a status code and message, a token, a black
 * list and a white list of strings, an illegalJump string and the int flags reportBtn and
 * sslStrict. There is no declared constructor, so a new instance has 0 in each int and null in
 * each reference until set.
 */
package cn.landezo.wapsdk.bean;

import java.util.List;

public class BeanInit {
    public String illegalJump;
    public int code;
    public String token;
    /**
     * The setters store the list that is passed in, not a copy, and the getters return that same
     * list, so a change made through either reference shows up in this object as well.
     */
    public List<String> blackList;
    public List<String> whiteList;
    public int reportBtn;
    public String msg;
    public int sslStrict;

    public List<String> getBlackList() {
        return blackList;
    }

    public int getCode() {
        return code;
    }

    public String getIllegalJump() {
        return illegalJump;
    }

    public String getMsg() {
        return msg;
    }

    public int getReportBtn() {
        return reportBtn;
    }

    public int getSslStrict() {
        return sslStrict;
    }

    public String getToken() {
        return token;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setBlackList( List<String> blackList ) {
        this.blackList = blackList;
    }

    public void setCode( int code ) {
        this.code = code;
    }

    public void setIllegalJump( String illegalJump ) {
        this.illegalJump = illegalJump;
    }

    public void setMsg( String msg ) {
        this.msg = msg;
    }

    public void setReportBtn( int reportBtn ) {
        this.reportBtn = reportBtn;
    }

    public void setSslStrict( int sslStrict ) {
        this.sslStrict = sslStrict;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    public void setWhiteList( List<String> whiteList ) {
        this.whiteList = whiteList;
    }

}

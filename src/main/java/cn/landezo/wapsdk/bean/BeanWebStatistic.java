/*
 * Records one page visit: the page, how long it was stayed on, when it was created, how many
 * touches it had, and the from and to values. stayTime is a long and touchCount an int. The
 * remaining fields are strings that nothing here checks or parses.
 */
package cn.landezo.wapsdk.bean;

public class BeanWebStatistic {
    public String page;
    public long stayTime;
    public String createTime;
    public int touchCount;
    public String from;
    public String to;

    public BeanWebStatistic() {
    }

    /**
     * page, createTime, from and to are all String, so swapping two of them still compiles. Take
     * care to keep the argument order as declared.
     */
    public BeanWebStatistic( String page, long stayTime, String createTime, int touchCount, String from, String to ) {
        this.page = page;
        this.stayTime = stayTime;
        this.createTime = createTime;
        this.touchCount = touchCount;
        this.from = from;
        this.to = to;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFrom() {
        return from;
    }

    public String getPage() {
        return page;
    }

    public long getStayTime() {
        return stayTime;
    }

    public String getTo() {
        return to;
    }

    public int getTouchCount() {
        return touchCount;
    }

    public void setCreateTime( String createTime ) {
        this.createTime = createTime;
    }

    public void setFrom( String from ) {
        this.from = from;
    }

    public void setPage( String page ) {
        this.page = page;
    }

    public void setStayTime( long stayTime ) {
        this.stayTime = stayTime;
    }

    public void setTo( String to ) {
        this.to = to;
    }

    public void setTouchCount( int touchCount ) {
        this.touchCount = touchCount;
    }

}

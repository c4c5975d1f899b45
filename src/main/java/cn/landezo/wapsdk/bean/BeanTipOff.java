/*
 * Holds one report as five strings: putId, type, url, photo and snapshot. It is built either by
 * the full constructor or empty and then filled through the setters, and nothing checks any of the
 * values.
 */
package cn.landezo.wapsdk.bean;

public class BeanTipOff {
    public String putId;
    public String type;
    public String url;
    public String photo;
    public String snapshot;

    public BeanTipOff() {
    }

    /**
     * All five parameters are String, so the compiler cannot catch swapped arguments. The order is
     * putId, type, url, photo, snapshot.
     */
    public BeanTipOff( String putId, String type, String url, String photo, String snapshot ) {
        this.putId = putId;
        this.type = type;
        this.url = url;
        this.photo = photo;
        this.snapshot = snapshot;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPutId() {
        return putId;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setPhoto( String photo ) {
        this.photo = photo;
    }

    public void setPutId( String putId ) {
        this.putId = putId;
    }

    public void setSnapshot( String snapshot ) {
        this.snapshot = snapshot;
    }

    public void setType( String type ) {
        this.type = type;
    }

    public void setUrl( String url ) {
        this.url = url;
    }
}

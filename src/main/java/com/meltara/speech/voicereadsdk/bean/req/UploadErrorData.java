/*
 * An error report whose one constructor fills every field from positional arguments.
 */
package com.meltara.speech.voicereadsdk.bean.req;

/** An error on the device (type 3: a failed download), with the ad, app, slot, user and url. */
public class UploadErrorData {
    public String adId;
    public String appId;
    public String resourceId;
    public String userId;
    public String mediaUserId;
    public String url;
    public int type;

    /**
     * The six strings are positional and share one type, so swapped arguments still compile.
     */
    public UploadErrorData(String adId, String appId, String resourceId, String userId, String mediaUserId, String url, int type) {
        this.adId = adId;
        this.appId = appId;
        this.resourceId = resourceId;
        this.userId = userId;
        this.mediaUserId = mediaUserId;
        this.url = url;
        this.type = type;
    }
}

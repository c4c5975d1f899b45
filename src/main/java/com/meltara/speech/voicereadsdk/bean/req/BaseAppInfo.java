/*
 * A flat copy of an ad detail's app fields.
 */
package com.meltara.speech.voicereadsdk.bean.req;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** The advertised app, reported when its download starts. */
public class BaseAppInfo {
    public String adId;
    public String logId;
    public String tagId;
    public String adName;
    public String packageName;
    public String downloadUrl;

    /**
     * Copies six fields from the detail, which must not be null. Later reassignment of the
     * detail's fields does not reach this copy.
     */
    public static BaseAppInfo createFromSingleAdDetail(SingleAdDetailResult detail) {
        BaseAppInfo info = new BaseAppInfo();
        info.adId = detail.adId;
        info.logId = detail.logId;
        info.tagId = detail.tagId;
        info.adName = detail.adName;
        info.packageName = detail.packageName;
        info.downloadUrl = detail.downloadUrl;
        return info;
    }
}

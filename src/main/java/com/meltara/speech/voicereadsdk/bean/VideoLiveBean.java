/*
 * An immutable pair, fixed at construction, of an ad's detail and its over-page result, which the
 * live pager shows as one page.
 */
package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** One page of the live pager: the ad and its live room. */
public class VideoLiveBean {
    private final SingleAdDetailResult singleAdDetailResult;
    private final OverPageResult overPageResult;

    /**
     * Either part may be null, since nothing here checks them.
     */
    public VideoLiveBean(SingleAdDetailResult singleAdDetailResult, OverPageResult overPageResult) {
        this.singleAdDetailResult = singleAdDetailResult;
        this.overPageResult = overPageResult;
    }

    public SingleAdDetailResult getSingleAdDetailResult() {
        return singleAdDetailResult;
    }

    public OverPageResult getOverPageResult() {
        return overPageResult;
    }
}

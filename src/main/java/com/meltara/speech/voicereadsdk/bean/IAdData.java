/*
 * Lets single and multi-reward ads be handled alike: both proxies answer these calls from one
 * SingleAdDetailResult.
 */
package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.GuideTip;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** An experience ad, single or multi-reward, as its guide and reward dialog read it. */
public interface IAdData {
    GuideTip getGuideTip();

    SingleAdDetailResult convertSingleAdDetail();

    String getAdName();
}

/*
 * Adapts a SingleAdDetailResult to IAdData by answering every call straight from it.
 * convertSingleAdDetail hands back the same object, not a copy.
 */
package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.GuideTip;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** A single ad as IAdData. */
public class SingleAdDataProxy implements IAdData {
    public final SingleAdDetailResult adDetailResult;

    /**
     * Stored as given. With a null detail, getGuideTip and getAdName throw NullPointerException.
     */
    public SingleAdDataProxy(SingleAdDetailResult adDetailResult) {
        this.adDetailResult = adDetailResult;
    }

    @Override
    public GuideTip getGuideTip() {
        return adDetailResult.guideTip;
    }

    @Override
    public SingleAdDetailResult convertSingleAdDetail() {
        return adDetailResult;
    }

    @Override
    public String getAdName() {
        return adDetailResult.adName;
    }
}

/*
 * Adapts a MultipleRewardAdResult to IAdData by reading everything from its advertDetail. It
 * therefore answers just as a SingleAdDataProxy over that detail would.
 */
package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.GuideTip;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** A multi-reward ad as IAdData: its guide and name are those of its ad. */
public class MultipleRewardAdDataProxy implements IAdData {
    public final MultipleRewardAdResult multipleRewardAdResult;

    public MultipleRewardAdDataProxy(MultipleRewardAdResult multipleRewardAdResult) {
        this.multipleRewardAdResult = multipleRewardAdResult;
    }

    @Override
    public GuideTip getGuideTip() {
        // advertDetail must be set, since each getter reads through it without a null check.
        return multipleRewardAdResult.advertDetail.guideTip;
    }

    @Override
    public SingleAdDetailResult convertSingleAdDetail() {
        return multipleRewardAdResult.advertDetail;
    }

    @Override
    public String getAdName() {
        return multipleRewardAdResult.advertDetail.adName;
    }
}
